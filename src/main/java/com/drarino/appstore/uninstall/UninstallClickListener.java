/*
 * Handles a tap on a row's uninstall button. It passes the row's context and the bound app's
 * package name to AndroidUtils.uninstallPackage.
 */
package com.drarino.appstore.uninstall;

import android.view.View;

import com.drarino.appstore.utils.AndroidUtils;

class UninstallClickListener implements View.OnClickListener {
    UninstallClickListener(AppItemView appView, AppInfo appInfo) {
        this.owner = appView;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        AndroidUtils.uninstallPackage(owner.getContext(), appInfo.getPackageName());
    }

    final AppItemView owner;
    final AppInfo appInfo;
}
