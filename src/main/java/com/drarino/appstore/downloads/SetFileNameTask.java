package com.drarino.appstore.downloads;

class SetFileNameTask implements Runnable {

	final String fileName;
	final TaskCallbackPoster owner;

	SetFileNameTask(TaskCallbackPoster owner, String fileName) {
		this.owner = owner;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		owner.task.setName(fileName);
	}
}
