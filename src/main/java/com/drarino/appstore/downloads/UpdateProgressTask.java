/*
 * Runnable posted from onProgressRatio. When run, it refreshes the task's network type from the
 * app context before reporting progress, so each report sees the current network.
 */
package com.drarino.appstore.downloads;

import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.NetworkUtils;

class UpdateProgressTask implements Runnable {

	final double progress;
	final TaskCallbackPoster owner;

	UpdateProgressTask(TaskCallbackPoster owner, double progress) {
		this.owner = owner;
		this.progress = progress;
	}

	@Override
	public void run() {
		owner.task.networkType = NetworkUtils.getNetworkState(AppContext.getAppContext());
		owner.task.reportProgress(progress);
	}
}
