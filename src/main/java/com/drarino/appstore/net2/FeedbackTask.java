/*
 * Reads the server's answer to a feedback submission and gives its result code to a DataCallback.
 * After NET_REQUEST_FINISHED, a null result yields LOAD_FAILED. Otherwise the signed data is
 * wrapped in a ResultStatus, its code is delivered, and FINISHED closes the sequence.
 */
package com.drarino.appstore.net2;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.response.ResultStatus;
import com.drarino.appstore.response.SignedResponse;
import com.drarino.appstore.net.StorePostTask;

import org.json.JSONObject;

final class FeedbackTask extends StorePostTask {
    final DataCallback listener;

    FeedbackTask(JSONObject jsonParam, DataCallback callback) {
        super(jsonParam);
        listener = callback;
    }

    protected void handleResult(String result) {
        listener.onStatusChanged(LoadStatus.NET_REQUEST_FINISHED);
        if (result == null) {
            listener.onStatusChanged(LoadStatus.LOAD_FAILED);
        } else {
            SignedResponse signedResponse = new SignedResponse(result);
            ResultStatus data = new ResultStatus(signedResponse.getData());
            if (data != null) {
                listener.onDataLoaded(data.getResultCode());
            }
            // FINISHED follows the result code whatever that code is, so only the delivered value
            // tells acceptance apart from rejection.
            listener.onStatusChanged(LoadStatus.FINISHED);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
