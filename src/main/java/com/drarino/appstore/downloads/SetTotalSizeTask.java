package com.drarino.appstore.downloads;

class SetTotalSizeTask implements Runnable {

	final long timestamp;
	final TaskCallbackPoster owner;

	SetTotalSizeTask(TaskCallbackPoster owner, long timestamp) {
		this.owner = owner;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		owner.task.setTotalSize(timestamp);
	}
}
