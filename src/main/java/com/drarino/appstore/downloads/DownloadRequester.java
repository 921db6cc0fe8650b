/*
 * Process-wide client for DownloadService. Commands are Parcels sent through transact, which sends
 * only while the remote binder is alive and always recycles the parcel. Callbacks from the service
 * come in through the DownloadServiceStub built around this instance and are decoded by
 * dispatchCallback onto the main thread. Tasks submitted before the service is up wait in
 * pendingTasks, and registered tasks are kept in activeTasks by unique id and added to
 * DownloadManager. New downloads go through requestDownload, an optional Wi-Fi dialog,
 * createDownload and RetryDownloadRunnable, while restoreTasks rebuilds saved ones from JSON.
 */
package com.drarino.appstore.downloads;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.ExecutorType;
import com.drarino.appstore.R;
import com.drarino.appstore.TrackedFragment;
import com.drarino.appstore.custom_views.ThemedToast;
import com.drarino.appstore.commentdialog.WifiDownloadDialog;
import com.drarino.appstore.main.ui.AppEntity;
import com.drarino.appstore.stats.StatEvent;
import com.drarino.appstore.stats.StatsReporter;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.ConfigPrefs;
import com.drarino.appstore.utils.NetworkUtils;
import com.drarino.appstore.utils.StorageState;
import com.drarino.appstore.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client side of the download service: keeps the known tasks and forwards commands to the service.
 */
public class DownloadRequester {
    /**
     * Created once in the static initializer, so the constructor's listener registration happens
     * only once.
     */
    private static final DownloadRequester instance;

    /**
     * Handler to main thread.
     */
    private final Handler mainHandler;

    /**
     * Alive tasks mapped by their ids.
     */
    final SparseArray activeTasks;

    /**
     * Tasks waiting for service to start.
     */
    final List pendingTasks;

    /**
     * Callback binder handed to the download service.
     */
    final IBinder callback;

    /**
     * Remote service.
     */
    IBinder remoteService;

    /**
     * Service connection.
     */
    private final ServiceConnection serviceConnection;

    /**
     * Whether paused tasks should be resumed after restoring saved tasks.
     */
    private boolean needsQueueRefresh;

    /**
     * Service starting flag.
     */
    boolean serviceStarting;

    /**
     * Whether restored in-progress tasks should be set to paused.
     */
    private boolean pendingRestore;

    /**
     * Indicates that whether this instance has already been initialized.
     */
    private boolean initialized;

    /**
     * Constructor.
     */
    private DownloadRequester() {
        // Runs once, from the static initializer. The TaskEventListener is registered with Main so
        // it runs on the main thread whatever thread posts, and nothing here unregisters it.
        this.activeTasks = new SparseArray();
        this.pendingTasks = new ArrayList();
        // Bound to the main looper explicitly, so the instance can be created on any thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.callback = new DownloadServiceStub(this);
        this.serviceConnection = new DownloadServiceConnection(this);
        EventBus.register(new TaskEventListener(this), ExecutorType.Main);
    }

    static {
        instance = new DownloadRequester();
    }

    public static DownloadRequester getInstance() {
        return instance;
    }

    /**
     * Reads a callback from the download service and handles it on the main thread.
     * @param field Callback code.
     * @param data Data, starting with the task id.
     */

    void dispatchCallback(int field, Parcel data) {
        // Every callback parcel starts with the task id, read before the switch. Each case then
        // reads its own fields in order. Values are read here, before posting, because the
        // runnables only receive copies.
        int taskId = data.readInt();

        // Codes without a case, 15 among them, consume only the task id and are dropped.
        switch (field) {
            case 9:
                // Progress is read as a double and passed on unchanged.
                final double progress = data.readDouble();
                mainHandler.post(new ProgressRunnable(this, taskId, progress));
                break;

            case 10:
                // The int is a DownloadStatus ordinal, so the service must write the same enum
                // order. A value out of range throws.
                final DownloadStatus status = DownloadStatus.values()[data.readInt()];
                // The error code follows the status, so the service must write them in that order.
                final int errorCode = data.readInt();
                mainHandler.post(new StatusRunnable(this, taskId, errorCode, status));
                return;

            case 11:
                // A null path string makes new File throw.
                final File file = new File(data.readString());
                mainHandler.post(new FileRunnable(this, taskId, file));
                return;

            case 12:
                // The title may be null; it is handed over as read.
                final String title = data.readString();
                mainHandler.post(new TextRunnable(this, taskId, title));
                return;

            case 13:
                final long downloadedSize = data.readLong();
                mainHandler.post(new DownloadedSizeRunnable(this, taskId, downloadedSize));
                return;

            case 14:
                final long totalSize = data.readLong();
                mainHandler.post(new SpeedRunnable(this, taskId, totalSize));
                return;

            case 16:
                final long speed = data.readLong();
                mainHandler.post(new TotalSizeRunnable(this, taskId, speed));
                break;

            case 17:
                // The pause state arrives as an int and is passed on as an int.
                final int isPaused = data.readInt();
                mainHandler.post(new PauseStateRunnable(this, taskId, isPaused));
                break;

            default:
                break;
        }
    }

