/*
 * Item event with no fields beyond the item.
 */
package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadItem;

public class ItemRefreshEvent extends DownloadItemEvent {
	public ItemRefreshEvent(final DownloadItem item) {
		super(item);
	}
}
