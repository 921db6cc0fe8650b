/*
 * Handles a start request on the service's handler thread by creating a task for an id the service
 * does not hold yet.
 */
package com.drarino.appstore.downloads;

class StartTask implements Runnable {
	final DownloadBinder owner;
	final OKDownloadInfo info;
    final boolean forceStart;
    final boolean autoResume;
    final long delayMillis;
	
	StartTask(DownloadBinder inst, OKDownloadInfo info, boolean forceStart, boolean autoResume, long delayMillis) {
		super();
		this.owner = inst;
        this.info = info;
        this.forceStart = forceStart;
        this.autoResume = autoResume;
        this.delayMillis = delayMillis;
		return;
	}

	@Override
	public void run() {
		DownloadTask task = owner.service.tasks.get(info.getUniqueId());
        if(task == null){
            task = owner.service.createTask(info);
            // The new task is scheduled if the start is forced, if it is already IN_PROGRESS, or
            // if it is auto-resuming a PAUSED task marked paused by max num. A known id does
            // nothing.
            if(forceStart || task.getStatus() == DownloadStatus.IN_PROGRESS || (autoResume && task.getStatus() == DownloadStatus.PAUSED && info.isPausedByMaxNum())){
                owner.service.scheduleDownload(task, delayMillis, autoResume);
            }
        }
		return;
	}
}
