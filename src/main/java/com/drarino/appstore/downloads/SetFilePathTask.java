package com.drarino.appstore.downloads;

class SetFilePathTask implements Runnable {

	final String message;
	final TaskCallbackPoster owner;

	SetFilePathTask(TaskCallbackPoster owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		owner.task.setFilePath(message);
	}
}
