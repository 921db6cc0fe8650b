/*
 * Drives one download through its states by starting, pausing, resuming or cancelling a
 * DownloadWorker, storing each change in the shared OKDownloadInfo and reporting it to a
 * DownloadEventListener. The worker reports back through TaskCallbackPoster into setters such as
 * setTotalSize and into handleError, which ends a run and picks the next state from the error.
 * While the task is in progress, a timer samples the speed every 1.5 seconds on the main thread.
 */
package com.drarino.appstore.downloads;

import android.os.Handler;
import android.text.TextUtils;

import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.NetworkState;
import com.drarino.appstore.utils.NetworkUtils;

import java.io.File;
import java.util.Timer;

class DownloadTask {
    private File file;
    final OKDownloadInfo info;
    /**
     * Time of the previous speed sample, reset when the timer starts and after each sample.
     */
    long lastSampleTime;
    final DownloadEventListener callback;
    final Handler handler;
    private boolean started;
    /**
     * Set by pauseWithReason; when startDownload checks the network, only a paused resumable task
     * restarts.
     */
    private boolean resumable;
    /**
     * In startDownload, a paused task resumes on a non-Wi-Fi network only when this is also
     * NOT_WIFI.
     */
    NetworkState networkType = NetworkState.DISCONNECTED;
    private Timer speedTimer;
    /**
     * handleError clears this when a run ends; stopWorker and pauseWorker leave it set.
     */
    DownloadWorker worker;

    DownloadTask(OKDownloadInfo info, DownloadEventListener callback) {
        this.info = info;
        this.callback = callback;
        this.file = new File(this.info.getFilePath());
        // Bound to the main looper, so speed samples posted from the timer thread run on the main
        // thread.
        this.handler = new Handler(AppContext.getAppContext().getMainLooper());
    }

    void reportProgress(double progress) {
        this.callback.onProgressAt(info.getUniqueId(), progress);
    }

    /**
     * Any state other than PAUSED clears the resumable and paused-by-max-num flags, so they last
     * only while paused.
     */
    private void setStatus(InternalDownloadState state, int reason) {
        if (state != InternalDownloadState.PAUSED) {
            resumable = false;
            info.setPausedByMaxNum(false);
        }

        // Read before the change, so the listener receives the status the task had before this
        // call.
        DownloadStatus previousStatus = getStatus();
        info.setStatus(state);

        if (state != InternalDownloadState.COMPLETED) {
            if (state == InternalDownloadState.IN_PROGRESS) {
                startSpeedTimer();
            }
        } else if (isComplete()) {
            info.setTotalSize(file.length());
        }

        callback.onStateChanged(info.getUniqueId(), previousStatus, reason);
    }

    /**
     * A null error means success. Otherwise each error pauses the task, marks the file broken or
     * fails the task, and passes its ordinal as the reason.
     */
    void handleError(DownloadError error) {
        worker = null;
        cancelSpeedTimer();

        if (error == null) {
            info.setEndTime(System.currentTimeMillis());
            setStatus(InternalDownloadState.COMPLETED, -1);
            return;
        }

        switch (error) {
            // Pauses as not resumable, while the network errors below pause as resumable so a
            // later network check can restart them.
            case DOWNLOAD_NEED_RETRY:
                pauseWithReason(false, error.ordinal());
                break;

            case FILE_BROKEN:
                setStatus(InternalDownloadState.FILE_BROKEN, error.ordinal());
                break;

            case NET_IOEXCEPTION:
            case NET_WIFI_IS_OFF:
                pauseWithReason(true, error.ordinal());
                break;

            // A cancelled worker changes no state, and its file is removed only if delete already
            // marked the task DELETED.
            case INTERRUPTED:
                if (info.getStatus() == InternalDownloadState.DELETED) {
                    file.delete();
                }
                break;

            default:
                setStatus(InternalDownloadState.FAILED, error.ordinal());
                break;
        }
    }

    void setFilePath(String filePath) {
        assert !TextUtils.isEmpty(filePath);
        file = new File(filePath);
        info.setFilePath(filePath);
        info.setFilenameDetermined(true);
        callback.onFilePath(info.getUniqueId(), info.getFilePath());
    }

    /**
     * Requires that no worker is live. The new worker gets the saved etag and last-modified values
     * with the path and URL.
     */
    private void startWorker(long delay) {
        assert worker == null;

        worker = new DownloadWorker(new TaskCallbackPoster(this), info.getFilePath(),
                info.isFilenameDeterminedByUser(), info.isFilenameDetermined(),
                info.getReferrer(), info.getUrl(), info.getUserAgent(), info.getEtag(),
                info.getLastModified());
        worker.setStartDelay(delay);

        worker.start();
    }

    void setEtag(String etag) {
        info.setEtag(etag);
        callback.onEtag(etag);
    }

    /**
     * Does nothing unless the task is in progress, so pausing a finished or already paused task
     * leaves its state and resumable flag alone.
     */
    private void pauseWithReason(boolean resumable, int reason) {
        if (info.getStatus() == InternalDownloadState.IN_PROGRESS) {
            pauseWorker();
            this.resumable = resumable;
            setStatus(InternalDownloadState.PAUSED, reason);
        }
    }

    void setLastModified(String lastModified) {
        info.setLastModified(lastModified);
        callback.onLastModified(lastModified);
    }

    void reportBytes(long bytes) {
        callback.onDownloadedBytes(info.getUniqueId(), bytes);
    }

    void setTotalSize(long totalSize) {
        info.setTotalSize(totalSize);
        callback.onTotalSize(info.getUniqueId(), totalSize);
    }

