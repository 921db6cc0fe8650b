package com.drarino.appstore.downloads;

/**
 * Stores the display name of the matching active task. Unknown ids are ignored.
 */
class TextRunnable implements Runnable {
    final DownloadRequester service;
    final int taskId;
    final String displayName;

    TextRunnable(DownloadRequester service, int taskId, String displayName) {
        this.service = service;
        this.taskId = taskId;
        this.displayName = displayName;
    }

    @Override
    public void run() {
        final ServiceDownloadItem task = (ServiceDownloadItem) service.activeTasks.get(taskId);
        if (task != null) {
            task.setDisplayName(displayName);
        }
    }
}
