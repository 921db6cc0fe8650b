/*
 * Event callbacks for the downloading list. A flag event adds its item at the top unless it is
 * COMPLETED or FILE_BROKEN. An ItemAddedEvent sets the item's progress to zero, mutating it, and
 * then re-adds it at the top.
 */
package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadStatus;

class DownloadingEventHandler {
	final DownloadingListView owner;

	DownloadingEventHandler(final DownloadingListView owner) {
		this.owner = owner;
	}

	public void onTaskAdded(final DownloadItemFlagEvent ev) {
		final DownloadStatus status = ev.item.getStatus();
		if (status != DownloadStatus.COMPLETED && status != DownloadStatus.FILE_BROKEN) {
			owner.addItem(ev.item, 0, false);
		}
	}

	public void onItemReset(final ItemAddedEvent ev) {
		ev.item.setProgress(0.0);
		owner.addItem(ev.item, 0, false);
	}
}
