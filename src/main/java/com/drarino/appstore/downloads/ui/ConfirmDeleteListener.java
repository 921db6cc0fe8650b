/*
 * Handles the confirm button of the delete-all-downloaded dialog by selecting and deleting the
 * whole section, then dismissing the dialog.
 */
package com.drarino.appstore.downloads.ui;

import android.view.View;

import com.drarino.appstore.commentdialog.WifiDownloadDialog;

class ConfirmDeleteListener implements View.OnClickListener {
	final LocalDownloadResourceProvider.DownloadedSectionView owner;
	final WifiDownloadDialog dialog;

	ConfirmDeleteListener(final LocalDownloadResourceProvider.DownloadedSectionView owner, final WifiDownloadDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		// Selecting all first makes deleteSelected drop the queued items too; whether files go is
		// read from the dialog's isDeleteFilesChecked.
		owner.setSelectAll(true);
		owner.deleteSelected(dialog.isDeleteFilesChecked());
		dialog.dismiss();
	}
}
