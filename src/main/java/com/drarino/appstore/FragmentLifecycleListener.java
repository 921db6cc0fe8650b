/*
 * EventBus subscriber for MainFragment. Each public method takes a different event type, and
 * EventBus picks methods by parameter type, so any of the five events triggers the same
 * recomputation. The badge state is always read fresh from hasPendingUpdates, and the event
 * payloads themselves are never used.
 */
package com.drarino.appstore;

import com.drarino.appstore.downloads.ui.DownloadItemFlagEvent;
import com.drarino.appstore.downloads.ui.StatusChangedEvent;
import com.drarino.appstore.update.UpdateChangedEvent;
import com.drarino.appstore.update.UpdateModule;

/**
 * Keeps the manager icons' badge in step with pending downloads and updates.
 */
class FragmentLifecycleListener {
    final MainFragment fragment;

    FragmentLifecycleListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    public void onStateEvent(FragmentStateEvent event) {
        fragment.updateManagerCorner(fragment.hasPendingUpdates());
    }

    public void onTasksChanged(UpdateChangedEvent event) {
        fragment.updateManagerCorner(fragment.hasPendingUpdates());
    }

    public void onUpdatesFound(UpdateModule event) {
        fragment.updateManagerCorner(fragment.hasPendingUpdates());
    }

    public void onTaskAdded(DownloadItemFlagEvent event) {
        fragment.updateManagerCorner(fragment.hasPendingUpdates());
    }

    public void onTaskStatus(StatusChangedEvent event) {
        fragment.updateManagerCorner(fragment.hasPendingUpdates());
    }
}
