package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadStatus;

class ItemListEventHandler {
	final DownloadItemListView listView;

	ItemListEventHandler(final DownloadItemListView v) {
		this.listView = v;
	}

	public void onItemRemoveRequested(ItemRefreshEvent event) {
		listView.removeItem(event.item);
	}

	/**
	 * Only COMPLETED calls the onItemCompleted hook; the row itself stays in the list.
	 */
	public void onItemCompletedForList(StatusChangedEvent event) {
		if (event.status == DownloadStatus.COMPLETED) {
			listView.onItemCompleted(event.item);
		}
	}
}
