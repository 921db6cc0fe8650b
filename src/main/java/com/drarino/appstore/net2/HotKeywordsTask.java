/*
 * Turns the hot-keyword reply requested by StoreApi.loadHotKeywords into SearchSuggestion objects
 * for a DataCallback. After NET_REQUEST_FINISHED, a null result gives LOAD_FAILED and a reply
 * without a data object gives INIT_NO_DATA. Otherwise each keyword is wrapped and the whole list
 * is delivered as one ArrayList, with no FINISHED status afterwards.
 */
package com.drarino.appstore.net2;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.model.SearchHint;
import com.drarino.appstore.response.KeywordList;
import com.drarino.appstore.response.SignedResponse;
import com.drarino.appstore.search.SearchSuggestion;
import com.drarino.appstore.net.StorePostTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class HotKeywordsTask extends StorePostTask {
    final DataCallback listener;

    HotKeywordsTask(JSONObject jsonParam, DataCallback callback) {
        super(jsonParam);
        listener = callback;
    }

    protected void handleResult(String result) {
        listener.onStatusChanged(LoadStatus.NET_REQUEST_FINISHED);
        if (result == null) {
            listener.onStatusChanged(LoadStatus.LOAD_FAILED);
        } else {
            SignedResponse signedResponse = new SignedResponse(result);
            JSONObject data = signedResponse.getData();
            // A missing data object is kept apart from a failed request: a reply did arrive, so
            // INIT_NO_DATA is reported rather than LOAD_FAILED.
            if (data == null) {
                listener.onStatusChanged(LoadStatus.INIT_NO_DATA);
            } else {
                KeywordList keywordList = new KeywordList(signedResponse.getData());
                List<SearchHint> keywords = keywordList.getKeywords();
                ArrayList<SearchSuggestion> items = new ArrayList<SearchSuggestion>();
                // Produces one suggestion per SearchHint in the same order. An empty keyword list
                // still results in an empty ArrayList being delivered.
                for (int i = 0; i < keywords.size(); i++) {
                    items.add(new SearchSuggestion(keywords.get(i)));
                }
                listener.onDataLoaded(items);
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
