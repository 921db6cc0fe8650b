/*
 * Runnable posted from onFileReady; when run, it hands the ready file's path to the download task
 * through setFilePath.
 */
package com.drarino.appstore.downloads;

class SetMessageTask implements Runnable {

	final String filePath;
	final TaskCallbackPoster owner;

	SetMessageTask(TaskCallbackPoster owner, String filePath) {
		this.owner = owner;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		owner.task.setFilePath(filePath);
	}
}
