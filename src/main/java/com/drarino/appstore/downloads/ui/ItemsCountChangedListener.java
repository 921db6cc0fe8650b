/*
 * Callback through which a list reports its current row count.
 */
package com.drarino.appstore.downloads.ui;

public interface ItemsCountChangedListener {
	void onItemsCountChanged(int itemsCount);
}
