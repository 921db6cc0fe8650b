/*
 * Runnable posted from onBrokenFile; when run, it passes DownloadError.FILE_BROKEN to the owner
 * task's error handling.
 */
package com.drarino.appstore.downloads;

class MarkFileBrokenTask implements Runnable {

	final String filePath;
	final TaskCallbackPoster owner;

	MarkFileBrokenTask(TaskCallbackPoster owner, String filePath) {
		this.owner = owner;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		owner.task.handleError(DownloadError.FILE_BROKEN);
	}
}
