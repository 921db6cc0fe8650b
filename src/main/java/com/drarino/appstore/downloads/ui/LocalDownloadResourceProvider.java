/*
 * Download page of the main activity, provided as a PageItem. getContentView inflates the page,
 * wires one ResourceVisibilityListener to both sections and chooses between the content and the
 * empty view. The two nested sections split DownloadManager's tasks: COMPLETED or FILE_BROKEN go
 * to downloaded, everything else to downloading. Both skip this app's own package, and each opens
 * a confirmation dialog from its clean button. Later zero crossings reach showEmptyView through
 * the listener.
 */
package com.drarino.appstore.downloads.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.commentdialog.WifiDownloadDialog;
import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.downloads.DownloadStatus;
import com.drarino.appstore.downloads.DownloadItem;
import com.drarino.appstore.manager.PageItem;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.DeviceInfo;

import java.util.Collections;
import java.util.List;

public class LocalDownloadResourceProvider implements PageItem {

	private View rootView;
	private View indicatorView;
	private View emptyView;
	private View contentView;
	private TextView emptyTextView;
	private TextView visitStoreView;

	/**
	 * Package-private so ResourceVisibilityListener can read both sections' counts; set by
	 * getContentView.
	 */
	DownloadSectionView downloadingSection;

	DownloadSectionView downloadedSection;

	@Override
	public View getContentView() {
		// Each call inflates a new page and replaces the cached views and sections; the tab view,
		// by contrast, is built once.
		rootView = View.inflate(AppContext.getMainActivity(), R.layout.local_download_page_view,
				null);
		contentView = rootView.findViewById(R.id.content_view);

		downloadingSection = (DownloadSectionView) rootView.findViewById(R.id.downloading_section_view);
		downloadedSection = (DownloadSectionView) rootView.findViewById(R.id.downloaded_section_view);
		final ContentVisibilityChangedListener visibilityListener = new ResourceVisibilityListener(
				this);
		downloadingSection.setContentVisibilityChangedListener(visibilityListener);
		downloadedSection.setContentVisibilityChangedListener(visibilityListener);

		// Set here as well, since a section only updates its own visibility when its list reports
		// a change.
		downloadingSection.setVisibility(downloadingSection.isEmpty() ? View.GONE : View.VISIBLE);
		downloadedSection.setVisibility(downloadedSection.isEmpty() ? View.GONE : View.VISIBLE);
		// The empty view shows only when both sections have no items, queued or listed.
		final boolean empty = downloadingSection.isEmpty() && downloadedSection.isEmpty();

		emptyView = rootView.findViewById(R.id.download_empty_view);
		emptyTextView = (TextView) rootView.findViewById(R.id.empty_view_text);
		emptyTextView.setText(R.string.download_empty);
		visitStoreView = (TextView) rootView.findViewById(R.id.visit_app_store);
		visitStoreView.setText(R.string.visit_app_store);
		visitStoreView.setOnClickListener(new OpenAppStoreClickListener(this));
		// Must follow the lookups of emptyView and contentView above, which showEmptyView uses.
		showEmptyView(empty);

		return rootView;
	}

	/**
	 * Shows exactly one of the two views; valid only after getContentView has found both.
	 */
	final void showEmptyView(boolean empty) {
		if (empty) {
			emptyView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public String getTitle() {
		return AppContext.getMainActivity().getResources().getString(R.string.download);
	}

	@Override
	public View getTabView() {
		if (indicatorView == null) {
			View view = View.inflate(AppContext.getMainActivity(), R.layout.tab_indicator_view,
					null);
			((TextView) view.findViewById(R.id.tab_content))
					.setText(R.string.download);
			indicatorView = view;
		}
		return indicatorView;
	}

	public static class DownloadedSectionView extends DownloadSectionView {
		public DownloadedSectionView(final Context context) {
			super(context);
		}

		public DownloadedSectionView(final Context context, final AttributeSet attrSet) {
			super(context, attrSet);
		}

		@Override
		protected DownloadItemListView createListView(final Context context) {
			return new DownloadedListView(context);
		}

		@Override
		protected void loadItems() {
			// Keeps COMPLETED and FILE_BROKEN tasks; a null package name is kept, since only an
			// exact match with this app's package is skipped.
			for (final DownloadItem item : (List<DownloadItem>) DownloadManager.getInstance().getTasks()) {
				final DownloadStatus status = item.getStatus();
				if (status == DownloadStatus.COMPLETED || status == DownloadStatus.FILE_BROKEN) {
					// leave out this app's own package
					if (item.getPackageName() != null
							&& item.getPackageName().equals(DeviceInfo.getPackageName(AppContext.getAppContext()))) {
						continue;
					}
					pendingItems.add(item);
				}
			}
			// Ordered by ItemComparator before batching starts.
			Collections.sort(pendingItems, new ItemComparator(this));
		}

		@Override
		protected SpannableStringBuilder getTitleLabel() {
			// itemCount is formatted into the string resource, and styleTitle then needs a '(' in
			// the result.
			String label = getResources().getString(R.string.downloaded, itemCount);
			return DownloadSectionView.styleTitle(AppContext.getAppContext(), label);
		}

		@Override
		public void onClick(final View view) {
			if (!AppContext.isReady()) {
				return;
			}
			if (view.getId() == R.id.download_clean) {
				final WifiDownloadDialog dialog = new WifiDownloadDialog(AppContext.getMainActivity(), true);
				// Confirm selects everything and deletes, taking file removal from the dialog's
				// isDeleteFilesChecked; cancel only dismisses.
				dialog.setRightButton(R.string.confirm, new ConfirmDeleteListener(this, dialog));
				dialog.setLeftButton(R.string.cancel, new CancelDeleteListener(this, dialog));
				dialog.setMessage(R.string.delete_all_downloaded_confirm);
				dialog.show();
			}
		}
	}

	public static class DownloadingSectionView extends DownloadSectionView {
		public DownloadingSectionView(Context context) {
			super(context);
		}

		public DownloadingSectionView(Context context, AttributeSet attrSet) {
			super(context, attrSet);
		}

		@Override
		protected DownloadItemListView createListView(Context context) {
			return new DownloadingListView(context);
		}

		@Override
		protected void loadItems() {
			// Takes every status other than COMPLETED or FILE_BROKEN, again skipping this app's
			// package. The queue is not sorted, so getTasks order is kept.
			for (DownloadItem task : (List<DownloadItem>) DownloadManager.getInstance().getTasks()) {
				DownloadStatus status = task.getStatus();
				// leave out this app's own package
				if (status != DownloadStatus.COMPLETED && status != DownloadStatus.FILE_BROKEN
						&& (task.getPackageName() == null
						|| !task.getPackageName().equals(DeviceInfo.getPackageName(AppContext.getAppContext())))) {
					pendingItems.add(task);
				}
			}
		}

		@Override
		protected SpannableStringBuilder getTitleLabel() {
			String title = getResources().getString(R.string.downloading, itemCount);
			return DownloadSectionView.styleTitle(AppContext.getAppContext(), title);
		}

		@Override
		public void onClick(View view) {
			if (!AppContext.isReady())
				return;
			if (view.getId() == R.id.download_clean) {
				WifiDownloadDialog dialog = new WifiDownloadDialog(AppContext.getMainActivity());
				dialog.setRightButton(R.string.confirm, new SelectAllClickListener(this, dialog));
				dialog.setLeftButton(R.string.cancel, new DismissClickListener(this, dialog));
				dialog.setMessage(R.string.delete_all_downloading_confirm);
				dialog.show();
			}
		}
	}

}
