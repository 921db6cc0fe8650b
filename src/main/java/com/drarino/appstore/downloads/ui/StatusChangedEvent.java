/*
 * Item event that also records a DownloadStatus, set once beside the item in the constructor.
 */
package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadStatus;
import com.drarino.appstore.downloads.DownloadItem;

public class StatusChangedEvent extends DownloadItemEvent {
	public final DownloadStatus status;

	public StatusChangedEvent(final DownloadItem item, final DownloadStatus status) {
		super(item);
		this.status = status;
	}
}
