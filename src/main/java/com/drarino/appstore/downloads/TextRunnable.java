package com.drarino.appstore.downloads;

/**
 * Stores text as the download path of the matching active task. Unknown ids are ignored.
 */
class TextRunnable implements Runnable {
    final DownloadRequester service;
    final int taskId;
    final String text;

    TextRunnable(DownloadRequester service, int taskId, String text) {
        this.service = service;
        this.taskId = taskId;
        this.text = text;
    }

    @Override
    public void run() {
        final ServiceDownloadItem task = (ServiceDownloadItem) service.activeTasks.get(taskId);
        if (task != null) {
            task.setDownloadPath(text);
        }
    }
}
