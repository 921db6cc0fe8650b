/*
 * Layout of download rows that keeps a task-id map beside its child views, so rows can be found,
 * selected and removed by task. addItem builds and binds a LocalDownloadItemView for each row.
 * Rows leave through removeItem, either directly or via operateSelected, which also removes the
 * task from the DownloadManager. The event handler is registered on the EventBus only while the
 * view is attached to a window. Every add or remove reports the new child count to the optional
 * listener.
 */
package com.drarino.appstore.downloads.ui;

import android.content.Context;
import android.util.LongSparseArray;
import android.widget.LinearLayout;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.downloads.DownloadItem;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.DeviceInfo;

abstract class DownloadItemListView extends LinearLayout {

	private final ItemListEventHandler eventHandler = new ItemListEventHandler(this);
	private ItemsCountChangedListener itemsCountListener;
	/**
	 * Task id to LocalDownloadItemView, filled by addItem and cleared by removeItem.
	 */
	private final LongSparseArray items = new LongSparseArray();

	public DownloadItemListView(Context context) {
		super(context);
	}

	/**
	 * By default new rows go at the end of the list; subclasses may override this to order rows.
	 */
	protected int getInsertIndex(DownloadItem item) {
		return getChildCount();
	}

	/**
	 * @param index
	 *            a negative value inserts at {@link #getInsertIndex}
	 */
	public void addItem(DownloadItem item, int index, boolean isSelected) {
		// Rows for this app's own package are skipped, so neither the layout nor the map gains an
		// entry and the listener is not called.
		if (item.getPackageName() != null
				&& item.getPackageName().equals(DeviceInfo.getPackageName(AppContext.getAppContext()))) {
			return;
		}
		LocalDownloadItemView view = new LocalDownloadItemView(AppContext.getMainActivity());
		view.bindItem(item, false);
		view.setSelected(isSelected);

		if (index < 0) {
			index = getInsertIndex(item);
		}

		addView(view, index);
		items.put(item.getId(), view);
		if (itemsCountListener != null) {
			itemsCountListener.onItemsCountChanged(getChildCount());
		}
	}

	public void operateSelected(boolean delFile) {// 把选中的itemview从列表中摘除
		// Iterates a copy because removeItem deletes from items during the loop, which would shift
		// the indices of the live array.
		LongSparseArray tempItems = items.clone();
		int size = tempItems.size();
		for (int i = 0; i < size; ++i) {
			LocalDownloadItemView view = (LocalDownloadItemView) tempItems.valueAt(i);
			if (view.isSelected()) {
				DownloadItem task = view.getItem();
				DownloadManager.getInstance().removeTask(task, delFile);
				removeItem(task);
			}
		}
	}

	protected void onItemCompleted(DownloadItem item) {

	}

	public void setAllSelected(boolean isSelected) {
		int size = items.size();
		for (int i = 0; i < size; ++i) {
			LocalDownloadItemView view = (LocalDownloadItemView) items.valueAt(i);
			view.setSelected(isSelected);
		}
	}

	public void removeItem(DownloadItem item) {
		LocalDownloadItemView view = (LocalDownloadItemView) items.get(item.getId());
		// Unknown ids are ignored, so a second removal does nothing and the listener fires only
		// when a row was actually removed.
		if (view != null) {
			removeView(view);
			items.remove(item.getId());
			if (itemsCountListener != null) {
				itemsCountListener.onItemsCountChanged(getChildCount());
			}
		}
	}

	public int getItemsCount() {
		return items.size();
	}

	public int getSelectedItemsCount() {
		int count = 0;
		LongSparseArray tempItem = items;
		int size = tempItem.size();
		for (int i = 0; i < size; ++i) {
			LocalDownloadItemView view = (LocalDownloadItemView) tempItem.valueAt(i);
			if (view.isSelected()) {
				++count;
			}
		}
		return count;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.register(eventHandler);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.unregister(eventHandler);
	}

	public void setItemsCountChangedListener(ItemsCountChangedListener listener) {
		itemsCountListener = listener;
	}
}
