/*
 * Adapts a download record to the shared DownloadItem model: display name, icon, package name and
 * version code are read from the record, while status, timing and speed live in the item. setState
 * is the path for live status changes; it zeroes the speed, applies onStateChanged and posts a
 * StatusChangedEvent only when the status differs. onStateChanged also runs once from the
 * constructor. It fills package name and version code from a finished APK and stamps the
 * completion time. setPausedByMaxNum and updateSpeed change what a row shows without changing the
 * status.
 */
package com.drarino.appstore.downloads;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.downloads.ui.StatusChangedEvent;
import com.drarino.appstore.main.ui.AppEntity;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.AppContext;

import java.io.File;

/**
 * A task backed by an OKDownloadInfo. Its key is the download URL, and pause, resume, delete and
 * remove go to DownloadRequester by unique id.
 */
public class ServiceDownloadItem extends DownloadItem {
    /**
     * Also the store for package name and version code once onStateChanged fills them, since the
     * getters below read them back from here.
     */
    private final OKDownloadInfo downloadInfo;
    /**
     * Last value passed to updateSpeed; every setState call zeroes it, so a status change never
     * carries an old speed.
     */
    private long speed;

    public ServiceDownloadItem(
            OKDownloadInfo downloadInfo,
            String fileName,
            DownloadStatus status,
            long progress,
            long sizeBytes,
            long startTime,
            long completedTime,
            AppEntity appEntity) {
        // fileName must not be null, since new File(null) throws.
        super(new File(fileName), appEntity);
        // Must be assigned before onStateChanged runs, because a COMPLETED status writes package
        // name and version code into this record.
        this.downloadInfo = downloadInfo;
        // These inherited fields are set before onStateChanged, so a COMPLETED item built with a
        // nonzero completedTime keeps it instead of being stamped with the current time.
        this.sizeBytes = sizeBytes;
        this.startTime = startTime;
        this.completedTime = completedTime;
        // onStateChanged is called directly, so construction posts no StatusChangedEvent.
        onStateChanged(status);
        // progress arrives as a percent and is stored as a fraction, so 45 becomes 0.45.
        setProgress(progress / 100.0d);
    }

    @Override
    public String getDisplayName() {
        return downloadInfo.getDisplayName();
    }

    public void setState(DownloadStatus status) {
        // Reset on every call, even when the status is unchanged.
        speed = 0;
        // An event is posted only on a real change, so repeating the same status is silent.
        if (this.status != status) {
            onStateChanged(status);
            EventBus.post(new StatusChangedEvent(this, status));
        }
    }

    public void setDisplayName(String displayName) {
        downloadInfo.setDisplayName(displayName);
    }

    public void setPausedByMaxNum(boolean pausedByMaxNum){
        downloadInfo.setPausedByMaxNum(pausedByMaxNum);
        // Posts the current status so listeners refresh even though the status did not change.
        EventBus.post(new StatusChangedEvent(this,getStatus()));
    }


    /**
     * Changes status without posting anything; whether listeners hear about it is decided by the
     * caller, setState or the constructor.
     */
    protected void onStateChanged(DownloadStatus dstate) {

        this.status = dstate;
        // On completion, package name and version code are read from the archive itself, and only
        // when it is a valid APK.
        if (dstate == DownloadStatus.COMPLETED){
            if (file != null){
                String filePath = file.getPath();
                if (filePath != null && AndroidUtils.isValidApkFile(file)){
                    this.downloadInfo.setPackageName(AndroidUtils.getArchivePackageName(
                            AppContext.getAppContext(),filePath));
                    this.downloadInfo.setVersionCode(AndroidUtils.getArchiveVersionCode(
                            AppContext.getAppContext(),filePath));
                }
            }

            // Zero means no completion time yet; an existing time is kept, so a later return to
            // COMPLETED does not move it.
            if (completedTime == 0) {
                completedTime = System.currentTimeMillis();
            }

        }
    }

    /**
     * Status is left as is, and notifyChanged is called on every update, including a repeated
     * value.
     */
    public void updateSpeed(long speed) {
        this.speed = speed;
        notifyChanged();
    }

    @Override
    public String getKey() {
        return downloadInfo.getUrl();
    }

    @Override
    public String getPackageName() {
        return downloadInfo.getPackageName();
    }

    @Override
    public int getVersionCode() {
        return downloadInfo.getVersionCode();
    }

    @Override
    public void pause() {
        DownloadRequester.getInstance().pauseTask(downloadInfo.getUniqueId());
    }

    @Override
    public void resume() {
        DownloadRequester.getInstance().resumeTask(downloadInfo.getUniqueId());
    }

    @Override
    protected void doDelete() {
        DownloadRequester.getInstance().deleteTask(downloadInfo.getUniqueId());
    }

    @Override
    protected void doRemove() {
        DownloadRequester.getInstance().removeTask(downloadInfo.getUniqueId());
    }

    @Override
    public String getIconUrl() {
        return downloadInfo.getIconUrl();
    }

    /**
     * Exposes the record itself, so the list row can read isPausedByMaxNum when it binds a PAUSED
     * item.
     */
    public OKDownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public long getSpeed() {
        return speed;
    }

}
