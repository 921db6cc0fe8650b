/*
 * Handles the server reply to the comment sent by StoreApi.submitComment and passes an icon URL to
 * a DataCallback on success. onPostExecute forwards the raw result to handleResult, which reports
 * NET_REQUEST_FINISHED before anything else. A null result means LOAD_FAILED. Otherwise the signed
 * data is read as a ResultIcon, and its result code picks the status.
 */
package com.drarino.appstore.net2;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.response.ResultIcon;
import com.drarino.appstore.response.SignedResponse;
import com.drarino.appstore.net.StorePostTask;

import org.json.JSONObject;

final class CommentInitTask extends StorePostTask {
    /**
     * Receives every status and the icon URL. It is set once in the constructor.
     */
    final DataCallback listener;

    CommentInitTask(JSONObject jsonParam, DataCallback callback) {
        super(jsonParam);
        listener = callback;
    }

    protected void handleResult(String result) {
        listener.onStatusChanged(LoadStatus.NET_REQUEST_FINISHED);
        if (result == null) {
            listener.onStatusChanged(LoadStatus.LOAD_FAILED);
        } else {
            SignedResponse signedResponse = new SignedResponse(result);
            ResultIcon resultIcon = new ResultIcon(signedResponse.getData());
            // Only RESULT_SUCCESS counts as success. INIT_HAVE_DATA is sent before the icon URL,
            // while any other code gives INIT_NO_DATA and no data. Neither branch sends FINISHED.
            if (resultIcon.getResultCode() == ResultIcon.RESULT_SUCCESS) {
                listener.onStatusChanged(LoadStatus.INIT_HAVE_DATA);
                listener.onDataLoaded(resultIcon.getIconUrl());
            } else {
                listener.onStatusChanged(LoadStatus.INIT_NO_DATA);
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
