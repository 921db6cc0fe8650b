package com.drarino.appstore.main.ui;

import com.drarino.appstore.commentdialog.ConfirmListener;
import com.drarino.appstore.downloads.DownloadItem;

class DownloadMenuListener implements ConfirmListener {
    final MainLeftMenu menu;
    final DownloadItem downloader;

    DownloadMenuListener(MainLeftMenu menu, DownloadItem downloader) {
        this.menu = menu;
        this.downloader = downloader;
    }

    /**
     * Confirming installs the downloaded task using the menu's context; cancelling does nothing.
     */
    @Override
    public void onOk() {
        downloader.install(menu.getContext());
    }

    @Override
    public void onCancel() {
    }
}
