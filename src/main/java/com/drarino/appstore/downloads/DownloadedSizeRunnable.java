/*
 * Applies a downloaded byte count to the task with this id, looked up when the runnable runs; if
 * the task has left activeTasks by then, the update is dropped.
 */
package com.drarino.appstore.downloads;

class DownloadedSizeRunnable implements Runnable {
    final DownloadRequester service;
    final int taskId;
    final long downloadedSize;

    DownloadedSizeRunnable(DownloadRequester service, int taskId, long size) {
        this.service = service;
        this.taskId = taskId;
        downloadedSize = size;
    }

    @Override
    public void run() {
        final ServiceDownloadItem task = (ServiceDownloadItem) service.activeTasks.get(taskId);
        if (task != null) {
            task.updateDownloadedBytes(downloadedSize);
        }
    }
}
