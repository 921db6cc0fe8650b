package com.drarino.appstore.downloads;

/**
 * Hands speed to updateSpeed of the matching active task. Ids no longer in
 * activeTasks are ignored.
 */
class TotalSizeRunnable implements Runnable {
    final DownloadRequester service;
    final int taskId;
    final long speed;

    TotalSizeRunnable(DownloadRequester service, int taskId, long speed) {
        this.service = service;
        this.taskId = taskId;
        this.speed = speed;
    }

    @Override
    public void run() {
        final ServiceDownloadItem task = (ServiceDownloadItem) service.activeTasks.get(taskId);
        if (task != null) {
            task.updateSpeed(speed);
        }
    }
}
