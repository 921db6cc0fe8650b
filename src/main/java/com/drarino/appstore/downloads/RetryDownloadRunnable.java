/*
 * Requeues a task with a 1000 ms delay, and starts the download service when enqueueTask returns
 * false.
 */
package com.drarino.appstore.downloads;

class RetryDownloadRunnable implements Runnable {
    final DownloadRequester service;
    final ServiceDownloadItem task;

    RetryDownloadRunnable(DownloadRequester service, ServiceDownloadItem task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void run() {
        if (!service.enqueueTask(task, 1000L, true, true)) {
            service.startDownloadService();
        }
    }
}
