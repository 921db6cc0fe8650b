package com.drarino.appstore.downloads;

/**
 * A task held until the service connects, together with the delay and immediate flag it is
 * dispatched with.
 */
class PendingDownload {
    final DownloadTask4 task;
    final long delay;
    final boolean immediate;

    PendingDownload(DownloadTask4 task, long delay, boolean immediate) {
        this.task = task;
        this.delay = delay;
        this.immediate = immediate;
    }
}
