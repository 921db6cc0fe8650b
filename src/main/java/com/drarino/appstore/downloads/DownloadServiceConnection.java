/*
 * Connects the local side to the bound download service. On connect it registers the callback
 * binder, restores the tasks the service reports, then sends the downloads queued while unbound,
 * in order.
 */
package com.drarino.appstore.downloads;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.Iterator;

class DownloadServiceConnection implements ServiceConnection {
    final DownloadRequester service;

    DownloadServiceConnection(DownloadRequester service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder ibinder) {
        service.remoteService = ibinder;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeStrongBinder(service.callback);
        // Transaction 1 sends the callback binder, and its reply string holds the state passed to
        // restoreTasks; if the call fails, nothing is restored or flushed.
        if (service.transact(1, data, reply, 0)) {
            service.restoreTasks(reply.readString());
            Iterator iterator = service.pendingTasks.iterator();
            while (iterator.hasNext()) {
                if (service.isServiceAlive()) {
                    PendingDownload pendingdownload = (PendingDownload) iterator.next();
                    service.dispatchTask(pendingdownload.task, pendingdownload.delay, pendingdownload.immediate, true);
                    // A task is removed only after dispatch, so tasks left when the service stops
                    // answering stay queued for the next connection.
                    iterator.remove();
                } else {
                    break;
                }
            }
        }
        reply.recycle();
        service.serviceStarting = false;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        service.remoteService = null;
    }
}
