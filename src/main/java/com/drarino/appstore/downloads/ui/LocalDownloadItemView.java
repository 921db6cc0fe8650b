/*
 * Binds one download row in the manage list and turns its taps into download actions. bindExtra
 * sets icons, labels, visibility and layout rules from the item's status, and onClick pauses,
 * resumes, installs or restarts the item. The delete button opens a confirm dialog, whose two
 * listeners either remove the item or undo the pause. The row listens to the event bus only
 * between attach and detach, and showInstallingState and updateLaunchButton re-style a finished
 * row without a full rebind.
 */
package com.drarino.appstore.downloads.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarino.appstore.R;
import com.drarino.appstore.EventBus;
import com.drarino.appstore.commentdialog.WifiDownloadDialog;
import com.drarino.appstore.downloads.DownloadStatus;
import com.drarino.appstore.downloads.DownloadItem;
import com.drarino.appstore.downloads.ServiceDownloadItem;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.FileSizeUtils;

import java.io.File;

class LocalDownloadItemView extends DownloadItemView {
	public LocalDownloadItemView(Context context) {
		super(context);
	}

	/**
	 * Registered on attach and unregistered on detach, so a row reacts to bus events only while it
	 * is in a window.
	 */
	private final DownloadEventHandler windowListener = new DownloadEventHandler(this);

	/**
	 * Has an effect only for COMPLETED items; rows in other states keep the look bindExtra gave
	 * them.
	 */
	final void showInstallingState() {
		if (item.getStatus() == DownloadStatus.COMPLETED) {
			actionLabel.setText(R.string.installing);//设置为 installing
			actionButton.setImageResource(R.drawable.manage_install);
		}
	}

	/**
	 * Repeats the COMPLETED install check in bindExtra, so the two must change together; other
	 * statuses leave the row as it is.
	 */
	final void updateLaunchButton() {
		if (item.getStatus() == DownloadStatus.COMPLETED) {
			Context context = AppContext.getAppContext();
			// A null package name falls to the install branch below, whatever the version code.
			String packageName = item.getPackageName();
			int versionCode = item.getVersionCode();
			if (packageName != null) {
				// A negative versionCode always offers install; launch is offered only when
				// isPackageVersion confirms that version.
				if (versionCode < 0 || !AndroidUtils.isPackageVersion(context, packageName, versionCode)) {
					actionLabel.setText(R.string.plugin_button_install);
					actionButton.setImageResource(R.drawable.manage_install);
				} else {
					actionLabel.setText(R.string.launch_current_app);
					actionButton.setImageResource(R.drawable.manage_open);
				}
			} else {
				actionLabel.setText(R.string.plugin_button_install);
				actionButton.setImageResource(R.drawable.manage_install);
			}
		}

	}

