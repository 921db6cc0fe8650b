package com.drarino.appstore.downloads;

class SetEtagTask implements Runnable {

	final String etag;
	final TaskCallbackPoster owner;

	SetEtagTask(TaskCallbackPoster owner, String etag) {
		this.owner = owner;
		this.etag = etag;
	}

	@Override
	public void run() {
		owner.task.setEtag(etag);
	}
}
