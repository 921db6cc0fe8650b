/*
 * Pauses one task with true, passing REACH_MAX_NUM's ordinal when its info is marked paused by max
 * num, and -1 otherwise.
 */
package com.drarino.appstore.downloads;

class StopTask implements Runnable {
	
	final DownloadService service;
	final DownloadTask task;
	
	StopTask(DownloadService service, DownloadTask task) {
		super();
		this.service = service;
		this.task = task;
	}
	
	@Override
	public void run() {
		task.pause(true,
                task.getInfo().isPausedByMaxNum() ? DownloadError.REACH_MAX_NUM.ordinal() : -1);
	}
}
