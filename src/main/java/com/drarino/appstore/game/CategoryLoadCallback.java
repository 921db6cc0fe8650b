/*
 * Handles the first-page response for CategoryListView. Status updates go to the list's main
 * status and clear loadingMore once the network request finishes. When data arrives, tiles under
 * key 4 replace the list contents. In every case the callback also stores a follow-up ListParams
 * and sets enableLoadMore, which later loadNextPage calls rely on.
 */
package com.drarino.appstore.game;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.model.Channel;
import com.drarino.appstore.api.params.ListParams;
import com.drarino.appstore.main.ui.PageResult;

class CategoryLoadCallback implements DataCallback {

    final CategoryListView owner;

    CategoryLoadCallback(CategoryListView owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(LoadStatus status) {
        owner.setStatus(status);
        if (status == LoadStatus.NET_REQUEST_FINISHED) {
            owner.loadingMore = false;
        }
    }

    public void onLoaded(PageResult result) {
        // If key 4 is missing, the current rows stay, but the follow-up request is still built
        // below.
        if (result.tiles.indexOfKey(4) > -1) {
            owner.clearData();
            owner.appendData(result.containerId, Channel.wrapList(result.tiles.get(4)));
            owner.setFootViewStatus(LoadStatus.PULL_MORE_NO_DATA);
            owner.nextOffset = result.nextStart;
        }
        owner.request = new ListParams();
        owner.request.setContainerId(result.containerId);
        owner.request.setCount(result.count);
        owner.request.setStart(result.nextStart);
        // Later pages ask for list type 3, starting at the next start the server returned.
        owner.request.setListType(3);
        owner.enableLoadMore = true;
    }

    @Override
    public void onDataLoaded(Object response) {
        onLoaded((PageResult) response);
    }
}
