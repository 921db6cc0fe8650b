/*
 * Stores the binder read in transaction 1 as the service's remoteBinder, on the mainHandler
 * thread.
 */
package com.drarino.appstore.downloads;

import android.os.IBinder;

class BinderAttachTask implements Runnable {
	final DownloadBinder owner;
	final IBinder binder;

	BinderAttachTask(DownloadBinder inst, IBinder ibinder) {
		super();
		owner = inst;
		binder = ibinder;
		return;
	}

	public void run() {
		owner.service.remoteBinder = this.binder;
		return;
	}
}
