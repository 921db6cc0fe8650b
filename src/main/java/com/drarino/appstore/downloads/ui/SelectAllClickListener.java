package com.drarino.appstore.downloads.ui;

import android.view.View;

import com.drarino.appstore.commentdialog.WifiDownloadDialog;

class SelectAllClickListener implements View.OnClickListener {
	final LocalDownloadResourceProvider.DownloadingSectionView view;
	final WifiDownloadDialog dialog;

	SelectAllClickListener(final LocalDownloadResourceProvider.DownloadingSectionView view, final WifiDownloadDialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The view must also be a BaseSectionView, or the cast on the next line throws
		// ClassCastException.
		view.setSelectAll(true);
		((BaseSectionView) view).setCollapsed(true);
		dialog.dismiss();
	}
}
