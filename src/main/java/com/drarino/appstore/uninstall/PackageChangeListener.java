/*
 * Starts a background reload of the uninstall list when an event with index 2 arrives, and ignores
 * other indexes. UninstalledAppList registers it on EventBus only while attached.
 */
package com.drarino.appstore.uninstall;

import com.drarino.appstore.downloads.ui.IndexedName;

class PackageChangeListener {
    final UninstalledAppList list;

    PackageChangeListener(UninstalledAppList list) {
        this.list = list;
    }

    public void onPackageChanged(IndexedName indexedName) {
        if (indexedName.index == 2) {
            new LoadAppsTask(list).execute();
        }
    }
}
