/*
 * Builds a PageResult of Channel objects from the reply to StoreApi.loadRecommendProducts, which
 * posts to the same path as loadRecommendList but is parsed differently. The products array is
 * read straight from the signed data, and the channels go under tile key 4. Paging is computed
 * from the request rather than from the reply.
 */
package com.drarino.appstore.net2;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.model.Channel;
import com.drarino.appstore.api.params.ListParams;
import com.drarino.appstore.response.SignedResponse;
import com.drarino.appstore.main.ui.PageResult;
import com.drarino.appstore.net.StorePostTask;
import com.drarino.appstore.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RecommendProductTask extends StorePostTask {
    final DataCallback listener;
    /**
     * The same ListParams that was sent. With start 0 and count 20 the next start becomes 20,
     * whether or not the reply held 20 products.
     */
    final ListParams request;

    RecommendProductTask(JSONObject jsonParam, DataCallback callback, ListParams request) {
        super(jsonParam);
        listener = callback;
        this.request = request;
    }

    protected void handleResult(String result) {
        listener.onStatusChanged(LoadStatus.NET_REQUEST_FINISHED);
        if (result == null) {
            listener.onStatusChanged(LoadStatus.LOAD_FAILED);
        } else {

            PageResult pageResult = new PageResult();
            List<Channel> products = new ArrayList<Channel>();
            SignedResponse signedResponse = new SignedResponse(result);
            JSONObject data = signedResponse.getData();
            JSONArray array = JsonUtils.optJSONArray(data, "products");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = null;
                try {
                    // A JSONException for one entry skips only that entry, so the rest of the page
                    // is still collected in order.
                    obj = array.getJSONObject(i);
                    products.add(new Channel(obj));
                } catch (JSONException e) {
                    continue;
                }
            }
            pageResult.tiles.append(4, products);
            // the next page starts right after the requested range
            pageResult.nextStart = request.getStart() + request.getCount();

            listener.onDataLoaded(pageResult);
            listener.onStatusChanged(products.size() > 0 ? LoadStatus.PULL_MORE_HAVE_DATA : LoadStatus.PULL_MORE_NO_DATA);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
