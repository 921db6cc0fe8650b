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
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        // The callback binder is sent with code 1. Saved downloads are restored and pending tasks
        // flushed only if this transact succeeds.
        parcel.writeStrongBinder(service.callback);
        if (service.transact(1, parcel, parcel1, 0)) {
            service.restoreTasks(parcel1.readString());
            Iterator iterator1 = service.pendingTasks.iterator();
            while (iterator1.hasNext()) {
                if (service.isServiceAlive()) {
                    // Each pending task is dispatched with its stored delay and immediate flag,
                    // then removed.
                    PendingDownload pendingdownload = (PendingDownload) iterator1.next();
                    service.dispatchTask(pendingdownload.task, pendingdownload.delay, pendingdownload.immediate, true);
                    iterator1.remove();
                } else {
                    break;
                }
            }
        }
        parcel1.recycle();
        // Cleared whether or not the transact succeeded, so a later start attempt is not blocked.
        service.serviceStarting = false;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        service.remoteService = null;
    }
}
