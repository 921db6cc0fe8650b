/*
 * On each broadcast, checks current connectivity rather than the intent's contents. When connected
 * it calls resumeWaitingTasks on the service; otherwise it calls resumeAutoPausedTasks.
 */
package com.drarino.appstore.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.NetworkUtils;

class NetworkReceiver extends BroadcastReceiver {
	
    final DownloadService service;

    NetworkReceiver(DownloadService service) {
		super();
		this.service = service;
	}

	@Override
    public void onReceive(final Context ctx, Intent intent) {
        if (NetworkUtils.isConnected(AppContext.getAppContext())) {
            service.resumeWaitingTasks();
        } else {
            service.resumeAutoPausedTasks();
        }
    }
}
