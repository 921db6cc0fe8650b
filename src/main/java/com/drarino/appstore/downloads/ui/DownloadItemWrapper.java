package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadTask3;

/**
 * Immutable wrapper around a single task reference.
 */
public class DownloadItemWrapper {
	public final DownloadTask3 item;

	public DownloadItemWrapper(final DownloadTask3 item) {
		this.item = item;
	}
}
