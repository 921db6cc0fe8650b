/*
 * Handles each further page for RankListView. Status goes to the footer, and loading clears when
 * the request finishes. Entries under tile key 1 are appended, and nextOffset moves to the
 * returned next start, so the next requestMore continues from it. listContainerId and listCount
 * stay as the first page left them.
 */
package com.drarino.appstore.game;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.model.AppInfo;
import com.drarino.appstore.main.ui.PageResult;

class RankMoreCallback implements DataCallback {

    final RankListView owner;

    RankMoreCallback(RankListView owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(LoadStatus status) {
        owner.setFootViewStatus(status);
        if (status==LoadStatus.NET_REQUEST_FINISHED){
            owner.loading=false;
        }
    }

    public void onLoaded(PageResult result) {
        if (result.tiles.indexOfKey(1)>-1){
            owner.appendData(result.containerId,AppInfo.toEntities(result.tiles.get(1)));
        }
        owner.nextOffset=result.nextStart;
    }

    @Override
    public void onDataLoaded(Object response) {
        onLoaded((PageResult) response);
    }
}
