package com.drarino.appstore.downloads;

class SetLastModifiedTask implements Runnable {

	final String lastModified;
	final TaskCallbackPoster owner;

	SetLastModifiedTask(TaskCallbackPoster owner, String lastModified) {
		this.owner = owner;
		this.lastModified = lastModified;
	}

	@Override
	public void run() {
		owner.task.setLastModified(lastModified);
	}
}
