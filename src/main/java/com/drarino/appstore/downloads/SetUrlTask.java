/*
 * Runnable posted from onContentTypeReceived; when run, it stores the received content type on the
 * task as its MIME type.
 */
package com.drarino.appstore.downloads;

class SetUrlTask implements Runnable {

	final String mimeType;
	final TaskCallbackPoster owner;

	SetUrlTask(TaskCallbackPoster owner, String mimeType) {
		this.owner = owner;
		this.mimeType = mimeType;
	}

	@Override
	public void run() {
		owner.task.setMimeType(mimeType);
	}
}
