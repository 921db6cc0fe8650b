package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadTask3;

/**
 * Base for events about one task. The task is fixed at construction.
 */
public class DownloadItemEvent {
	public final DownloadTask3 item;

	public DownloadItemEvent(final DownloadTask3 item) {
		this.item = item;
	}
}
