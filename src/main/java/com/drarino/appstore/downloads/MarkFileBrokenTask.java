package com.drarino.appstore.downloads;

class MarkFileBrokenTask implements Runnable {

	final String tag;
	final TaskCallbackPoster owner;

	MarkFileBrokenTask(TaskCallbackPoster owner, String tag) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public void run() {
		owner.task.handleError(DownloadError.FILE_BROKEN);
	}
}
