/*
 * Sets the file on the active task with this id, looked up when run; ids no longer in activeTasks
 * are ignored.
 */
package com.drarino.appstore.downloads;

import java.io.File;

class FileRunnable implements Runnable {
    final DownloadRequester service;
    final int taskId;
    final File file;

    FileRunnable(DownloadRequester service, int taskId, File file) {
        this.service = service;
        this.taskId = taskId;
        this.file = file;
    }

    @Override
    public void run() {
        final ServiceDownloadItem task = (ServiceDownloadItem) service.activeTasks.get(taskId);
        if (task != null) {
            task.setFile(file);
        }
    }
}
