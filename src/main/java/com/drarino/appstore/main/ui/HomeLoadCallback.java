/*
 * Handles the first-page result for an AppListView, filling both its header and its list. Tile
 * slot 2 feeds banners, slot 3 tags, slot 7 an app row only on the page named Home (ignoring
 * case), and slot 1 replaces the list and rebuilds the paging parameters that FootLoadCallback
 * later advances. Status changes go only to the main panel, and NET_REQUEST_FINISHED clears the
 * loading flag.
 */
package com.drarino.appstore.main.ui;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.model.AppInfo;
import com.drarino.appstore.model.Banner;
import com.drarino.appstore.api.params.ListParams;

class HomeLoadCallback implements DataCallback {
    final AppListView host;

    HomeLoadCallback(AppListView appListView) {
        host = appListView;
    }


    @Override
    public void onStatusChanged(LoadStatus status) {
        host.setStatus(status);
        if (status== LoadStatus.NET_REQUEST_FINISHED){
            host.loading = false;
        }
    }

    public void handleResult(final PageResult data) {
        if (data.tiles.indexOfKey(2) > -1) {
            host.headerView.setBannerData(data.containerId, Banner.castList(data.tiles.get(2)));
        }
        if (data.tiles.indexOfKey(3) > -1) {
            host.headerView.setTagData(data.tiles.get(3));
        }
        if ("Home".equalsIgnoreCase(host.pageName) && data.tiles.indexOfKey(7) > -1) {
            host.headerView.bindApps(data.containerId, AppInfo.toEntities(data.tiles.get(7)));
        }
        // Clearing before appending makes a reload replace the list rather than add to it; without
        // slot 1 the old list and paging parameters stay.
        if (data.tiles.indexOfKey(1) > -1) {
            host.clearData();
            host.appendData(data.containerId, AppInfo.toEntities(data.tiles.get(1)));
            host.sourceData = new ListParams();
            host.sourceData.setStart(data.nextStart);
            host.sourceData.setContainerId(data.containerId);
            host.sourceData.setCount(data.count);
            host.sourceData.setListType(1);

        }
        // Set for every result, even one that has none of the known slots.
        host.loaded = true;
    }

    @Override
    public void onDataLoaded(final Object data) {
        handleResult((PageResult) data);
    }
}
