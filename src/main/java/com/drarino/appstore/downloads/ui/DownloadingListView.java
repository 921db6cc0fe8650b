/*
 * List of downloads still in progress; an item that completes is removed. Its
 * DownloadingEventHandler is registered on EventBus only while the view is attached.
 */
package com.drarino.appstore.downloads.ui;

import android.content.Context;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.downloads.DownloadItem;

public class DownloadingListView extends DownloadItemListView {
	private final DownloadingEventHandler listener = new DownloadingEventHandler(this);

	DownloadingListView(final Context context) {
		super(context);
	}

	@Override
	protected void onItemCompleted(final DownloadItem item) {
		removeItem(item);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.register(listener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.unregister(listener);
	}
}
