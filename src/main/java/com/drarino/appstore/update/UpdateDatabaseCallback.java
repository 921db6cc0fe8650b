/*
 * Receives update-store callbacks for the manager. A loaded list replaces the in-memory updates,
 * entries already up to date are pruned, and installed apps are reported for a check.
 */
package com.drarino.appstore.update;

import com.drarino.appstore.updatedb.UpdateStoreListener;

import java.util.List;

class UpdateDatabaseCallback implements UpdateStoreListener {
    final UpdateManager manager;

    UpdateDatabaseCallback(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onListLoaded(List list) {
        // Clearing first keeps a reload from duplicating entries.
        this.manager.updateList.clear();
        this.manager.updateList.addAll(list);
        this.manager.removeUpToDate();
        this.manager.reportInstalledApps();
    }

    @Override
    public void onUpdateChanged() {
        this.manager.notifyChanged();
    }
}
