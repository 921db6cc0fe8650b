/*
 * Worker thread body: gives the thread a Looper, installs the worker handler on the store, then
 * processes messages.
 */
package com.drarino.appstore.updatedb;

import android.os.Looper;

class UpdateStoreThread implements Runnable {
    final UpdateStore store;

    UpdateStoreThread(UpdateStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        Looper.prepare();
        store.workerHandler = new UpdateStoreWorkerHandler(this);
        // Queued before the loop starts, so the initial load is the first message the worker
        // handles.
        store.postToWorker(1, false, 0, null);
        Looper.loop();
    }
}
