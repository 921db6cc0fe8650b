/*
 * Applies a status change to the active task with this id, and ignores unknown ids. It updates the
 * paused-by-max-num flag and the state, may install a finished APK, and lets a queued download
 * continue when a run stops. Successful downloads are also reported as a stats event.
 */
package com.drarino.appstore.downloads;

import org.json.JSONException;
import org.json.JSONObject;

import com.drarino.appstore.stats.StatEvent;
import com.drarino.appstore.stats.StatsReporter;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.ConfigPrefs;
import com.drarino.appstore.utils.DeviceInfo;

class StatusRunnable implements Runnable {
    final DownloadRequester service;
    final int taskId;
    final int reason;
    final DownloadStatus status;

    StatusRunnable(DownloadRequester service, int taskId, int reason, DownloadStatus status) {
        this.service = service;
        this.taskId = taskId;
        this.reason = reason;
        this.status = status;
    }

    @Override
    public void run() {
        final ServiceDownloadItem task = (ServiceDownloadItem) service.activeTasks.get(taskId);
        if (task != null) {
            // Set only for a pause caused by REACH_MAX_NUM; any other status or reason clears it.
            task.getDownloadInfo().setPausedByMaxNum(reason == DownloadError.REACH_MAX_NUM.ordinal() && status == DownloadStatus.PAUSED);
            task.setState(status);
            // A finished download of this app's own package is installed regardless of the
            // auto-install settings.
            if (status == DownloadStatus.COMPLETED && task.getPackageName().equals(DeviceInfo.getPackageName(AppContext.getAppContext()))) {
                if (task.getFile().getPath() != null) {
                    task.install(AppContext.getMainActivity());
                }
            } else if (status == DownloadStatus.COMPLETED && task.getFile() != null) {
                // Other finished downloads are installed only when auto or open install is enabled
                // and the installed app is not already at the task's version code.
                boolean flag = ConfigPrefs.getInstance().isAutoInstall() || ConfigPrefs.getInstance().isOpenInstall();
                if (flag && task.getFile().getPath() != null) {
                    String packageName = task.getPackageName();
                    int versionCode = task.getVersionCode();
                    if (!AndroidUtils.isPackageVersion(AppContext.getMainActivity(), packageName, versionCode)) {
                        task.install(AppContext.getMainActivity());
                    }
                }
            }

            // These statuses end or suspend a run, so a queued download may take its place.
            if (status == DownloadStatus.COMPLETED || status == DownloadStatus.FAILED || status == DownloadStatus.FILE_BROKEN || status == DownloadStatus.PAUSED) {
                service.resumeQueuedDownload();
            }

            if (status == DownloadStatus.COMPLETED) {
                JSONObject jsObj = new JSONObject();
                // Any exception while building or sending the stat is swallowed, so reporting
                // cannot disturb the status update.
                try {
                    jsObj.put(StatEvent.PACKAGE_NAME.toString(), task.getPackageName());
                    jsObj.put(StatEvent.VERSION_CODE.toString(), task.getVersionCode());
                    StatsReporter.trackJson(StatEvent.DOWNLOAD_SUCCESS.getValue(), jsObj, false);
                } catch (JSONException e) {
                    // ignore
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
