package com.drarino.appstore.downloads;

class UpdateStatusTask implements Runnable {

	final DownloadError status;
	final TaskCallbackPoster owner;

	UpdateStatusTask(TaskCallbackPoster owner, DownloadError status) {
		this.owner = owner;
		this.status = status;
	}

	@Override
	public void run() {
		owner.task.handleError(status);
	}
}
