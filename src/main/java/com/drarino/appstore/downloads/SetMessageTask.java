package com.drarino.appstore.downloads;

class SetMessageTask implements Runnable {

	final String message;
	final TaskCallbackPoster owner;

	SetMessageTask(TaskCallbackPoster owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		owner.task.setFilePath(message);
	}
}
