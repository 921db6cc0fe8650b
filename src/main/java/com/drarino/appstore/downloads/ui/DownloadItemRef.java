/*
 * Single-field carrier of one download item, set once in the constructor.
 */
package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadItem;

public class DownloadItemRef {
	public final DownloadItem item;

	public DownloadItemRef(final DownloadItem item) {
		this.item = item;
	}
}
