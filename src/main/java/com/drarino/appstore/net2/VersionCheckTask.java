/*
 * Parses the version-check reply for StoreApi.checkVersion into a ClientInfo for a DataCallback.
 * Statuses are NET_REQUEST_FINISHED, then either LOAD_FAILED or the ClientInfo followed by
 * FINISHED.
 */
package com.drarino.appstore.net2;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.response.ClientInfo;
import com.drarino.appstore.net.UpdatePostTask;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionCheckTask extends UpdatePostTask {

    final DataCallback listener;

    VersionCheckTask(JSONObject jsonParam, DataCallback callback) {
        super(jsonParam);
        listener = callback;
    }

    protected void handleResult(String result) {
        listener.onStatusChanged(LoadStatus.NET_REQUEST_FINISHED);
        if (result == null) {
            listener.onStatusChanged(LoadStatus.LOAD_FAILED);
        } else {
            try {
                // The raw result is parsed directly rather than through SignedResponse. A
                // JSONException during parsing leads to LOAD_FAILED, and nothing is delivered.
                JSONObject data = new JSONObject(result);
                ClientInfo clientInfo = new ClientInfo(data);
                listener.onDataLoaded(clientInfo);
                listener.onStatusChanged(LoadStatus.FINISHED);
            } catch (JSONException e) {
                listener.onStatusChanged(LoadStatus.LOAD_FAILED);
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
