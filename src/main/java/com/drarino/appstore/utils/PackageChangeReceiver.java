/*
 * Handles package install, removal and replacement broadcasts. It classifies the action into a
 * numeric type and posts the package name with that type on the EventBus. When the
 * delete-after-install setting is on, it may also remove the package's downloads. It drops pending
 * updates for removed or replaced packages.
 */
package com.drarino.appstore.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.downloads.ui.IndexedName;
import com.drarino.appstore.update.UpdateManager;

class PackageChangeReceiver extends BroadcastReceiver {

    final OKApplication application;

    PackageChangeReceiver(OKApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 1 = installed, 2 = uninstalled, 3 = replaced
        int type = -1;
        // A removal that is part of an upgrade carries EXTRA_REPLACING true and stays type -1, so
        // only the ADDED and REPLACED broadcasts count for it.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if ((Intent.ACTION_PACKAGE_ADDED).equals(action)) {
            type = 1;
        } else if ((Intent.ACTION_PACKAGE_REMOVED).equals(action) && !replacing) {
            type = 2;
        } else if ((Intent.ACTION_PACKAGE_REPLACED).equals(action)) {
            type = 3;
        }

        Uri uri = intent.getData();
        String packageName;
        if (uri != null) {
            packageName = uri.getSchemeSpecificPart();
            // Posted for every broadcast that carries a package, including type -1.
            EventBus.post(new IndexedName(type, packageName));
            // With the setting on, downloads are removed for installs, replacements and
            // unclassified actions, but not for plain uninstalls.
            if (ConfigPrefs.getInstance().isDeleteAfterInstall() && type != 2) {
                DownloadManager.getInstance().removeByPackage(packageName, true);
            }

            if (type == 2){
                UpdateManager.getInstance().removeByPackage(packageName);
            }

            // A replaced package has the same pending update removal as an uninstalled one.
            if (type == 3){
                UpdateManager.getInstance().removeByPackage(packageName);
            }
        }
    }
}
