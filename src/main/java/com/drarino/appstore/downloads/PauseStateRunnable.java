package com.drarino.appstore.downloads;

/**
 * Sets paused-by-max-num on the active task: true only when the flag is 1. Ids not in activeTasks
 * are ignored.
 */
class PauseStateRunnable implements Runnable {
    final DownloadRequester service;
    final int taskId;
    final int pauseFlag;

    PauseStateRunnable(DownloadRequester service, int taskId, int flag) {
        this.service = service;
        this.taskId = taskId;
        pauseFlag = flag;
    }

    @Override
    public void run() {
        final ServiceDownloadItem task = (ServiceDownloadItem) service.activeTasks.get(taskId);
        if (task != null) {
            task.setPausedByMaxNum(pauseFlag == 1);
        }
    }
}
