package com.drarino.appstore.downloads;

class SetTotalSizeTask implements Runnable {

	final long totalSize;
	final TaskCallbackPoster owner;

	SetTotalSizeTask(TaskCallbackPoster owner, long totalSize) {
		this.owner = owner;
		this.totalSize = totalSize;
	}

	@Override
	public void run() {
		owner.task.setTotalSize(totalSize);
	}
}
