package com.drarino.appstore.downloads;

class SetUrlTask implements Runnable {

	final String url;
	final TaskCallbackPoster owner;

	SetUrlTask(TaskCallbackPoster owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		owner.task.setExtra(url);
	}
}
