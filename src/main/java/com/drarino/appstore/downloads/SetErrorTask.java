package com.drarino.appstore.downloads;

class SetErrorTask implements Runnable {

	final String errorMessage;
	final TaskCallbackPoster owner;

	SetErrorTask(TaskCallbackPoster owner, String errorMessage) {
		this.owner = owner;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run() {
		owner.task.setChecksum(errorMessage);
	}
}
