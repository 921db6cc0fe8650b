/*
 * Handles next-page results for an AppListView: each status change goes to both the footer and the
 * main panel, and NET_REQUEST_FINISHED clears the host's loading flag. A PageResult appends the
 * apps in tile slot 1 if present, and the request start always moves to nextStart.
 */
package com.drarino.appstore.main.ui;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.model.AppInfo;

class FootLoadCallback implements DataCallback {
    final AppListView host;

    FootLoadCallback(AppListView appListView) {
        host = appListView;
    }


    @Override
    public void onStatusChanged(LoadStatus status) {
        host.setFootViewStatus(status);
        host.setStatus(status);
        if (status== LoadStatus.NET_REQUEST_FINISHED){
            host.loading = false;
        }
    }

    public void handleFootResult(final PageResult data) {
        if (data.tiles.indexOfKey(1) > -1) {
            host.appendData(data.containerId, AppInfo.toEntities(data.tiles.get(1)));
        }
        host.sourceData.setStart(data.nextStart);
    }

    @Override
    public void onDataLoaded(final Object data) {
        handleFootResult((PageResult) data);
    }
}
