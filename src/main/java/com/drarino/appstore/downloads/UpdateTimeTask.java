/*
 * Carries a total size from the listener callback to the handler's thread and applies it there to
 * the owner's task.
 */
package com.drarino.appstore.downloads;

class UpdateTimeTask implements Runnable {

	final long totalSize;
	final TaskCallbackPoster owner;

	UpdateTimeTask(TaskCallbackPoster owner, long totalSize) {
		this.owner = owner;
		this.totalSize = totalSize;
	}

	@Override
	public void run() {
		owner.task.setTotalSize(totalSize);
	}
}
