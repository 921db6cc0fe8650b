/*
 * Holds the dispatchTask arguments for a download queued until the download service connects.
 */
package com.drarino.appstore.downloads;

class PendingDownload {
    final ServiceDownloadItem task;
    final long delay;
    final boolean immediate;

    PendingDownload(ServiceDownloadItem task, long delay, boolean immediate) {
        this.task = task;
        this.delay = delay;
        this.immediate = immediate;
    }
}
