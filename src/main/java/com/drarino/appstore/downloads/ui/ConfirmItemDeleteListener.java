/*
 * Handles the confirm button of the delete dialog: it asks DownloadManager to remove the row's
 * item, then closes the dialog. The status captured before the dialog opened decides whether the
 * delete-files choice is honoured.
 */
package com.drarino.appstore.downloads.ui;

import android.view.View;

import com.drarino.appstore.commentdialog.WifiDownloadDialog;
import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.downloads.DownloadStatus;

class ConfirmItemDeleteListener implements View.OnClickListener {
	final LocalDownloadItemView itemView;
	/**
	 * Captured before showDeleteConfirm paused the item, so a running download still counts as not
	 * COMPLETED and has its files deleted.
	 */
	final DownloadStatus state;
	final WifiDownloadDialog dialog;

	ConfirmItemDeleteListener(final LocalDownloadItemView view, final DownloadStatus state, final WifiDownloadDialog dialog) {
		this.itemView = view;
		this.state = state;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Files are kept only for a COMPLETED item whose delete-files box is unchecked; every
		// other captured state deletes them.
		DownloadManager.getInstance().removeTask(itemView.item, state == DownloadStatus.COMPLETED ? dialog.isDeleteFilesChecked() : true);
		dialog.dismiss();
	}
}
