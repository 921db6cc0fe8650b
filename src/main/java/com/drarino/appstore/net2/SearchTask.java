/*
 * Parses a search reply into a single PageResult for a DataCallback, for StoreApi.search. The
 * HomePage's next start is always copied. Products go under tile key 1 and editor choices under
 * key 7, each only when non-empty. Success is reported as INIT_HAVE_DATA even when both lists are
 * empty.
 */
package com.drarino.appstore.net2;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.response.HomePage;
import com.drarino.appstore.response.SignedResponse;
import com.drarino.appstore.main.ui.PageResult;
import com.drarino.appstore.net.StorePostTask;

import org.json.JSONObject;

final class SearchTask extends StorePostTask {
    final DataCallback listener;

    SearchTask(JSONObject jsonParam, DataCallback callback) {
        super(jsonParam);
        listener = callback;
    }

    protected void handleResult(String result) {
        listener.onStatusChanged(LoadStatus.NET_REQUEST_FINISHED);
        if (result == null) {
            listener.onStatusChanged(LoadStatus.LOAD_FAILED);
        } else {
            SignedResponse signedResponse = new SignedResponse(result);
            HomePage response = new HomePage(signedResponse.getData());
            PageResult pageResult = new PageResult();
            pageResult.nextStart = response.getNextStart();
            if (response.getProducts().size() > 0) {
                pageResult.containerId = 0L;
                pageResult.tiles.append(1, response.getProducts());
            }
            // containerId follows the last non-empty list: products alone give 0, editor choices
            // alone or both lists give 1, and with neither it keeps the PageResult's initial
            // value.
            if (response.getEditorChoices().size() > 0) {
                pageResult.containerId = 1L;
                pageResult.tiles.append(7, response.getEditorChoices());
            }
            listener.onDataLoaded(pageResult);
            listener.onStatusChanged(LoadStatus.INIT_HAVE_DATA);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
