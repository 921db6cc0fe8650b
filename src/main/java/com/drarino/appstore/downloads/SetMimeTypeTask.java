package com.drarino.appstore.downloads;

class SetMimeTypeTask implements Runnable {

	final String mimeType;
	final TaskCallbackPoster owner;

	SetMimeTypeTask(TaskCallbackPoster owner, String mimeType) {
		this.owner = owner;
		this.mimeType = mimeType;
	}

	@Override
	public void run() {
		owner.task.setMimeType(mimeType);
	}
}
