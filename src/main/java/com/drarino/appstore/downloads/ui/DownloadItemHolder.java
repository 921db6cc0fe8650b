package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadTask3;

/**
 * Immutable holder for a single task reference.
 */
public class DownloadItemHolder {
	public final DownloadTask3 item;

	public DownloadItemHolder(final DownloadTask3 item) {
		this.item = item;
	}
}
