/*
 * Item event with no fields; the downloaded list removes its item, the downloading list resets and
 * re-adds it.
 */
package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadItem;

public class ItemAddedEvent extends DownloadItemEvent {
	public ItemAddedEvent(final DownloadItem item) {
		super(item);
	}
}
