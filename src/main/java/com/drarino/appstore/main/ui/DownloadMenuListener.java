package com.drarino.appstore.main.ui;

import com.drarino.appstore.commentdialog.ConfirmListener;
import com.drarino.appstore.downloads.DownloadTask3;

class DownloadMenuListener implements ConfirmListener {
    final MainLeftMenu menu;
    final DownloadTask3 downloader;

    DownloadMenuListener(MainLeftMenu menu, DownloadTask3 downloader) {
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
