/*
 * Event callbacks for the downloaded list: a flag event adds its item only when the status is
 * COMPLETED, and an ItemAddedEvent removes its item from the list.
 */
package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadStatus;

class DownloadedEventHandler {
	final DownloadedListView owner;

	DownloadedEventHandler(final DownloadedListView owner) {
		this.owner = owner;
	}

	public void onDownloadCompleted(final DownloadItemFlagEvent ev) {
		if (ev.item.getStatus() == DownloadStatus.COMPLETED) {
			owner.addItem(ev.item, -1, false);
		}
	}

	public void onItemAdded(final ItemAddedEvent event) {
		owner.removeItem(event.item);
	}
}
