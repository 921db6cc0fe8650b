/*
 * Confirm-dialog callback that installs the given download item with the menu's context on OK.
 * Cancel does nothing, and this listener never dismisses a dialog itself.
 */
package com.drarino.appstore.main.ui;

import com.drarino.appstore.commentdialog.ConfirmListener;
import com.drarino.appstore.downloads.DownloadItem;

class DownloadMenuListener implements ConfirmListener {
    final MainLeftMenu menu;
    final DownloadItem task;

    DownloadMenuListener(MainLeftMenu menu, DownloadItem task) {
        this.menu = menu;
        this.task = task;
    }

    @Override
    public void onOk() {
        task.install(menu.getContext());
    }

    @Override
    public void onCancel() {
    }
}
