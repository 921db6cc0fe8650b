package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadItem;

/**
 * Immutable wrapper around a single task reference.
 */
public class DownloadItemWrapper {
	public final DownloadItem item;

	public DownloadItemWrapper(final DownloadItem item) {
		this.item = item;
	}
}
