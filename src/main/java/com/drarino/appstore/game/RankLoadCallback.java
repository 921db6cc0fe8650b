/*
 * Handles the first-page response for RankListView. Status updates set the main status and clear
 * loading once the network request finishes. When tiles under key 1 are present, the list is
 * cleared and refilled, and its status depends on whether any entries came back. Either way, the
 * paging values and the loaded flag are stored for requestMore.
 */
package com.drarino.appstore.game;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.model.AppInfo;
import com.drarino.appstore.main.ui.PageResult;

class RankLoadCallback implements DataCallback {

    final RankListView owner;

    RankLoadCallback(RankListView owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(LoadStatus status) {
        owner.setStatus(status);
        if (status==LoadStatus.NET_REQUEST_FINISHED){
            owner.loading=false;
        }
    }

    public void onLoaded(PageResult result) {
        if (result.tiles.indexOfKey(1) > -1) {
            owner.clearData();
            owner.appendData(result.containerId, AppInfo.toEntities(result.tiles.get(1)));
            // For example, an empty key-1 tile list leaves the size at 0 and selects INIT_NO_DATA.
            owner.setStatus(owner.getData().size() > 0 ? LoadStatus.INIT_HAVE_DATA : LoadStatus.INIT_NO_DATA);
        }
        owner.listContainerId=result.containerId;
        owner.listCount=result.count;
        owner.nextOffset=result.nextStart;
        owner.loaded=true;
    }

    @Override
    public void onDataLoaded(Object response) {
        onLoaded((PageResult) response);
    }
}
