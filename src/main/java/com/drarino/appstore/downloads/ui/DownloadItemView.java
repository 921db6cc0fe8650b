/*
 * Abstract base for one row of a download list. The constructor inflates the row layout into this
 * view and caches its children, and bind stores a DownloadItem, loads its icon, sets the name and
 * then calls the subclass hook bindExtra. Subclasses drive the progress area through
 * updateProgress with a ProgressState and build labels with formatSize and formatCreateTime.
 * Clicks on the action container and delete button come back to this view's onClick, which
 * subclasses must implement.
 */
package com.drarino.appstore.downloads.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.downloads.DownloadItem;
import com.drarino.appstore.downloads.ImageLoader;
import com.drarino.appstore.downloads.ImageType;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.FileSizeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

abstract class DownloadItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Null until bind runs; updateIcon, updateProgress, getItem and the format helpers all read
	 * it, so bind must come first.
	 */
	protected DownloadItem item;
	protected ImageView iconView;
	protected TextView fileNameView;
	protected TextView statusView;
	protected TextView createTimeView;
	protected TextView fileSizeView;
	protected ProgressBar progressBar;
	protected TextView progressTextView;
	protected ImageView actionButton;
	protected ImageView deleteButton;
	protected TextView actionLabel;
	protected View actionContainer;

	DownloadItemView(Context context){
		super(context);
		// attachToRoot true places the inflated children directly inside this layout, so
		// findViewById on this view finds them.
		LayoutInflater.from(context).inflate(R.layout.download_item, this, true);

		iconView = (ImageView)findViewById(R.id.image);

		// Every row starts unselected; isSelected and setSelected below use the icon's selected
		// state as the row's and do not call super.
		iconView .setSelected(false);
		fileNameView = (TextView)findViewById(R.id.label_filename);
		statusView = (TextView)findViewById(R.id.label_status);
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
		progressTextView = (TextView)findViewById(R.id.label_progress);
		createTimeView = (TextView)findViewById(R.id.label_create_time);
		fileSizeView = (TextView)findViewById(R.id.label_file_size);
		actionButton = (ImageView)findViewById(R.id.action_button);
		deleteButton = (ImageView)findViewById(R.id.action_delete);
		actionLabel = (TextView)findViewById(R.id.label_action);

		actionContainer = findViewById(R.id.action_container);
		findViewById(R.id.action_container).setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	/**
	 * Adds a rule to the view's params in place as addRule(verb, res), rule first and anchor id
	 * second. The params must be RelativeLayout.LayoutParams, or the cast throws
	 * ClassCastException.
	 */
	protected void setLayoutRule(View view ,int res,int verb){
		RelativeLayout.LayoutParams layout =(RelativeLayout.LayoutParams)(view.getLayoutParams());
		layout.addRule(verb,res);
	}
	/**
	 * item must be set first, because updateIcon and bindExtra read it. The file name label shows
	 * the display name.
	 */
	void bind(final DownloadItem item) {
		this.item = item;
		updateIcon();
		fileNameView.setText(this.item.getDisplayName());
		bindExtra();
	}

	protected abstract void bindExtra();

	/**
	 * Any state but OFF hides the create-time label and shows the bar and size text. OFF hides
	 * only the bar and text, so the create-time label keeps whatever visibility it had.
	 */
	protected void updateProgress(ProgressState action) {

		if (action != ProgressState.OFF ) {

			createTimeView.setVisibility(GONE);

			progressBar.setVisibility(VISIBLE);

			// The on-states differ only in flags: paused is selected but disabled, failed is
			// enabled but unselected, plain ON is both selected and enabled.
			if (action == ProgressState.ON_PAUSED){
				progressBar.setSelected(true);
				progressBar.setEnabled(false);
			}else if (action == ProgressState.ON_FAILED){
				progressBar.setSelected(false);
				progressBar.setEnabled(true);
			}else {
				progressBar.setSelected(true);
				progressBar.setEnabled(true);
			}
			// getProgress is scaled as a fraction: 0.456 becomes round(45.6) = 46; Math.round
			// returns a long, hence the cast.
			final int progress = (int)Math.round(item.getProgress() * 100);
			progressBar.setProgress(progress);

			progressTextView.setVisibility(VISIBLE);
			progressTextView.setText(formatSize());
		} else {
			progressBar.setVisibility(GONE);
			progressTextView.setVisibility(GONE);
		}
	}

	DownloadItem getItem() {
		return item;
	}

	protected void updateIcon(){
		iconView.setTag(R.id.tag_image_type, ImageType.DOWNLOAD_ICON);
		final int size = AndroidUtils.getDimenPixelSize(R.dimen.d45);
		item.getIconUrl();
		// The icon is looked up by the task's icon URL, shown as a d45 square.
		ImageLoader.getInstance().display(iconView,item.getIconUrl(), size, size);
	}

	protected String formatCreateTime() {
		// getStartTime is read as epoch milliseconds and shown as a date only.
		final DateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return dateFormate.format(new Date(item.getStartTime()));
	}

	protected String formatSize(){

		StringBuilder size =new StringBuilder();
		// Shows the downloaded amount, a slash, then the total size. A negative total shows the
		// unknown-size string instead.
		size.append(FileSizeUtils.formatFileSize(item.getDownloadedBytes())).append("/");
		if(item.getSizeBytes()<0){
			size.append(getResources().getString(R.string.unknow_size));
		}else{
			size.append(FileSizeUtils.formatFileSize(item.getSizeBytes()));
		}
		return size.toString();
	}
	@Override
	public boolean isSelected(){
		return iconView.isSelected();
	}

	@Override
	public void setSelected(boolean selected) {
		iconView.setSelected(selected);
	}
}
