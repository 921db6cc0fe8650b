package com.drarino.appstore.downloads;

class SetEtagTask implements Runnable {

	final String fileName;
	final TaskCallbackPoster owner;

	SetEtagTask(TaskCallbackPoster owner, String fileName) {
		this.owner = owner;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		owner.task.setEtag(fileName);
	}
}
