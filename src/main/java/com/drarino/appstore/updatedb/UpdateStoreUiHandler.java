/*
 * Runs store results on the handler's thread. Code 1 hands the loaded list to the listener and
 * marks the store loaded; code 5 reports a changed row.
 */
package com.drarino.appstore.updatedb;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class UpdateStoreUiHandler extends Handler {
    final UpdateStore store;

    UpdateStoreUiHandler(UpdateStore store) {
        this.store = store;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            case 1:
                // The listener is called before loaded is set to true.
                store.listener.onListLoaded((List) msg.obj);
                store.loaded = true;
                break;
            case 5:
                store.listener.onUpdateChanged();
            default:
                break;
        }
    }
}
