/*
 * Splits a recommendation page, requested by tag through StoreApi.loadRecommendPage, into one
 * PageResult per tile for a DataCallback. After NET_REQUEST_FINISHED, a null result gives
 * LOAD_FAILED. Otherwise each CardListResponse from the TileList becomes its own PageResult,
 * carrying the tile's type as key plus its items, next start, container id and count. A single
 * FINISHED closes the sequence after all tiles.
 */
package com.drarino.appstore.net2;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.api.CardListResponse;
import com.drarino.appstore.response.SignedResponse;
import com.drarino.appstore.response.TileList;
import com.drarino.appstore.main.ui.PageResult;
import com.drarino.appstore.net.StorePostTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class RecommendPageTask extends StorePostTask {
    final DataCallback listener;

    RecommendPageTask(JSONObject jsonParam, DataCallback callback) {
        super(jsonParam);
        listener = callback;
    }

    protected void handleResult(String result) {
        listener.onStatusChanged(LoadStatus.NET_REQUEST_FINISHED);
        if (result == null) {
            listener.onStatusChanged(LoadStatus.LOAD_FAILED);
        } else {
            SignedResponse signedResponse = new SignedResponse(result);

            TileList tileList = new TileList(signedResponse.getData());
            List<CardListResponse> list = tileList.getTiles();
            // every tile is delivered to the listener as its own page result
            for (int i = 0; i < list.size(); i++) {
                CardListResponse data = list.get(i);
                ArrayList items = data.getItems();
                PageResult pageResult = new PageResult();
                pageResult.tiles.append(data.getType(), items);
                pageResult.nextStart = data.getNextStart();
                pageResult.containerId = data.getContainerId();
                pageResult.count = data.getCount();
                listener.onDataLoaded(pageResult);
            }
            // Sent once after the loop. A page with three tiles produces three onDataLoaded calls
            // and then FINISHED, and an empty tile list produces FINISHED alone.
            listener.onStatusChanged(LoadStatus.FINISHED);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
