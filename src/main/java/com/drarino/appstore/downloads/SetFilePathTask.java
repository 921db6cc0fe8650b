package com.drarino.appstore.downloads;

class SetFilePathTask implements Runnable {

	final String filePath;
	final TaskCallbackPoster owner;

	SetFilePathTask(TaskCallbackPoster owner, String filePath) {
		this.owner = owner;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		owner.task.setFilePath(filePath);
	}
}
