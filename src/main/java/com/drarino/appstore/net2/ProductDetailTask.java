/*
 * Parses the product detail reply for StoreApi.loadProductDetail into an AppDetail and hands it to
 * a DataCallback. Statuses run NET_REQUEST_FINISHED, then either LOAD_FAILED or the AppDetail
 * followed by FINISHED.
 */
package com.drarino.appstore.net2;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.response.AppDetail;
import com.drarino.appstore.response.SignedResponse;
import com.drarino.appstore.net.StorePostTask;

import org.json.JSONObject;

final class ProductDetailTask extends StorePostTask {
    final DataCallback listener;

    ProductDetailTask(JSONObject jsonParam, DataCallback callback) {
        super(jsonParam);
        listener = callback;
    }

    protected void handleResult(String result) {
        listener.onStatusChanged(LoadStatus.NET_REQUEST_FINISHED);
        if (result == null) {
            listener.onStatusChanged(LoadStatus.LOAD_FAILED);
        } else {
            // Any RuntimeException inside this block, whether from parsing or from the listener's
            // own onDataLoaded, is turned into LOAD_FAILED. If it arises after delivery, the
            // listener has already received the AppDetail.
            try {
                SignedResponse signedResponse = new SignedResponse(result);
                JSONObject json = signedResponse.getData();
                AppDetail appDetail = new AppDetail(json);
                listener.onDataLoaded(appDetail);
                listener.onStatusChanged(LoadStatus.FINISHED);
            } catch (RuntimeException e) {
                listener.onStatusChanged(LoadStatus.LOAD_FAILED);
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
