package com.drarino.appstore.downloads;

/**
 * Hands totalSize to updateDownloadedBytes of the matching active task. Ids no longer in
 * activeTasks are ignored.
 */
class TotalSizeRunnable implements Runnable {
    final DownloadRequester service;
    final int taskId;
    final long totalSize;

    TotalSizeRunnable(DownloadRequester service, int taskId, long size) {
        this.service = service;
        this.taskId = taskId;
        totalSize = size;
    }

    @Override
    public void run() {
        final ServiceDownloadItem task = (ServiceDownloadItem) service.activeTasks.get(taskId);
        if (task != null) {
            task.updateSpeed(totalSize);
        }
    }
}
