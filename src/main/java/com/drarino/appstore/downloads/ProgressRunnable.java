/*
 * Passes a progress value to the active task with this id, looked up only when the runnable runs,
 * so a task removed in between receives nothing.
 */
package com.drarino.appstore.downloads;

class ProgressRunnable implements Runnable {
    final DownloadRequester service;
    final int taskId;
    final double progress;

    ProgressRunnable(DownloadRequester service, int taskId, double progress) {
        this.service = service;
        this.taskId = taskId;
        this.progress = progress;
    }

    @Override
    public void run() {
        final ServiceDownloadItem task = (ServiceDownloadItem) service.activeTasks.get(taskId);
        if (task != null) {
            task.setProgress(progress);
        }
    }
}
