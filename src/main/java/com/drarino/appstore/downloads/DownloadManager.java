/*
 * Holds the app-wide list of download items, newest first. It answers lookups, counts and removals
 * over that list and posts EventBus events so the UI can refresh. install does one of three
 * things: opens an already installed version, restarts a download whose file is gone, or installs
 * the file through InstallTask or the system installer.
 */
package com.drarino.appstore.downloads;

import android.content.Context;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.downloads.ui.DownloadItemFlagEvent;
import com.drarino.appstore.downloads.ui.ItemAddedEvent;
import com.drarino.appstore.downloads.ui.ItemRefreshEvent;
import com.drarino.appstore.update.UpdateChangedEvent;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.AsyncTaskUtils;
import com.drarino.appstore.utils.ConfigPrefs;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DownloadManager {
	
	/**
	 * Created when the class loads; getInstance always returns this single object.
	 */
	private static DownloadManager instance = new DownloadManager();

	private final List tasks = new LinkedList();

	protected DownloadManager() {
	}
	public static DownloadManager getInstance() {
		return instance;
	}

	public DownloadItem findTask(String key){
		if(key!=null)
			for (Object task : tasks) {
				DownloadItem download = (DownloadItem) task;
				if(key.equals(download.getKey())) {
					return download;
				}
			}
		return null;
	}

    void install(DownloadItem info, Context context) {
		String packageName = info.getPackageName();
		int versionCode = info.getVersionCode();
		
		// A negative versionCode skips the installed-version check and goes straight to the file.
		if(packageName != null && versionCode >= 0 && AndroidUtils.isPackageVersion(context, packageName, versionCode)){
			AndroidUtils.launchApp(context, packageName);
		}else {
			File file = info.getFile();
			if (!file.exists()) {
				// A missing file means the download must run again, so the item resumes and is
				// announced as added.
				info.resume();
				EventBus.post(new ItemAddedEvent(info));
			} else {
				try {
					if (ConfigPrefs.getInstance().isAutoInstall()) {
						// Auto-install runs the root install off the UI thread; otherwise the
						// system installer is handed the file, and any exception is swallowed.
						AsyncTaskUtils.executeAsyncTask(new InstallTask(this, info), new Void[0]);
					} else {
						AndroidUtils.installApk(context, file);
					}
				} catch (Exception e) {
				}
			}
		}
    }
	public void addTask(DownloadItem task, boolean isMulti) {
		// New items go to the front of the list. A single add is then sorted by DownloadItem's
		// natural order, while batch adds skip the sort.
		tasks.add(0, task);
		if(!isMulti){
			Collections.sort(tasks);
		}
		EventBus.post(new DownloadItemFlagEvent(task, isMulti));
	}

	public void removeByPackage(String packageName, boolean needDelete) {
		if (tasks != null) {
			for (Object it : tasks) {
				DownloadItem result = (DownloadItem) it;
				if (packageName.equals(result.getPackageName())) {
					removeTask(result, needDelete);
					notifyTaskListChanged();
					// Breaking right after the first match also stops the loop from continuing
					// over a list that removeTask has just modified.
					break;
				}
			}
		}
	}
	public List getTasks() {
		// A read-only view that still reflects later changes to the list.
		return Collections.unmodifiableList(tasks);
	}
	public void removeTask(DownloadItem task, boolean needDelete) {
		tasks.remove(task);
		
		if (needDelete) {
			task.deleteFile();
		} else {
			task.removeOnly();
		}
        EventBus.post(new ItemRefreshEvent(task));
	}

	public int countDownloading() {
		int count = 0;
		for (Object task : tasks) {
            DownloadStatus status = ((DownloadItem) task).getStatus();
            if (DownloadStatus.IN_PROGRESS == status) {
				count++;
			}
		}

		return count;
	}

	public int countUnfinished(){
		int count = 0;
		for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
            DownloadStatus status = ((DownloadItem) iterator.next()).getStatus();
            // Every status except COMPLETED counts, including NOT_START and FAILED.
            if(DownloadStatus.COMPLETED != status) {
                count++;
			}
		}
		
		return count;
	}

	public void resumePaused() {
		for (Object task : tasks) {
			DownloadItem t = (DownloadItem) task;
			if (DownloadStatus.PAUSED == t.getStatus()) {
				t.resume();
			}
		}
	}

	void notifyTaskListChanged() {
		EventBus.post(new UpdateChangedEvent());
	
	}



}
