/*
 * Confirm-dialog callback for the update prompt. On OK it closes the dialog and builds an
 * AppEntity for the newer version from the icon and download URLs stored in ConfigPrefs, using the
 * app's own name and package. It then asks DownloadRequester to download it. Cancel only closes
 * the dialog.
 */
package com.drarino.appstore.main.ui;

import com.drarino.appstore.R;
import com.drarino.appstore.commentdialog.ConfirmDialog;
import com.drarino.appstore.commentdialog.ConfirmListener;
import com.drarino.appstore.downloads.DownloadRequester;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.ConfigPrefs;
import com.drarino.appstore.utils.DeviceInfo;
import com.drarino.appstore.utils.StorageState;
import com.drarino.appstore.utils.StorageUtils;

class AppDownloadListener implements ConfirmListener {

    final MainLeftMenu menu;
    final ConfirmDialog dialog;

    AppDownloadListener(MainLeftMenu menu, ConfirmDialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onOk() {
        dialog.dismiss();
        AppEntity entity = new AppEntity();
        entity.setIconUrl(ConfigPrefs.getInstance().getNewVersionIconUrl());
        entity.setName(menu.getResources().getString(R.string.app_name));
        entity.setDownloadUrl(ConfigPrefs.getInstance().getNewVersionUrl());
        // The package name is the running app's own, read through the application context.
        entity.setPackageName(DeviceInfo.getPackageName(AppContext
                .getAppContext()));
        // The download is requested only when checkStorage(true) reports VALID; otherwise nothing
        // happens after the dialog closes.
        if (StorageUtils.checkStorage(true) == StorageState.VALID) {
            DownloadRequester.getInstance().requestDownload(entity, menu);
        }
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

}
