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
	 * speeds.
	 */
	public int compareItems(final DownloadItem o1, final DownloadItem o2) {
		final long speed1 = o1.getSpeed();
		final long speed2 = o2.getSpeed();
		return CompareUtils.compareLongs(speed2, speed1);
	}

	@Override
	public int compare(Object a, Object b) {
		return compareItems((DownloadItem)a, (DownloadItem)b);
	}
}
