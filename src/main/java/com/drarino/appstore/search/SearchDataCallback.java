/*
 * Receives the result of the hot-keyword request for SearchFragment. A NET_REQUEST_FINISHED status
 * clears the fragment's loading flag, so loadHotSearch can start another request. Loaded data is
 * cast to a List, shown as tags and added to the fragment's offset.
 */
package com.drarino.appstore.search;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;

import java.util.List;

class SearchDataCallback implements DataCallback {
    SearchDataCallback(SearchFragment search) {
        fragment = search;
    }

    final SearchFragment fragment ;

    @Override
    public void onStatusChanged(LoadStatus status) {
        if (status == LoadStatus.NET_REQUEST_FINISHED) {
            fragment.loading = false;
        }
    }

    @Override
    public void onDataLoaded(Object data) {
        onListLoaded((List)data);
    }

    public void onListLoaded(List result) {
        // A null result leaves the tags and the offset unchanged.
        if (result == null) {
            return;
        }
        // Results that arrive after the fragment is inactive are dropped, and the offset stays as
        // it was.
        if (fragment.isActive()) {
            fragment.showHotSearch(result);
            fragment.offset += result.size();
        }
    }
}
