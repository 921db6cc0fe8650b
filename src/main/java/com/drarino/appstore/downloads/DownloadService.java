/*
 * Runs downloads as an Android service. It keeps DownloadTask objects in a map keyed by each
 * OKDownloadInfo unique id, and task events arrive through the DownloadEventListener methods. Each
 * event is packed into a Parcel, task id first, and sent to the bound client's binder under a
 * numeric transaction code that tells the events apart. Events that change saved data call
 * saveState, which serializes every live task to JSON and writes it to a private file from a
 * background handler thread after a short delay. onCreate sets up the handlers and state file that
 * later calls rely on, and the first onStartCommand restores saved tasks.
 */
package com.drarino.appstore.downloads;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.CookieSyncManager;

import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.ConfigPrefs;
import com.drarino.appstore.utils.FileTextReader;
import com.drarino.appstore.utils.IOUtils;
import com.drarino.appstore.utils.NetworkUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService extends Service implements DownloadEventListener {

	/**
	 * Milliseconds a state write waits on the IO thread; restoreTasks also passes it as the start
	 * delay of resumed downloads.
	 */
	private static final int SAVE_DELAY = 500;
	/**
	 * Keyed by OKDownloadInfo unique id; the listener methods drop events whose id is missing
	 * here.
	 */
	final SparseArray<DownloadTask> tasks = new SparseArray<DownloadTask>();
	/**
	 * Bound to the HandlerThread created in onCreate, so file writes run off the main thread.
	 */
	private Handler ioHandler;
	/**
	 * JSON of the last queued write, compared so an unchanged state is not written again;
	 * writeState clears it on IOException so the next save is queued anyway.
	 */
	private String lastSavedJson;
	/**
	 * Latest queued write; each change removes it and queues a replacement, so a burst of changes
	 * within 500 ms ends in one write of the newest JSON.
	 */
	private Runnable pendingSave;
	Handler mainHandler;
	/**
	 * Running count kept from status transitions in createTask and onStateChanged; countInProgress
	 * rescans the map instead and is what the scheduling checks use.
	 */
	private int inProgressCount;
	/**
	 * Set by the first onStartCommand so later start commands do not restore tasks a second time.
	 */
	private boolean started;
	private final NetworkReceiver connectivityReceiver = new NetworkReceiver(this);

	/**
	 * Client binder that events are sent to; null until assigned, after onUnbind, and after a
	 * failed transact.
	 */
	IBinder remoteBinder;

	private final IBinder localBinder = new DownloadBinder(this);

	/**
	 * A second info with the same unique id replaces the earlier task in the map.
	 */
	DownloadTask createTask(
			OKDownloadInfo newDownloadInfo) {
		DownloadTask newTask = new DownloadTask(
				newDownloadInfo, this);
		this.tasks.put(newDownloadInfo.getUniqueId(), newTask);
		if (isInProgress(newTask.getStatus())) {
			inProgressCount++;
		}
		return newTask;
	}

	/**
	 * onDestroy unregisters this same receiver.
	 */
	private void registerConnectivityReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectivityReceiver, filter);
	}

	/**
	 * The task is always started first and then stopped through StopTask on the main thread when
	 * it is paused by network, when more tasks run than the configured maximum, or, on
	 * auto-resume, when there is no connection or pause-on-battery-low is set.
	 */
	void scheduleDownload(DownloadTask task, long delay, boolean isAutoResume) {
		task.start(delay);
		OKDownloadInfo info = task.getInfo();
		if (DownloadUtils.isPausedByNetwork(info)
				|| this.countInProgress() > ConfigPrefs.getInstance().getMaxDownloadCount()
				|| (isAutoResume && !NetworkUtils.isConnected(AppContext.getAppContext()))
				|| (isAutoResume && ConfigPrefs.getInstance().isPauseOnBatteryLow())) {
			// Recomputed on every stop, so a stop for a network or battery reason while at or
			// under the cap records false; with a maximum of 2 and 3 running, 3 > 2 records true.
			info.setPausedByMaxNum(this.countInProgress() > ConfigPrefs.getInstance().getMaxDownloadCount());
			mainHandler.post(new StopTask(this, task));
		}
	}

	// Forwards an event to the bound client; the data parcel is recycled whether or not it is sent.
	private boolean transactRemote(int code, Parcel data, Parcel reply,
			int flags) {
		if (isRemoteAlive()) {
			try {
				remoteBinder.transact(code, data, reply, flags);
				return true;
			} catch (RemoteException ex) {
				// Dropping the binder makes later events skip the transact and return false until
				// a binder is assigned again.
				remoteBinder = null;
				return false;
			} finally {
				if (data != null) {
					data.recycle();
				}
			}
		} else {
			if (data != null) {
				data.recycle();
			}
			return false;
		}
	}
	
	/**
	 * Compares against the public DownloadStatus, not the InternalDownloadState that
	 * OKDownloadInfo stores.
	 */
	private boolean isInProgress(DownloadStatus status) {
		return status == DownloadStatus.IN_PROGRESS;
	}

	/**
	 * Assigned in onCreate under the instance lock that readState and writeState also take.
	 */
	private File stateFile;

	// Serializes the tasks and schedules a delayed write on the IO thread when the state changed.
	private void saveState() {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0, size = tasks.size(); i < size; i++) {
				if (!tasks.valueAt(i).isRemovedOrDeleted()) {
					// Putting at index i keeps each task at its map position, so a skipped removed
					// task leaves a null slot that restoreTasks passes over.
					jsonArray.put(i, tasks.valueAt(i).getInfo().toJson());
				}
			}

			jsonObject.put("mobo_downloads", jsonArray);
			// A JSONException from any task drops this save silently and leaves lastSavedJson as
			// it was.
			String json = jsonObject.toString(4);
			if (!json.equals(lastSavedJson)) {
				ioHandler.removeCallbacks(pendingSave);
				pendingSave = new ServiceCallTask(this, json);
				ioHandler.postDelayed(pendingSave, SAVE_DELAY);
				lastSavedJson = json;
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Takes the same lock as writeState, so a read never runs during a write. Gives "" when the
	 * file is missing or the reader returns null, which restoreTasks treats as nothing to restore.
	 */
	final synchronized String readState() {
		String state = null;

		if (stateFile.exists()) {
			state = FileTextReader.readFileToString(stateFile, Charset.defaultCharset());
		}

		return state == null ? "" : state;
	}

	final synchronized void writeState(String json) {
		BufferedWriter bufferedWriter = null;
		try {
			// Writes into a sibling temp file first. The state file is deleted only after the
			// write call returns, so an IOException there leaves the previous state in place, and
			// the next saveState writes again.
			File dest = new File(this.stateFile.getParent() + File.separator
					+ "mobo_downloads_tmp");
			// Removes a temp file left by an earlier failed write before writing again.
			if (dest.exists()) {
				dest.delete();
			}
			bufferedWriter = new BufferedWriter(new FileWriter(dest));
			bufferedWriter.write(json, 0, json.length());

			stateFile.delete();
			dest.renameTo(stateFile);
		} catch (IOException e) {
			lastSavedJson = null;
		} finally {
			IOUtils.closeAll(bufferedWriter);
		}
	}

	private boolean isRemoteAlive() {
		return remoteBinder != null && remoteBinder.isBinderAlive();
	}

	final void shutdown() {
		stopSelf();
	}

	/**
	 * All entries are parsed first; a JSONException stops parsing, but entries read before it are
	 * still restored. Infos that fromJson returns as null are skipped, and only tasks saved as
	 * IN_PROGRESS restart, after a 500 ms delay and through the auto-resume checks of
	 * scheduleDownload.
	 */
	private void restoreTasks(String state) {
		if (!TextUtils.isEmpty(state)) {
			ArrayList<JSONObject> objects = new ArrayList<JSONObject>();
			try {
				JSONObject jsonObject = new JSONObject(state);
				JSONArray jsonArray;
				if (!jsonObject.isNull("mobo_downloads")) {
					jsonArray = jsonObject.getJSONArray("mobo_downloads");
					for (int i = 0; i < jsonArray.length(); i++) {
						if (!jsonArray.isNull(i)) {
							objects.add(jsonArray.getJSONObject(i));
						}
					}
				}
			} catch (JSONException ex) {
			}

			for (JSONObject jsonobj : objects) {
				OKDownloadInfo info = OKDownloadInfo
						.fromJson(jsonobj);
				if (info != null) {
					DownloadTask task = createTask(info);
					if (info.getStatus() == InternalDownloadState.IN_PROGRESS) {
						scheduleDownload(task, SAVE_DELAY, true);
					}
				}
			}
		}
	}
	
	/**
	 * Only clears the paused-by-max flag on paused tasks that carry it; it starts nothing itself.
	 */
	final void resumeAutoPausedTasks() {
		for (int i = 0, size = tasks.size(); i < size; i++) {
			DownloadTask task = tasks.valueAt(i);
			OKDownloadInfo info = task.getInfo();
			if (task.getStatus() == DownloadStatus.PAUSED && info.isPausedByMaxNum()) {
				task.clearPausedByMaxNum();
			}
		}
	}
	
	/**
	 * Does nothing while auto-resume is off, and skips network-paused tasks. At or above the cap a
	 * task goes through markPausedByMaxNum instead of startDownload.
	 */
	final void resumeWaitingTasks() {
		// Returns early whenever the pause-on-battery-low preference is set.
		if (ConfigPrefs.getInstance().isPauseOnBatteryLow()) {
			return;
		}
		for (int i = 0, size = tasks.size(); i < size; i++) {
			DownloadTask task = tasks.valueAt(i);
			OKDownloadInfo info = task.getInfo();
			if (task.getStatus() == DownloadStatus.PAUSED && !DownloadUtils.isPausedByNetwork(info)) {
				// Recounted for each task, so starting one can push the next over the cap; with a
				// maximum of 3 and 3 running, the task is marked instead of started.
				if (countInProgress() >= ConfigPrefs.getInstance().getMaxDownloadCount()) {
					task.markPausedByMaxNum();
				} else {
					task.startDownload(true);
				}
			}
		}
	}

	/**
	 * Rescans the map on each call, so its result can differ from inProgressCount.
	 */
	final int countInProgress() {
		int count = 0;
		for (int i = 0, n = tasks.size(); i < n; i++) {
			if (tasks.valueAt(i).getStatus() == DownloadStatus.IN_PROGRESS) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void onSuccess(int taskId) {
		// Sent for any id, without the map lookup the other events do.
		Parcel data = Parcel.obtain();
		data.writeInt(taskId);
		transactRemote(0xf, data, null, 0);
	}

	/**
	 * Each event parcel holds the task id first, then the value, and the client must read them in
	 * that order. Events for ids not in the map are dropped.
	 */
	@Override
	public void onProgressAt(int taskId, double progress) {
		DownloadTask task = tasks.get(taskId);
		if (task == null) {
			return;
		} else {
			DownloadNotifier.onTaskAdded(task);
			Parcel data = Parcel.obtain();
			data.writeInt(taskId);
			data.writeDouble(progress);
			transactRemote(0x9, data, null, 0);
			return;
		}
	}

	@Override
	public void onSpeed(int taskId, long speed) {
		DownloadTask task = tasks.get(taskId);
		if (task == null) {
			return;
		} else {
			DownloadNotifier.onTaskAdded(task);
			Parcel data = Parcel.obtain();
			data.writeInt(taskId);
			data.writeLong(speed);
			transactRemote(0x10, data, null, 0);
			return;
		}
	}

	@Override
	public void onStateChanged(int taskId, DownloadStatus previousStatus, int reason) {
		DownloadTask currentTask = tasks.get(taskId);
		if (currentTask == null) {
			return;
		} else {
			DownloadStatus currentStatus = currentTask.getStatus();
			// The counter moves only on transitions into or out of IN_PROGRESS and never drops
			// below 0. With one running, a move to PAUSED takes it to 0 and marks all downloads
			// done; the next start takes it to 1 and clears that mark.
			if (!isInProgress(previousStatus) && isInProgress(currentStatus)) {
				inProgressCount++;
				if (inProgressCount == 1) {
					ConfigPrefs.getInstance().setAllDownloadsDone(false);
				}
			} else if (isInProgress(previousStatus) && !isInProgress(currentStatus)) {
				inProgressCount = inProgressCount > 1 ? inProgressCount - 1 : 0;
				if (inProgressCount == 0) {
					ConfigPrefs.getInstance().setAllDownloadsDone(true);
				}
			}
			DownloadNotifier.updateCount(countInProgress());
			// A completed task flagged removed or deleted leaves the map before saveState, so it
			// is not written back to the file.
			if (currentStatus == DownloadStatus.COMPLETED
					&& currentTask.isRemovedOrDeleted()) {
				tasks.remove(taskId);
			}

			saveState();
			Parcel data = Parcel.obtain();
			data.writeInt(taskId);
			// The client gets the status as an ordinal, so both sides need the same DownloadStatus
			// order.
			data.writeInt(currentStatus.ordinal());
			data.writeInt(reason);
			transactRemote(0xa, data, null, 0);
			return;
		}
	}

	@Override
	public void onFilePath(int taskId, String filePath) {
		DownloadTask task = tasks.get(taskId);
		if (task == null)
			return;
		else {
			saveState();
			DownloadNotifier.refreshCount(countInProgress());
			Parcel data = Parcel.obtain();
			data.writeInt(taskId);
			data.writeString(filePath);
			transactRemote(0xb, data, null, 0);
			return;
		}
	}

	@Override
	public void onPausedByMaxNum(int taskId, boolean pausedByMaxNum) {
		DownloadTask task = tasks.get(taskId);
		if (task != null) {
			Parcel data = Parcel.obtain();
			data.writeInt(taskId);
			// The flag is sent as 1 or 0.
			data.writeInt(pausedByMaxNum ? 1 : 0);
			transactRemote(0x11, data, null, 0);
		}
	}

	@Override
	public void onEtag(String etag) {
		// ETag, Last-Modified and MIME type events carry no task id, so each one saves the state
		// of every task.
		saveState();
	}

	@Override
	public void onDownloadedBytes(int taskId, long downloadedBytes) {
		DownloadTask task = tasks.get(taskId);
		if (task == null) {
			return;
		} else {
			DownloadNotifier.onTaskRemoved(task);
			Parcel data = Parcel.obtain();
			data.writeInt(taskId);
			data.writeLong(downloadedBytes);
			transactRemote(0xd, data, null, 0);
			return;
		}
	}

	@Override
	public void onLastModified(String lastModified) {
		saveState();
	}

	@Override
	public void onTotalSize(int taskId, long totalSize) {
		DownloadTask task = tasks.get(taskId);
		if(task != null) {
			saveState();
			Parcel data = Parcel.obtain();
			data.writeInt(taskId);
			data.writeLong(totalSize);
			transactRemote(0xe, data, null, 0);
		}
	}

	@Override
	public void onMimeType(String mimeType) {
		saveState();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returned to in-process clients; events go out through remoteBinder instead.
		return localBinder;
	}

	@Override
	public void onCreate() {
		Context appContext = AppContext.getAppContext();
		CookieSyncManager.createInstance(appContext);
		// Main-looper handler that scheduleDownload posts StopTask to.
		mainHandler = new Handler(appContext.getMainLooper());
		HandlerThread handlerThread = new HandlerThread(
				"DownloadService IO Thread");
		handlerThread.start();
		ioHandler = new Handler(handlerThread.getLooper());
		synchronized (this) {
			// getDir with mode 0 creates the app-private directory if needed; the lock makes the
			// assignment visible to readState and writeState, which lock the same object.
			stateFile = new File(this.getDir("okmobo", 0).getAbsolutePath(),
					"mobo_downloads");
		}

		registerConnectivityReceiver();
	}

	@Override
	public void onDestroy() {
		// Killing the process ends the IO thread and every running task, so the receiver and
		// notification are cleaned up first, and a state write still waiting its delay is made now.
		unregisterReceiver(connectivityReceiver);
		if (pendingSave != null) {
			ioHandler.removeCallbacks(pendingSave);
			pendingSave.run();
		}
		DownloadNotifier.cancelNotification();
		Process.killProcess(Process.myPid());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Tasks are restored once per service instance. A null intent, as on a sticky restart,
		// also restores; an intent whose "Drarino" extra is true skips the restore.
		if ((!started)
				&& (intent == null || (!intent.getBooleanExtra("Drarino", false)))) {
			restoreTasks(readState());
		}
		started = true;
		return Service.START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning false means onRebind is not called when a client binds again.
		remoteBinder = null;
		return false;
	}

}
