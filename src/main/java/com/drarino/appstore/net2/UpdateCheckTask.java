/*
 * Reads the update-check reply for StoreApi.checkUpdate and delivers it as a ListResponse to a
 * DataCallback. Like VersionCheckTask, it extends UpdatePostTask rather than StorePostTask. A null
 * result gives LOAD_FAILED after NET_REQUEST_FINISHED; otherwise the ListResponse is delivered and
 * no further status is sent.
 */
package com.drarino.appstore.net2;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.response.ListResponse;
import com.drarino.appstore.response.SignedResponse;
import com.drarino.appstore.net.UpdatePostTask;

import org.json.JSONObject;

final class UpdateCheckTask extends UpdatePostTask {
    final DataCallback listener;

    UpdateCheckTask(JSONObject jsonParam, DataCallback callback) {
        super(jsonParam);
        listener = callback;
    }

    protected void handleResult(String result) {
        listener.onStatusChanged(LoadStatus.NET_REQUEST_FINISHED);
        if (result == null) {
            listener.onStatusChanged(LoadStatus.LOAD_FAILED);
        } else {
            SignedResponse signedResponse = new SignedResponse(result);
            ListResponse listResponse = new ListResponse(signedResponse.getData());
            listener.onDataLoaded(listResponse);
        }

    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
