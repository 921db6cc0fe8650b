/*
 * Carries one download item in a final field; the other item events here extend it.
 */
package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadItem;

public class DownloadItemEvent {
	public final DownloadItem item;

	public DownloadItemEvent(final DownloadItem item) {
		this.item = item;
	}
}
