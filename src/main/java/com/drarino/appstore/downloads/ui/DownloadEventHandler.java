/*
 * Updates one LocalDownloadItemView when download or package events arrive. Events whose item is
 * not the very same object as the view's item are ignored, since the check is reference comparison
 * rather than equals. Matching progress, status and task events rebind the view's extra info, and
 * package events rewrite the action label and button image.
 */
package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.R;
import com.drarino.appstore.downloads.DownloadStatus;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.AppContext;

class DownloadEventHandler {
	final LocalDownloadItemView itemView;

	DownloadEventHandler(final LocalDownloadItemView view) {
		this.itemView = view;
	}

	/**
	 * Acts only on a COMPLETED item with a matching package name. For index 1 it shows launch only
	 * when the installed version code equals the item's, so an item at 12 against an installed 11
	 * leaves the label unchanged.
	 */
	public void onPackageChanged(IndexedName ie) {
		String pkgName = itemView.item.getPackageName();
		int versionCode = itemView.item.getVersionCode();

		if (itemView.item.getStatus() != DownloadStatus.COMPLETED)
			return;

		if (!ie.packageName.equals(itemView.item.getPackageName()))
			return;

		if (ie.index == 1) {
			int version = AndroidUtils.getVersionCode(AppContext.getAppContext(), pkgName);
			if (versionCode == version) {
				itemView.actionLabel.setText(R.string.launch_current_app);
				itemView.actionButton.setImageResource(R.drawable.manage_open);
			}
		} else if (ie.index == 2) {
			itemView.actionLabel.setText(R.string.plugin_button_install);
			itemView.actionButton.setImageResource(R.drawable.manage_install);
		}
	}

	public void onItemUpdated(DownloadItemHolder holder) {
		if (holder.item == itemView.item)
			itemView.updateLaunchButton();
	}

	public void onItemInstalling(DownloadItemWrapper event) {
		if (event.item == itemView.item)
			itemView.showInstallingState();
	}

	public void onProgress(ProgressEvent event) {
		if (event.item == itemView.item)
			itemView.bindExtra();
	}

	public void onStatusChanged(StatusChangedEvent event) {
		if (event.item == itemView.item)
			itemView.bindExtra();
	}

	public void onTaskChanged(DownloadItemRef event) {
		if (event.item == itemView.item)
			itemView.bindExtra();
	}
}
