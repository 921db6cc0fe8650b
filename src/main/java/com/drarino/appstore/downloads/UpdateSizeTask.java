package com.drarino.appstore.downloads;

class UpdateSizeTask implements Runnable {

	final long length;
	final TaskCallbackPoster owner;

	UpdateSizeTask(TaskCallbackPoster owner, long length) {
		this.owner = owner;
		this.length = length;
	}

	@Override
	public void run() {
		// Bytes are reported only while isComplete() is true; otherwise this update is dropped.
		if (owner.task.isComplete()) {
			owner.task.reportBytes(length);
		}
	}
}
