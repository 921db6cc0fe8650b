/*
 * Holds one download item in a final public field, with no behaviour.
 */
package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadItem;

public class DownloadItemHolder {
	public final DownloadItem item;

	public DownloadItemHolder(final DownloadItem item) {
		this.item = item;
	}
}
