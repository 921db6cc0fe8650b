package com.drarino.appstore.downloads;

class SetMimeTypeTask implements Runnable {

	final String url;
	final TaskCallbackPoster owner;

	SetMimeTypeTask(TaskCallbackPoster owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		owner.task.setMimeType(url);
	}
}
