/*
 * Drains the owning section's queue of pending download items into its list, at most three per
 * run. It reposts itself on the section's main-thread handler until the queue is empty, so 7
 * queued items arrive over runs of 3, 3 and 1.
 */
package com.drarino.appstore.downloads.ui;

import com.drarino.appstore.downloads.DownloadItem;

import java.util.Iterator;

class BatchAddRunnable implements Runnable {
	final DownloadSectionView owner;

	BatchAddRunnable(final DownloadSectionView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		final Iterator iterator = owner.pendingItems.iterator();
		for (int i = 0; iterator.hasNext() && i < 3; i++) {
			final DownloadItem item = (DownloadItem) iterator.next();
			iterator.remove();
			owner.listView.addItem(item, -1, owner.selectAll);
		}
		if (!owner.pendingItems.isEmpty()) {
			owner.handler.post(owner.batchAddTask);
		}
	}
}
