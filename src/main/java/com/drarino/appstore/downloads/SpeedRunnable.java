package com.drarino.appstore.downloads;

/**
 * Sets the total size of the matching active task. Ids no longer in activeTasks are ignored.
 */
class SpeedRunnable implements Runnable {
    final DownloadRequester service;
    final int taskId;
    final long totalSize;

    SpeedRunnable(DownloadRequester service, int taskId, long totalSize) {
        this.service = service;
        this.taskId = taskId;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {
        final ServiceDownloadItem task = (ServiceDownloadItem) service.activeTasks.get(taskId);
        if (task != null) {
            task.setSizeBytes(totalSize);
        }
    }
}
