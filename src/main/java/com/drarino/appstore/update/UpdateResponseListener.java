/*
 * Handles the server reply to an update check. Each returned app refreshes its tracked entry or
 * becomes a new one; then auto downloads may start, and an UpdateModule event and notification
 * follow if any updates exist. onStatusChanged releases the manager's requesting flag for the next
 * check.
 */
package com.drarino.appstore.update;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.EventBus;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.model.AppDetail;
import com.drarino.appstore.response.ListResponse;
import com.drarino.appstore.utils.ConfigPrefs;
import com.drarino.appstore.utils.DeviceInfo;

import java.util.Iterator;
import java.util.List;

class UpdateResponseListener implements DataCallback {
    final UpdateManager manager;

    UpdateResponseListener(UpdateManager manager) {
        this.manager = manager;
    }

    public void onUpdateResponse(ListResponse response) {
        if (response != null) {
            List appDetailList = response.getItems();
            // getItems is iterated without a null check, so a response must carry a list, which
            // may be empty.
            Iterator appDetailIterator = appDetailList.iterator();
            do {
                if (!appDetailIterator.hasNext())
                    break;
                AppDetail appDetail = (AppDetail) appDetailIterator.next();
                UpdateInfo updateInfo = this.manager.findByPackage(appDetail.getPackageName());
                if (updateInfo != null) {
                    this.manager.refreshUpdateInfo(updateInfo, appDetail);
                } else {
                    this.manager.addUpdateInfo(appDetail);
                }
            } while (true);
            // Auto downloads need both the preference and a network type equal to "wifi".
            if (ConfigPrefs.getInstance().isAutoUpdate() && DeviceInfo.getNetworkType().equals("wifi")) {
                this.manager.startAutoDownloads();
            }
            // Checks the whole list, not only this reply, so older entries also trigger the event
            // and notification.
            if (this.manager.updateList.size() > 0) {
                EventBus.post(new UpdateModule());
                UpdateNotifier.showUpdateNotification(this.manager.updateList);
            }
        }
    }

    @Override
    public void onStatusChanged(LoadStatus loadStatus) {
        // Only NET_REQUEST_FINISHED clears the flag; other statuses keep further checks blocked.
        if (loadStatus == LoadStatus.NET_REQUEST_FINISHED) {
            this.manager.requesting = false;
        }
    }

    @Override
    public void onDataLoaded(Object objResponse) {
        onUpdateResponse((ListResponse) objResponse);
    }
}
