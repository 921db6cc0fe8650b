/*
 * Runnable posted from onLastModifiedReceived; when run on the task's handler, it stores the
 * last-modified value on the download task.
 */
package com.drarino.appstore.downloads;

class SetErrorTask implements Runnable {

	final String lastModified;
	final TaskCallbackPoster owner;

	SetErrorTask(TaskCallbackPoster owner, String lastModified) {
		this.owner = owner;
		this.lastModified = lastModified;
	}

	@Override
	public void run() {
		owner.task.setLastModified(lastModified);
	}
}
