/*
 * Runnable posted from onSuccess; running it tells the task's callback of success, identified by
 * the task's unique id.
 */
package com.drarino.appstore.downloads;

class NotifyStateTask implements Runnable {

	final TaskCallbackPoster owner;

	NotifyStateTask(TaskCallbackPoster owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.task.callback.onSuccess(owner.task.info.getUniqueId());
	}
}
