/*
 * Carries out a pause, start, remove or delete request on one of the service's download tasks. The
 * action values 3 to 6 are the transaction codes that DownloadBinder copies in unchanged.
 * DownloadBinder posts each instance to the service's mainHandler.
 */
package com.drarino.appstore.downloads;

import com.drarino.appstore.utils.ConfigPrefs;

class ActionTask implements Runnable {
	final DownloadBinder owner;
    final int taskId;
    final int action;

    ActionTask(DownloadBinder inst, int taskId, int action) {
		super();
		owner = inst;
        this.taskId = taskId;
        this.action = action;
		return;
	}
    
	public void run() {
        // If no task has this id, for example because it was already removed, the run does
        // nothing.
        DownloadTask task = owner.service.tasks.get(taskId);
        if (task != null) {
            switch (action) {
                case 3:
                    task.pause(false);
                    break;

                case 4:
                	// Once the in-progress count reaches getMaxDownloadCount(), the task is only
                	// marked as paused by the limit instead of being started.
                	if(owner.service.countInProgress() >= ConfigPrefs.getInstance().getMaxDownloadCount()) {
                		task.markPausedByMaxNum();
                	}else {
                		task.startDownload(false);
                	}

                    break;

                case 5:
                    task.remove();
                    break;

                case 6:
                    task.delete();
                    break;

                // Any other action code is ignored.
                default:
                    break;
            }
        }
		return;
	}
}
