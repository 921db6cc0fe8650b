/*
 * Handles each follow-up page for CategoryListView. Status goes to the footer, not the main
 * status, and loadingMore clears when the request finishes. Rows under tile key 4 are appended.
 * The shared request's start moves to the returned next start, so the next loadNextPage call picks
 * up from there.
 */
package com.drarino.appstore.game;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.model.Channel;
import com.drarino.appstore.main.ui.PageResult;

class CategoryMoreCallback implements DataCallback {

    final CategoryListView owner;

    CategoryMoreCallback(CategoryListView owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(LoadStatus status) {
        if (status == LoadStatus.NET_REQUEST_FINISHED){
            owner.loadingMore=false;
        }
        owner.setFootViewStatus(status);
    }

    public void onLoaded(PageResult result) {
        if (result.tiles.indexOfKey(4)>-1){
            owner.appendData(result.containerId,Channel.wrapList(result.tiles.get(4)));
        }
        owner.request.setStart(result.nextStart);
        owner.nextOffset=result.count;
    }

    @Override
    public void onDataLoaded(Object response) {
        onLoaded((PageResult) response);
    }
}
