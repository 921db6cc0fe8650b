/*
 * Comparator for the downloaded section's queue, ordering items by completion time. compare casts
 * both raw arguments to DownloadItem, so any other type throws ClassCastException. It is used
 * once, before the queue is batch-added to the list.
 */
package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadItem;
import com.drarino.appstore.utils.CompareUtils;

import java.util.Comparator;

class ItemComparator implements Comparator {
	final LocalDownloadResourceProvider.DownloadedSectionView owner;

	ItemComparator(final LocalDownloadResourceProvider.DownloadedSectionView owner) {
		this.owner = owner;
	}

	/**
	 * Arguments are passed second then first, which reverses the order compareLongs gives for
	 * completion times.
	 */
	public int compareItems(final DownloadItem o1, final DownloadItem o2) {
		final long time1 = o1.getCompletedTime();
		final long time2 = o2.getCompletedTime();
		return CompareUtils.compareLongs(time2, time1);
	}

	@Override
	public int compare(Object a, Object b) {
		return compareItems((DownloadItem)a, (DownloadItem)b);
	}
}
