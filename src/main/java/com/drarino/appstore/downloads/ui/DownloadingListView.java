package com.drarino.appstore.downloads.ui;

import android.content.Context;

import com.drarino.appstore.EventHub;
import com.drarino.appstore.downloads.DownloadTask3;

public class DownloadingListView extends DownloadItemListView {
	private final DownloadingEventHandler listener = new DownloadingEventHandler(this);

	DownloadingListView(final Context context) {
		super(context);
	}

	@Override
	protected void onItemRemoved(final DownloadTask3 item) {
		removeItem(item);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventHub.register(listener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventHub.unregister(listener);
	}
}
