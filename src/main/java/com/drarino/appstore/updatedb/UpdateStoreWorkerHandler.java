/*
 * Dispatches worker-thread requests by message code: 1 loads the whole table, 2 inserts a row, 3
 * deletes a list of rows, 4 updates a row. When the caller asked for feedback, inserts and updates
 * post a message back to the UI handler. Deletes never post one.
 */
package com.drarino.appstore.updatedb;

import android.os.Handler;
import android.os.Message;

import com.drarino.appstore.update.UpdateInfo;

import java.util.List;

class UpdateStoreWorkerHandler extends Handler {
    final UpdateStoreThread owner;

    UpdateStoreWorkerHandler(UpdateStoreThread owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Decodes the needFeedback flag that postToWorker packed into arg1.
        boolean needFeedback = msg.arg1 == 1;
        Object data = null;
        if (msg.obj != null) {
            data = msg.obj;
        }
        switch (msg.what)
        {
            case 1:
                owner.store.loadUpdates();
                break;
            case 2:
                // These asserts take effect only when assertions are enabled; otherwise a wrong
                // payload type fails at the cast.
                assert data instanceof UpdateInfo;
                UpdateInfo info = (UpdateInfo) data;
                owner.store.insertRow(info);
                if (needFeedback) {
                    owner.store.postToUi(3, 0, 0, info);
                }
                break;
            case 3:
                assert data instanceof List;
                List updates = (List) data;
                owner.store.deleteRows(updates);
                break;
            case 4:
                assert data instanceof UpdateInfo;
                UpdateInfo changedInfo = (UpdateInfo) data;
                owner.store.updateRow(changedInfo);
                if (needFeedback) {
                    // The UI handler answers code 5 with listener.onUpdateChanged().
                    owner.store.postToUi(5, 0, 0, changedInfo);
                }
                break;
        }
    }
}
