/*
 * Item event that also carries a progress value as a double.
 */
package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadItem;

public class ProgressEvent extends DownloadItemEvent {
	public final double progress;

	public ProgressEvent(final DownloadItem item, final double progress) {
		super(item);
		this.progress = progress;
	}
}
