/*
 * Handles the cancel button of the delete-all-downloaded dialog. It only dismisses the dialog and
 * leaves the section's selection and items as they were.
 */
package com.drarino.appstore.downloads.ui;

import android.view.View;

import com.drarino.appstore.commentdialog.WifiDownloadDialog;

class CancelDeleteListener implements View.OnClickListener {
	final LocalDownloadResourceProvider.DownloadedSectionView owner;
	final WifiDownloadDialog dialog;

	CancelDeleteListener(final LocalDownloadResourceProvider.DownloadedSectionView owner, final WifiDownloadDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