    /**
     * Restores saved downloads from a JSON object holding a "mobo_downloads" array and submits them.
     * @param state JSON object from preferences.
     */
    void restoreTasks(String state) {
        // A JSON error stops reading, but entries collected before it are still restored. Null
        // entries and ones fromJson rejects are skipped.
        if (TextUtils.isEmpty(state)) return;

        // An empty or null state has already returned before this point, which leaves both flags
        // set for the next restore.
        List jsonObjs = new ArrayList();
        try {
            JSONObject jsonsBag = new JSONObject(state);
            // A missing or null mobo_downloads key, or state text that is not valid JSON, leaves
            // the list empty, so nothing is restored while both flags are still reset below.
            if (!jsonsBag.isNull("mobo_downloads")) {
                final JSONArray jsons = jsonsBag.getJSONArray(
                        "mobo_downloads");
                for (int i = 0; i < jsons.length(); i++) {
                    // JSON nulls are skipped, but a non-object entry throws; with [{...}, 5,
                    // {...}] only the first object is kept.
                    if (!jsons.isNull(i)) jsonObjs.add(jsons.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            // nothing
        }

        for (final JSONObject jsonObj : (List<JSONObject>) jsonObjs) {
            final OKDownloadInfo downloadInfo = OKDownloadInfo.fromJson(jsonObj);
            if (downloadInfo == null) {
                continue;
            }

            if (pendingRestore &&
                downloadInfo.getStatus() == InternalDownloadState.IN_PROGRESS) {
                // restored in-progress tasks start paused
                downloadInfo.setStatus(InternalDownloadState.PAUSED);
            }

            // Path, state, progress, size and times come from the saved info, and no AppEntity is
            // attached.
            ServiceDownloadItem task = createTask(downloadInfo,downloadInfo.getFilePath(),
                    downloadInfo.getStatus(),downloadInfo.getProgressPercent(),
                    downloadInfo.getTotalSize(),downloadInfo.getStartTime(),
                    downloadInfo.getEndTime(),null);
            // Restored tasks go in with init set. If the service is not alive they wait in
            // pendingTasks.
            submitTask(task, 0, false, false,true);
        }

        // Both flags apply to one restore only. resumePaused runs after every saved task has been
        // submitted.
        pendingRestore = false;
        if (needsQueueRefresh) {
            DownloadManager.getInstance().resumePaused();
            needsQueueRefresh = false;
        }
    }

    /**
     * On Wi-Fi, or off Wi-Fi when the download waits for Wi-Fi, start_download is shown. Otherwise
     * downloading_in_2g is shown.
     */
    private void showNetworkToast(boolean downloadInWifi){
        if (!NetworkUtils.isWifiConnected(AppContext.getMainActivity())){
            if (downloadInWifi){
                ThemedToast.makeText(AppContext.getMainActivity(),R.string.start_download, 3)
                        .show();
            }else {
                ThemedToast.makeText(AppContext.getMainActivity(), R.string.downloading_in_2g, 3)
                        .show();
            }
        }else {
            ThemedToast.makeText(AppContext.getMainActivity(),R.string.start_download, 3)
                    .show();
        }
    }

    /**
     * Sends an int-type message to download service.
     * @param doAction Action.
     * @param taskId Task id.
     * @return <code>true</code> if succeeded.
     */
    private boolean sendIntCommand(int doAction, int taskId) {
        // The payload is only the task id. The result is false when the service is not alive.
        final Parcel data = Parcel.obtain();
        // The parcel is recycled inside transact, so it is not touched again here.
        data.writeInt(taskId);
        return transact(doAction, data, null, 0);
    }

    /**
     * Sends message to download service.
     * @param code Command code.
     * @param data Request.
     * @param reply Response.
     * @param flags Flags
     * @return <code>true</code> if succeeded.
     */
    boolean transact(int code, Parcel data, Parcel reply, int flags) {
        // data is recycled after the call even if it failed or the service is down, so callers must
        // not reuse it. A RemoteException gives false.
        boolean result = false;

        if (isServiceAlive()) {
            try {
                // With the flags 0 that every caller here passes, this binder call blocks until
                // the service returns.
                remoteService.transact(code, data, reply, flags);
                result = true;
            } catch (RemoteException e) {
            } finally {
                if (data != null) {
                    data.recycle();
                }
            }
        } else if (data != null) {
            data.recycle();
        }

        return result;
    }

    private ServiceDownloadItem createTask(
            OKDownloadInfo downloadInfo,
            String fileName,
            InternalDownloadState status,
            long progressPercent,
            long totalSize,
            long startTime,
            long endTime,
            AppEntity appEntity) {

        return new ServiceDownloadItem(downloadInfo,fileName,
                InternalDownloadState.toDownloadState(status),
                progressPercent,totalSize,startTime, endTime,
                appEntity);
    }

    /**
     * Submits a task, or keeps it pending until the service is alive.
     * @return <code>true</code> if the task was sent to the service.
     */
    boolean enqueueTask(ServiceDownloadItem task, long delay, boolean forceStart, boolean isMulti) {
        // Entry point for new downloads: init is false, so unlike restored tasks the service
        // receives 0 for it.
        return submitTask(task, delay, forceStart, isMulti,false);
    }

    /**
     * Returns false when the service is not alive. The task is then held in pendingTasks with only
     * delay and forceStart.
     */
    private boolean submitTask(ServiceDownloadItem task, long delay, boolean forceStart, boolean isMulti,
            boolean init){
        boolean result = true;
        if (!isServiceAlive()) {
            pendingTasks.add(new PendingDownload(task,delay,forceStart));
            result = false;
        } else {
            // This path returns true even when the transaction fails or the id is already tracked.
            registerTask(task,delay,forceStart,isMulti,init);
        }
        return  result;
    }

    /**
     * Skips the alive check and pendingTasks: if the service is down, the parcel is recycled and
     * the task stays untracked.
     */
    final void dispatchTask(ServiceDownloadItem task, long delay, boolean forceStart,
                            boolean isMulti){
        registerTask(task, delay,forceStart,isMulti,false);
    }

    /**
     * Parcel order is the info, forceStart as int, delay as long, then init as int, and
     * the service must read the same order. The task is tracked and queued only if the transaction
     * went through and its id is not already known, so a repeat never duplicates it in
     * DownloadManager.
     */
    private void registerTask(ServiceDownloadItem task, long delay, boolean forceStart, boolean isMulti,boolean init) {
        final int taskId = task.getDownloadInfo().getUniqueId();
        Parcel data = Parcel.obtain();
        data.writeParcelable(task.getDownloadInfo(), 0);
        // For forceStart true, delay 0 and init true, the parcel holds the info, 1, 0L and 1.
        data.writeInt(forceStart ? 1 : 0);
        data.writeLong(delay);
        int initData = 0;
        if (init){
            initData = 1;
        }
        data.writeInt(initData);

        // Code 2 registers; the other commands in this class use 3 to pause, 4 to resume, 5 to
        // remove and 6 to delete.
        if (transact(2, data, null, 0) &&
            activeTasks.get(taskId) == null) {
            // The task enters activeTasks before DownloadManager.addTask, and isMulti is used only
            // for that call.
            activeTasks.put(taskId, task);
            DownloadManager downloadQueue = DownloadManager.getInstance();
            downloadQueue.addTask(task,isMulti);
        }
    }

    /**
     * Starts download service if not started.
     */
    final void startDownloadService() {
        // serviceStarting blocks a second start while binding is under way. It is cleared here
        // when startService or bindService fails. The service is both started and bound.
        if (serviceStarting || isServiceAlive()) return;
        // The application context keeps the binding independent of any activity.
        final Context appCtx = AppContext.getAppContext();
        final Intent downloadSvcIntent = new Intent(appCtx, DownloadService.class);
        downloadSvcIntent.putExtra("Drarino", true);
        serviceStarting = true;
        // startService returns null when no matching service is found, and bindService returns
        // false when it cannot bind. BIND_AUTO_CREATE creates the service if needed, and
        // BIND_ABOVE_CLIENT ranks it above this app in importance.
        if (appCtx.startService(downloadSvcIntent) == null) {
            serviceStarting = false;
        } else if (!appCtx.bindService(downloadSvcIntent, serviceConnection,
                Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT)) {
            serviceStarting = false;
        }
    }

    /**
     * Resumes the last paused task waiting for a free slot, if fewer tasks than the limit
     * are downloading and the network allows it.
     */
    final void resumeQueuedDownload() {
        // Walks from the end and resumes at most one task. The slot limit is ConfigPrefs
        // getMaxDownloadCount().
        List queuedBlocks = DownloadManager.getInstance().getTasks();
        for (int i = queuedBlocks.size() - 1; i >= 0; i--) {
            DownloadItem task = (DownloadItem) queuedBlocks.get(i);
            OKDownloadInfo downloadInfo = ((ServiceDownloadItem) task).getDownloadInfo();
            // Example with a limit of 2: with one task downloading, the last task that is PAUSED,
            // paused by the count limit and not by the network resumes; with two downloading,
            // nothing resumes.
            if (DownloadManager.getInstance().countDownloading() < ConfigPrefs.getInstance()
                    .getMaxDownloadCount() && downloadInfo.isPausedByMaxNum() &&
                task.getStatus() == DownloadStatus.PAUSED &&
                !DownloadUtils.isPausedByNetwork(downloadInfo)) {
                task.resume();
                break;
            }
        }
    }

    /**
     * Tells if service is alive.
     * @return If alive, <code>true</code> will be returned.
     */
    final boolean isServiceAlive() {
        // Null before connecting, and false once the remote binder has died.
        return remoteService != null && remoteService.isBinderAlive();
    }

    void pauseTask(int taskId) {
        // The send result is ignored, so with the service down the pause is not sent and no error
        // is reported.
        sendIntCommand(3, taskId);
    }

    public void requestDownload(AppEntity appEntity,TrackedFragment trackedFragment) {
        // Does nothing unless storage is valid and no task exists yet for the package.
        if (StorageUtils.checkStorage(true) == StorageState.VALID) {
            // The lookup key is the download URL, so any existing task for that URL ends the
            // request without feedback.
            DownloadItem task = DownloadManager.getInstance().findTask(appEntity.getDownloadUrl());
            if (task == null){
                // Off Wi-Fi, a getFileSize() of at least 10485760 (10 × 1024 × 1024) asks the
                // user first.
                if (!NetworkUtils.isWifiConnected(AppContext.getMainActivity())
                        && appEntity.getFileSize() >= 10485760L){
                    // Both buttons receive this requester, the entity, the fragment and the
                    // dialog, and nothing downloads until one is tapped. For example, a 12 MB file
                    // off Wi-Fi shows the dialog, while a 5 MB file starts at once.
                    WifiDownloadDialog wifiDownloadDialog = new WifiDownloadDialog(AppContext.getMainActivity());
                    wifiDownloadDialog.setRightButton(R.string.yes,
                            new InstallClickListener(this,appEntity,
                                    trackedFragment,wifiDownloadDialog));
                    wifiDownloadDialog.setLeftButton(R.string.no,
                            new DownloadClickListener(this,appEntity,trackedFragment,wifiDownloadDialog));
                    wifiDownloadDialog.show();
                }else {
                    // The download URL is passed as the url, and the MIME type is the APK type.
                    createDownload(null,false,null,appEntity.getDownloadUrl(),"","",
                            "application/vnd.android.package-archive",0,appEntity,false,
                            trackedFragment);
                }
            }
        }
    }

    /**
     * Every download this class starts for a user goes through here; requestDownload passes a null
     * file name, an empty agent and disposition, and false for downloadInWifi.
     */
    public void createDownload(String fileName,boolean filenameDeterminedByUser,String referer,String url,String userAgent,
                               String contentDisposition,String mimeType,long totalSize,AppEntity appEntity,boolean downloadInWifi,
                               TrackedFragment trackedFragment){
        // The toast is shown before anything else, even if the download later fails.
        showNetworkToast(downloadInWifi);

        // Any exception here, including from a null trackedFragment, is swallowed so stats cannot
        // stop the download.
        JSONObject json = new JSONObject();
        try {
            // A null appEntity throws here and is swallowed, but it throws again outside the try
            // when OKDownloadInfo is built.
            json.put(StatEvent.PRODUCT_ID.toString(),appEntity.getAppId());
            json.put(StatEvent.PACKAGE_NAME.toString(),appEntity.getPackageName());
            json.put(StatEvent.VERSION_CODE.toString(),appEntity.getVersionCode());
            json.put(StatEvent.DOWNLOAD_PATH.toString(),trackedFragment.getWholePath());
            // The first argument is the event's value string; the JSON carries the product id,
            // package, version code and the fragment's path.
            StatsReporter.trackJson(StatEvent.START_DOWNLAOD.getValue(),json,false);
        } catch (JSONException e) {} catch (Exception ex) {}

        // An explicit fileName wins. The resolved name may still be null.
        if (TextUtils.isEmpty(fileName)) {
            // The fallback name comes from DownloadUtils.resolveFileName, given the disposition,
            // the URL and the MIME type.
            fileName = DownloadUtils.resolveFileName(
                    contentDisposition, url, mimeType);
        }
        final String downloadUrl = url;

        // Arguments are positional: URL, referer, file name, user flag, agent, size from the
        // entity, icon, name, Wi-Fi flag, a fixed false, version code and package.
        final OKDownloadInfo downloadInfo = new OKDownloadInfo(
                downloadUrl,
                referer,
                fileName,
                filenameDeterminedByUser,
                userAgent,
                appEntity.getFileSize(),
                appEntity.getIconUrl(),
                appEntity.getName(),
                downloadInWifi,
                false,
                appEntity.getVersionCode(),
                appEntity.getPackageName());

        // An empty MIME type leaves the info's own value untouched.
        if (!TextUtils.isEmpty(mimeType)) downloadInfo.setMimeType(mimeType);

        // The new info supplies the status, progress and times, and unlike restored tasks the
        // entity is attached.
        ServiceDownloadItem task = createTask(downloadInfo,downloadInfo.getFilePath(),
                downloadInfo.getStatus(),downloadInfo.getProgressPercent(),
                downloadInfo.getTotalSize(),downloadInfo.getStartTime(),
                downloadInfo.getEndTime(),appEntity);

        final RetryDownloadRunnable runnable = new RetryDownloadRunnable(this, task);
        // Runs on the calling thread.
        runnable.run();
    }

    public void initDownloadDir(){
        // The service is started only on the first call, but the directory is checked on every
        // call.
        if (!initialized) {
            // This call only starts the service; tasks submitted before it connects wait in
            // pendingTasks.
            startDownloadService();
            initialized = true;
        }

        // The path is read from ConfigPrefs on each call, so a changed directory is created on the
        // next call.
        File downloadDir = new File(ConfigPrefs.getInstance().getDownloadDir());
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
    }

    void resumeTask(int taskId) {
        // As with pauseTask, the send result is ignored.
        sendIntCommand(4, taskId);
    }

    /**
     * Sends the remove command for a task and forgets the task once sent.
     * @param taskId Task id.
     */
    void removeTask(int taskId) {
        // The task is forgotten only if the command was sent. While the service is down it stays
        // in activeTasks.
        if (sendIntCommand(5, taskId)) {
            activeTasks.remove(taskId);
        }
    }

    /**
     * Sends the delete command for a task and forgets the task once sent.
     * @param taskId Task id.
     */
    void deleteTask(int taskId) {
        // The same rule applies as for remove: the task is removed only after the command was
        // sent.
        if (sendIntCommand(6, taskId)) {
            activeTasks.remove(taskId);
        }
    }
}
