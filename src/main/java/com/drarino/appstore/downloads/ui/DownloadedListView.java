/*
 * List of finished downloads kept in descending completion time. A newly completed item goes to
 * the top. Its DownloadedEventHandler is registered on EventBus only while the view is attached to
 * a window.
 */
package com.drarino.appstore.downloads.ui;

import android.content.Context;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.downloads.DownloadItem;

public class DownloadedListView extends DownloadItemListView {
	private final DownloadedEventHandler listener = new DownloadedEventHandler(this);

	DownloadedListView(final Context context) {
		super(context);
	}

	@Override
	protected int getInsertIndex(final DownloadItem item) {
		final int N = getChildCount();
		int add = 0;
		// Counts leading children that completed later and stops at the first that did not: times
		// 9, 7, 4 with an item at 5 give index 2. Children must be LocalDownloadItemView.
		for (int i = 0; i < N; ++i) {
			final LocalDownloadItemView child = (LocalDownloadItemView) getChildAt(i);
			if (item.getCompletedTime() < child.getItem().getCompletedTime()) {
				add += 1;
			} else {
				break;
			}
		}

		return add;
	}

	@Override
	protected void onItemCompleted(final DownloadItem item) {
		addItem(item, 0, false);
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
