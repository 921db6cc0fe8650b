/*
 * Parses the reply to the request sent by StoreApi.loadAboutUs into a list for a DataCallback.
 * handleResult first reports NET_REQUEST_FINISHED. A null result then gives LOAD_FAILED; otherwise
 * the items of a DataList built from the signed response's data are delivered, and no further
 * status follows.
 */
package com.drarino.appstore.net2;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.response.DataList;
import com.drarino.appstore.response.SignedResponse;
import com.drarino.appstore.net.StorePostTask;

import org.json.JSONObject;

final class AboutUsTask extends StorePostTask {
    final DataCallback listener;

    AboutUsTask(JSONObject jsonParam, DataCallback callback) {
        super(jsonParam);
        this.listener = callback;
    }

    protected void handleResult(String result) {
        listener.onStatusChanged(LoadStatus.NET_REQUEST_FINISHED);
        if (result == null) {
            listener.onStatusChanged(LoadStatus.LOAD_FAILED);
        } else {
            SignedResponse signedResponse = new SignedResponse(result);
            DataList dataList = new DataList(signedResponse.getData());
            listener.onDataLoaded(dataList.getItems());
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
