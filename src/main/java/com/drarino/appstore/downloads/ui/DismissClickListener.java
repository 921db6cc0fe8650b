/*
 * Click listener that only closes the given dialog; the section view passed to the constructor is
 * stored in a field, but onClick never touches it.
 */
package com.drarino.appstore.downloads.ui;

import android.view.View;

import com.drarino.appstore.commentdialog.WifiDownloadDialog;

class DismissClickListener implements View.OnClickListener {
	final LocalDownloadResourceProvider.DownloadingSectionView view;
	final WifiDownloadDialog dialog;

	DismissClickListener(final LocalDownloadResourceProvider.DownloadingSectionView view, final WifiDownloadDialog dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
