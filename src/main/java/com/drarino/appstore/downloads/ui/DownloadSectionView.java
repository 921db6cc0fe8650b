/*
 * Abstract section that shows a title header above a list of downloads. Construction creates the
 * list through createListView, fills pendingItems through loadItems and posts batchAddTask to move
 * them into the list a few at a time. itemCount holds queued plus listed items.
 * onItemsCountChanged keeps that count, the title and the section's visibility current, and tells
 * the visibility listener when the total crosses zero.
 */
package com.drarino.appstore.downloads.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.downloads.DownloadItem;

import java.util.ArrayList;
import java.util.List;

abstract class DownloadSectionView extends LinearLayout implements
		View.OnClickListener, ItemsCountChangedListener {

	/**
	 * Items loaded but not yet in listView; BatchAddRunnable drains it and releaseItems clears it.
	 */
	protected final List pendingItems = new ArrayList();
	final Handler handler = new Handler(Looper.getMainLooper());
	final BatchAddRunnable batchAddTask = new BatchAddRunnable(this);
	DownloadItemListView listView;
	private TextView titleView;
	/**
	 * Queued items join the list with this flag and count as selected while it is set.
	 */
	boolean selectAll;
	protected int itemCount;
	protected boolean contentVisible;
	private ContentVisibilityChangedListener visibilityListener;

	public DownloadSectionView(Context context) {
		super(context);
		init(context);
	}

	public DownloadSectionView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		init(context);
	}

	/**
	 * title must contain '(': the text before the first '(' gets gray32_sp12, and from '(' to the
	 * end gets red_12.
	 */
	public static SpannableStringBuilder styleTitle(Context context,
			String title) {
		SpannableStringBuilder style = new SpannableStringBuilder(title);
		// gray color
		style.setSpan(
				new TextAppearanceSpan(context, R.style.gray32_sp12),
				0,
				title.indexOf("("),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		// red color
		style.setSpan(
				new TextAppearanceSpan(context, R.style.red_12),
				title.indexOf("("), title.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}

	/**
	 * Runs inside the superclass constructor, so the createListView and loadItems overrides
	 * execute before any subclass field initializers.
	 */
	private void init(Context context) {
		View.inflate(context,R.layout.local_download_page_section_view, this);
		listView = createListView(context);
		listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		listView.setOrientation(LinearLayout.VERTICAL);
		listView.setItemsCountChangedListener(this);
		addView(listView);

		loadItems();
		// Set from the queue before the title is read, so the first title already shows the full
		// total while the list is still empty.
		itemCount = pendingItems.size();

		titleView = (TextView) findViewById(R.id.title_label);
		titleView.setText(getTitleLabel());
		// Content shown by default
		setHidden(false);

		// The first batch runs on a later pass of the main looper, after construction returns.
		handler.post(batchAddTask);
		findViewById(R.id.download_clean).setOnClickListener(this);
	}

	/**
	 * Removes every still-pending task from DownloadManager, deleting its file only when
	 * deleteFiles is set, then empties the queue so the batch task adds nothing more.
	 */
	private void releaseItems(boolean deleteFiles) {
		for (final DownloadItem item : (List<DownloadItem>) pendingItems) {
			DownloadManager.getInstance().removeTask(item, deleteFiles);
		}
		pendingItems.clear();
	}

	protected abstract DownloadItemListView createListView(Context context);

	protected abstract void loadItems();

	@Override
	public void onItemsCountChanged(int listItemsCount) {
		final int oldTotalCount = itemCount;
		final int totalItemsCount = pendingItems.size() + listItemsCount;
		itemCount = totalItemsCount;
		titleView.setText(getTitleLabel());

		if (visibilityListener != null) {
			// Notifies only on a zero crossing: old 0 and new 3 sends true, old 3 and new 0 sends
			// false, old 3 and new 2 sends nothing.
			if (oldTotalCount == 0 && totalItemsCount > 0) {
				visibilityListener.onContentVisibilityChanged(true);
			} else if (oldTotalCount > 0 && totalItemsCount == 0) {
				visibilityListener.onContentVisibilityChanged(false);
			}
		}
		// The section hides itself at zero whether or not a listener is set.
		setVisibility(isEmpty() ? GONE : VISIBLE);
	}

	public void deleteSelected(boolean deleteFiles) {
		// Under selectAll the queue is emptied first, so no queued item can reach the list
		// afterwards.
		if (selectAll) {
			releaseItems(deleteFiles);
		}
		listView.operateSelected(deleteFiles);
	}

	public void setSelectAll(boolean isSelectAll) {
		selectAll = isSelectAll;
		listView.setAllSelected(isSelectAll);
	}

	public boolean isEmpty() {
		return itemCount <= 0;
	}

	protected void updateVisibility() {
		listView.setVisibility(contentVisible ? VISIBLE : GONE);
	}

	protected void setHidden(boolean hidden) {
		contentVisible = !hidden;
		updateVisibility();
	}

	public int getItemsCount() {
		return itemCount;
	}

	public int getSelectedItemsCount() {
		// Under selectAll, 2 selected rows and 5 queued items give 7.
		return listView.getSelectedItemsCount()
				+ (selectAll ? pendingItems.size() : 0);
	}

	protected abstract SpannableStringBuilder getTitleLabel();

	public void setContentVisibilityChangedListener(
			ContentVisibilityChangedListener listener) {
		visibilityListener = listener;
	}
}
