package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadTask3;

/**
 * Task event with no data beyond the task itself.
 */
public class ItemRefreshEvent extends DownloadItemEvent {
	public ItemRefreshEvent(final DownloadTask3 item) {
		super(item);
	}
}
