/*
 * Starts the same APK download as the download button, from the entity's URL with zero size, but
 * passes true as the tenth argument to createDownload, then dismisses the dialog.
 */
package com.drarino.appstore.downloads;

import android.view.View;

import com.drarino.appstore.TrackedFragment;
import com.drarino.appstore.commentdialog.WifiDownloadDialog;
import com.drarino.appstore.main.ui.AppEntity;

class InstallClickListener implements View.OnClickListener {
    final DownloadRequester service;
    final AppEntity appEntity;
    final TrackedFragment appDetail;
    final WifiDownloadDialog dialog;

    InstallClickListener(DownloadRequester service, AppEntity appEntity, TrackedFragment appDetail, WifiDownloadDialog dialog) {
        this.service = service;
        this.appEntity = appEntity;
        this.appDetail = appDetail;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        service.createDownload(null, false, null, appEntity.getDownloadUrl(), "", "", "application/vnd.android.package-archive", 0L, appEntity, true, appDetail);
        dialog.dismiss();
    }
}
