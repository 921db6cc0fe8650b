package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadTask3;

/**
 * Immutable reference to a single task.
 */
public class DownloadItemRef {
	public final DownloadTask3 item;

	public DownloadItemRef(final DownloadTask3 item) {
		this.item = item;
	}
}
