/*
 * Runnable posted from onError; when run on the task's handler, it passes the received
 * DownloadError to the task's error handling.
 */
package com.drarino.appstore.downloads;

class UpdateStatusTask implements Runnable {

	final DownloadError error;
	final TaskCallbackPoster owner;

	UpdateStatusTask(TaskCallbackPoster owner, DownloadError error) {
		this.owner = owner;
		this.error = error;
	}

	@Override
	public void run() {
		owner.task.handleError(error);
	}
}
