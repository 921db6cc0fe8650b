package com.drarino.appstore.downloads;

class RetryDownloadRunnable implements Runnable {
    final DownloadManager2 service;
    final DownloadTask4 task;

    RetryDownloadRunnable(DownloadManager2 service, DownloadTask4 task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void run() {
        // Enqueues the task again. When enqueueTask returns false, the download service is started
        // instead.
        if (!service.enqueueTask(task, 1000L, true, true)) {
            service.startDownloadService();
        }
    }
}
