/*
 * Runnable posted from onProgress. It forwards the byte count only while the task's isComplete()
 * returns true, and otherwise drops it.
 */
package com.drarino.appstore.downloads;

class UpdateSizeTask implements Runnable {

	final long downloadedBytes;
	final TaskCallbackPoster owner;

	UpdateSizeTask(TaskCallbackPoster owner, long downloadedBytes) {
		this.owner = owner;
		this.downloadedBytes = downloadedBytes;
	}

	@Override
	public void run() {
		if (owner.task.isComplete()) {
			owner.task.reportBytes(downloadedBytes);
		}
	}
}
