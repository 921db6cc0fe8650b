/*
 * Item event with an extra isMulti flag; the two event handlers here read only the item.
 */
package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadItem;

public class DownloadItemFlagEvent extends DownloadItemEvent {
	public final boolean isMulti;

	public DownloadItemFlagEvent(final DownloadItem item, final boolean isMulti) {
		super(item);
		this.isMulti = isMulti;
	}
}