    void setMimeType(String mimeType) {
        info.setMimeType(mimeType);
        callback.onMimeType(mimeType);
    }

    private void stopWorker() {
        if (worker != null) {
            worker.cancel();
        }
        cancelSpeedTimer();
    }

    private void pauseWorker() {
        if (worker != null) {
            worker.pause();
        }
        cancelSpeedTimer();
    }

    final boolean isComplete() {
        return info.getTotalSize() <= 0;
    }

    /**
     * Also calls takePendingBytes and discards the result; this is the same call each speed sample
     * uses to read its byte count.
     */
    private void cancelSpeedTimer() {
        if (speedTimer != null) {
            speedTimer.cancel();
            speedTimer = null;
        }

        if (worker != null) {
            worker.takePendingBytes();
        }
    }

    private void startSpeedTimer() {
        cancelSpeedTimer();
        lastSampleTime = System.currentTimeMillis();
        speedTimer = new Timer();
        // The first sample fires after 1.5 s and later ones every 1.5 s.
        speedTimer.schedule(new SpeedTimerTask(this), 1500L, 1500L);
    }

    DownloadStatus getStatus() {
        return InternalDownloadState.toDownloadState(info.getStatus());
    }

    /**
     * Only the first call acts. The worker starts before the status becomes IN_PROGRESS, and that
     * status change starts the speed timer.
     */
    void start(long delay) {
        if (!started) {
            started = true;
            startWorker(delay);
            setStatus(InternalDownloadState.IN_PROGRESS, -1);
        }
    }

    /**
     * Pauses an in-progress task with reason -1 and stores resumable.
     */
    void pause(boolean resumable) {
        pauseWithReason(resumable, -1);
    }

    /**
     * Same as pause but passes the given reason to the state change.
     */
    void pause(boolean resumable, int reason) {
        pauseWithReason(resumable, reason);
    }

    /**
     * Only a paused task can be flagged, and any later state other than PAUSED clears the flag.
     */
    void markPausedByMaxNum() {
        if (info.getStatus() == InternalDownloadState.PAUSED) {
            info.setPausedByMaxNum(true);
            callback.onPausedByMaxNum(info.getUniqueId(), true);
        }
    }

    /**
     * Acts only from PAUSED, FAILED, FILE_BROKEN or COMPLETED; in other states it returns without
     * change.
     */
    void startDownload(boolean checkNetwork) {
        InternalDownloadState state = info.getStatus();

        if (state != InternalDownloadState.PAUSED
                && state != InternalDownloadState.FAILED
                && state != InternalDownloadState.FILE_BROKEN
                && state != InternalDownloadState.COMPLETED) {
            return ;
        }

        int reason = -1;
        // With a network check, only a paused resumable task goes on: on Wi-Fi with reason 1, or
        // on non-Wi-Fi with reason 2 when networkType is also NOT_WIFI. For example, a task paused
        // by NET_WIFI_IS_OFF that is now on Wi-Fi resumes with reason 1.
        if (checkNetwork) {
            NetworkState currentNetType = NetworkUtils.getNetworkState(AppContext.getAppContext());
            if ((state == InternalDownloadState.PAUSED)
                    && (resumable)
                    && ((currentNetType == NetworkState.WIFI) ||
                        (currentNetType == NetworkState.NOT_WIFI
                                && networkType == NetworkState.NOT_WIFI))) {
                reason = (currentNetType == NetworkState.WIFI) ? 1 : 2;
            } else {
                return;
            }
        }

        // A named file already as long as the total, such as 5 MB on disk with a 5 MB total, is
        // completed without downloading; a FILE_BROKEN file is downloaded again.
        if (info.isFilenameDetermined() && file.length() == info.getTotalSize()
                && (state != InternalDownloadState.FILE_BROKEN)) {
            handleError(null);
        } else {
            if (worker == null) {
                startWorker(0);
            } else if (state == InternalDownloadState.FILE_BROKEN) {
                file.delete();
                startWorker(0);
            } else {
                worker.resumeDownload();
            }

            setStatus(InternalDownloadState.IN_PROGRESS, reason);
        }
    }

    /**
     * Clears the flag only when the task is paused and flagged, so the listener hears only real
     * changes.
     */
    void clearPausedByMaxNum() {
        if ((info.getStatus() != InternalDownloadState.PAUSED) || (!info.isPausedByMaxNum())) {
        } else {
            info.setPausedByMaxNum(false);
            callback.onPausedByMaxNum(info.getUniqueId(), false);
        }
    }

    void delete() {
        InternalDownloadState state = info.getStatus();

        switch (state) {
            // An active task only stops its worker here. Its file is deleted once the worker
            // reports INTERRUPTED, since the state is DELETED by then. Without a worker (paused by
            // an error, or restored paused) no report comes, so the file is deleted now.
            case IN_PROGRESS:
            case PAUSED:
                if (worker == null) {
                    file.delete();
                }
                stopWorker();
                break;
            default:
                file.delete();
                break;
        }

        setStatus(InternalDownloadState.DELETED, -1);
    }

    /**
     * In-progress and paused tasks stay as they are, and any other state becomes REMOVED without
     * the file being touched.
     */
    void remove() {
        InternalDownloadState state = info.getStatus();

        if (state != InternalDownloadState.IN_PROGRESS
                && state != InternalDownloadState.PAUSED) {
            setStatus(InternalDownloadState.REMOVED, -1);
        }
    }

    boolean isRemovedOrDeleted() {
        return (info.getStatus() == InternalDownloadState.REMOVED)
                || (info.getStatus() == InternalDownloadState.DELETED);
    }

    OKDownloadInfo getInfo() {
        return info;
    }
}
