package com.drarino.appstore.downloads;

class SetLastModifiedTask implements Runnable {

	final String errorMessage;
	final TaskCallbackPoster owner;

	SetLastModifiedTask(TaskCallbackPoster owner, String errorMessage) {
		this.owner = owner;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run() {
		owner.task.setLastModified(errorMessage);
	}
}
