/*
 * Converts one page of a recommendation list into a PageResult for a DataCallback, for
 * StoreApi.loadRecommendList. After NET_REQUEST_FINISHED, a null result gives LOAD_FAILED.
 * Otherwise the ProductPage's products go under tile key 1 with the page's own next start, and the
 * status then tells whether any items came.
 */
package com.drarino.appstore.net2;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.response.ProductPage;
import com.drarino.appstore.response.SignedResponse;
import com.drarino.appstore.main.ui.PageResult;
import com.drarino.appstore.net.StorePostTask;

import java.util.List;

import org.json.JSONObject;

final class RecommendListTask extends StorePostTask {
    final DataCallback listener;

    RecommendListTask(JSONObject jsonParam, DataCallback callback) {
        super(jsonParam);
        listener = callback;
    }

    protected void handleResult(String result) {
        listener.onStatusChanged(LoadStatus.NET_REQUEST_FINISHED);
        if (result == null) {
            listener.onStatusChanged(LoadStatus.LOAD_FAILED);
        } else {

            PageResult pageResult = new PageResult();
            SignedResponse signedResponse = new SignedResponse(result);
            ProductPage page = new ProductPage(signedResponse.getData());
            List products = page.getProducts();
            pageResult.tiles.append(1, products);
            pageResult.nextStart = page.getNextStart();

            listener.onDataLoaded(pageResult);
            // The status comes after the data. One or more products give PULL_MORE_HAVE_DATA,
            // while an empty list gives PULL_MORE_NO_DATA, and the empty PageResult is still
            // delivered first.
            listener.onStatusChanged(products.size() > 0 ? LoadStatus.PULL_MORE_HAVE_DATA : LoadStatus.PULL_MORE_NO_DATA);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
