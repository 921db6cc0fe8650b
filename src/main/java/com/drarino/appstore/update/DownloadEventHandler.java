/*
 * Receives download events for one UpdateItemView, which registers this handler on the event bus
 * while attached. The progress, removal, status and task handlers drop an event when no UpdateInfo
 * is bound or when the item's key differs from the bound download key. Otherwise they repaint the
 * row's button through updateButtonState.
 */
package com.drarino.appstore.update;

import com.drarino.appstore.downloads.ui.DownloadItemRef;
import com.drarino.appstore.downloads.ui.IndexedName;
import com.drarino.appstore.downloads.ui.ItemRefreshEvent;
import com.drarino.appstore.downloads.ui.ProgressEvent;
import com.drarino.appstore.downloads.ui.StatusChangedEvent;

class DownloadEventHandler {
    final UpdateItemView view;

    DownloadEventHandler(UpdateItemView view) {
        this.view = view;
    }

    public void onPackageChanged(IndexedName e) {
        if (e == null || view.updateInfo == null)
            return;
    }

    /**
     * Passes the live item so the button shows the current percentage and speed.
     */
    public void onProgress(ProgressEvent event) {
        if (event == null || view.updateInfo == null
                || !event.item.getKey().equals(view.updateInfo.getDownloadKey()))
            return;
        view.updateButtonState(event.item);
    }

    public void onDownloadRemoved(ItemRefreshEvent event) {
        if (event == null || view.updateInfo == null
                || !event.item.getKey().equals(view.updateInfo.getDownloadKey()))
            return;
        // A removed download repaints the row as if no task existed, which restores the plain
        // update button.
        view.updateButtonState(null);
    }

    public void onStatusChanged(StatusChangedEvent event) {
        if (event == null || view.updateInfo == null
                || !event.item.getKey().equals(view.updateInfo.getDownloadKey()))
            return;
        view.updateButtonState(event.item);
    }

    public void onTaskChanged(DownloadItemRef ref) {
        if (ref == null || view.updateInfo == null
                || !ref.item.getKey().equals(view.updateInfo.getDownloadKey()))
            return;
        view.updateButtonState(ref.item);
    }

}
