/*
 * Handles the cancel button of the delete dialog that LocalDownloadItemView.showDeleteConfirm
 * opens. It undoes that method's pause, judged by the status captured before the pause, then
 * closes the dialog.
 */
package com.drarino.appstore.downloads.ui;

import android.view.View;

import com.drarino.appstore.commentdialog.WifiDownloadDialog;
import com.drarino.appstore.downloads.DownloadStatus;

class CancelItemDeleteListener implements View.OnClickListener {
	final LocalDownloadItemView itemView;
	/**
	 * Status from before the dialog opened, not the item's current one, which the pause may
	 * already have changed.
	 */
	final DownloadStatus state;
	final WifiDownloadDialog dialog;

	CancelItemDeleteListener(final LocalDownloadItemView view, final DownloadStatus state, final WifiDownloadDialog dialog) {
		this.itemView = view;
		this.state = state;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Resumes only the downloads showDeleteConfirm paused; PAUSED and COMPLETED items stay
		// untouched.
		if (state != DownloadStatus.PAUSED && state != DownloadStatus.COMPLETED)
			itemView.item.resume();
		dialog.dismiss();
	}
}