	@Override
	protected void bindExtra() {
		// Statuses without a case leave every view as it was last bound.
		switch (item.getStatus()) {
		// FAILED offers continue with the download icon, matching onClick, which resumes FAILED
		// like PAUSED.
		case FAILED:
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setImageResource(R.drawable.manage_download);
			actionContainer.setEnabled(true);
			this.fileSizeView.setVisibility(View.GONE);

			this.statusView.setVisibility(View.VISIBLE);
			this.statusView.setText(R.string.download_notification_fail);
			// Anchors the status text left of the delete button, so the two do not overlap.
			setLayoutRule(statusView, R.id.action_delete, RelativeLayout.LEFT_OF);
			updateProgress(ProgressState.ON_FAILED);
			this.createTimeView.setVisibility(View.GONE);
			actionLabel.setVisibility(View.VISIBLE);
			actionLabel.setText(R.string.c_continue);
			break;
		case PAUSED:
			// Assumes PAUSED items are ServiceDownloadItem; any other task type throws
			// ClassCastException here.
			ServiceDownloadItem task = ((ServiceDownloadItem) item);
            // A task held back by the max-number limit is shown as waiting rather than paused,
            // with the same layout otherwise.
            if (task.getDownloadInfo().isPausedByMaxNum()) {
                actionButton.setImageResource(R.drawable.manage_waiting);
                // A queued task gets a disabled container, so a tap cannot resume it out of turn.
                actionContainer.setEnabled(false);
                statusView.setText(R.string.waiting);
                actionLabel.setText(R.string.waiting);
            } else {
                actionButton.setImageResource(R.drawable.manage_download);
                actionContainer.setEnabled(true);
                statusView.setText(R.string.pause);
                actionLabel.setText(R.string.c_continue);
            }
            actionButton.setVisibility(View.VISIBLE);
			this.fileSizeView.setVisibility(View.GONE);

			this.statusView.setVisibility(View.VISIBLE);
            setLayoutRule(statusView, R.id.action_delete, RelativeLayout.LEFT_OF);
            updateProgress(ProgressState.ON_PAUSED);

			this.createTimeView.setVisibility(View.GONE);
            actionLabel.setVisibility(View.VISIBLE);
            break;
		// The pause icon and label match onClick, which pauses an IN_PROGRESS item.
		case IN_PROGRESS:
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setImageResource(R.drawable.manage_psused);
			actionContainer.setEnabled(true);
			this.fileSizeView.setVisibility(View.GONE);
			this.statusView.setVisibility(View.GONE);

			updateProgress(ProgressState.ON);
			this.createTimeView.setVisibility(View.GONE);
			actionLabel.setVisibility(View.VISIBLE);
			actionLabel.setText(R.string.pause);

			// With the status text hidden here, the file name and progress bar are anchored left
			// of the delete button instead.
			setLayoutRule(fileNameView, R.id.action_delete, RelativeLayout.LEFT_OF);
			setLayoutRule(progressBar, R.id.action_delete, RelativeLayout.LEFT_OF);

			break;
		case NOT_START:
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setImageResource(R.drawable.manage_download);
			// NOT_START is disabled too; onClick has no case for it either.
			actionContainer.setEnabled(false);
			this.fileSizeView.setVisibility(View.GONE);
			this.statusView.setVisibility(View.VISIBLE);
			this.statusView.setText(R.string.waiting);
			setLayoutRule(statusView, R.id.action_delete, RelativeLayout.LEFT_OF);
			updateProgress(ProgressState.ON_PAUSED);

			this.createTimeView.setVisibility(View.GONE);
			actionLabel.setVisibility(View.VISIBLE);
			actionLabel.setText(R.string.waiting);
			break;
		case COMPLETED:
		// FILE_BROKEN shares the finished layout but keeps the launch label with the install icon;
		// the install check below runs only for COMPLETED.
		case FILE_BROKEN:
			// Only the finished states set the delete button visible; the other cases leave it as
			// last bound.
			deleteButton.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.VISIBLE);
			actionContainer.setEnabled(true);
			actionButton.setImageResource(R.drawable.manage_install);
			actionLabel.setVisibility(View.VISIBLE);
			actionLabel.setText(R.string.launch_current_app);
			updateProgress(ProgressState.OFF);
			this.createTimeView.setVisibility(View.VISIBLE);
			this.createTimeView.setText(formatCreateTime());
			this.fileSizeView.setVisibility(View.VISIBLE);
			setLayoutRule(fileSizeView, R.id.label_filename, RelativeLayout.BELOW);
			setLayoutRule(fileSizeView, R.id.label_create_time, RelativeLayout.RIGHT_OF);
			File file = item.getFile();
			// The file on disk wins over the reported size; a length of zero or less shows an
			// empty size label.
			long length = (file!=null ) ? file.length() : item.getSizeBytes();
			fileSizeView.setText(length > 0 ? FileSizeUtils.formatFileSize(length) : "");
			if (item.getStatus() == DownloadStatus.COMPLETED) {//COMPLETED状态的下载项，要根据安装与否来判断显示内容
				Context context = AppContext.getAppContext();
				String packageName = item.getPackageName();
				int versionCode = item.getVersionCode();
				// The status text is hidden only for COMPLETED; FILE_BROKEN keeps whatever
				// statusView last held.
				statusView.setVisibility(View.GONE);
				if (packageName != null) {
					if (versionCode < 0 || !AndroidUtils.isPackageVersion(context, packageName, versionCode)) {// 现有软件版本和安装包版本不同
						actionLabel.setText(R.string.plugin_button_install);
						actionButton.setImageResource(R.drawable.manage_install);//install
					} else {
						actionLabel.setText(R.string.launch_current_app);
						actionButton.setImageResource(R.drawable.manage_open);//launch
					}
				} else {
					actionLabel.setText(R.string.plugin_button_install);
					actionButton.setImageResource(R.drawable.manage_install);
				}
			}
			break;
		}
	}

	public void bindItem(DownloadItem downloadItemData, final boolean isVisiable) {
		super.bind(downloadItemData);
	}

	//显示下载管理列表中的删除确认对话框
	protected void showDeleteConfirm() {
		final DownloadStatus state = item.getStatus();

		// Running downloads are paused while the dialog is open; CancelItemDeleteListener resumes
		// them using the same state test.
		if (state != DownloadStatus.PAUSED && state != DownloadStatus.COMPLETED)
			item.pause();
		
		// The state is captured here, so both buttons act on the status from before the pause.
		final WifiDownloadDialog dialog = new WifiDownloadDialog(AppContext.getMainActivity(), state == DownloadStatus.COMPLETED);
		dialog.setRightButton(R.string.confirm, new ConfirmItemDeleteListener(this, state, dialog));
		dialog.setLeftButton(R.string.cancel, new CancelItemDeleteListener(this, state, dialog));
		dialog.setMessage(R.string.delete_download_confirm);
		dialog.show();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.register(windowListener);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until AppContext reports ready.
		if (!AppContext.isReady())
			return;
		// Only the action container and the delete button are handled; clicks on other views do
		// nothing.
		if (v.getId() == R.id.action_container) {
			
			switch (item.getStatus()) {
			case IN_PROGRESS:
				item.pause();
				break;
			case PAUSED:
			case FAILED:
				item.resume();
				break;
			// COMPLETED always calls install with the main activity, whichever label bindExtra
			// chose.
			case COMPLETED:
				item.install(AppContext.getMainActivity());
				break;
			case FILE_BROKEN:// 安装失败时，重新下载此应用
				// The add event is posted before resume, so list listeners see the item before it
				// restarts.
				EventBus.post(new ItemAddedEvent(item));
				item.resume();
				break;
			}
		}
		else if (v.getId() == R.id.action_delete) {
			// The delete path does not check status itself; showDeleteConfirm decides whether to
			// pause first.
			showDeleteConfirm();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.unregister(windowListener);
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
