/*
 * Runnable posted from onEtagReceived; running it stores the received etag on the owner's download
 * task.
 */
package com.drarino.appstore.downloads;

class SetFileNameTask implements Runnable {

	final String etag;
	final TaskCallbackPoster owner;

	SetFileNameTask(TaskCallbackPoster owner, String etag) {
		this.owner = owner;
		this.etag = etag;
	}

	@Override
	public void run() {
		owner.task.setEtag(etag);
	}
}
