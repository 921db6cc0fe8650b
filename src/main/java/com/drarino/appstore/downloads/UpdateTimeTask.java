package com.drarino.appstore.downloads;

class UpdateTimeTask implements Runnable {

	final long timestamp;
	final TaskCallbackPoster owner;

	UpdateTimeTask(TaskCallbackPoster owner, long timestamp) {
		this.owner = owner;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		owner.task.setDownloadedLength(timestamp);
	}
}
