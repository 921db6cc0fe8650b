/*
 * Click listener that selects every row in the section, deletes the selected entries with the true
 * flag, hides the section and then closes the dialog, in that order.
 */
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
		view.setSelectAll(true);
		view.deleteSelected(true);
		view.setHidden(true);
		dialog.dismiss();
	}
}
