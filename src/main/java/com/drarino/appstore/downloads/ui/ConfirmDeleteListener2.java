package com.drarino.appstore.downloads.ui;

import android.view.View;

import com.drarino.appstore.commentdialog.WifiDownloadDialog;
import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.downloads.DownloadStatus;

class ConfirmDeleteListener2 implements View.OnClickListener {
	final DownloadItemView2 itemView;
	final DownloadStatus state;
	final WifiDownloadDialog dialog;

	ConfirmDeleteListener2(final DownloadItemView2 view, final DownloadStatus state, final WifiDownloadDialog dialog) {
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
