/*
 * Renders one row of the update list and keeps its button in step with the download task for that
 * update. bindUpdateInfo stores the UpdateInfo, fills the text and icon, then looks up the task by
 * download key and calls updateButtonState. The DownloadEventHandler calls the same method as
 * downloads change; it is registered on the event bus only while the row is attached. The
 * listeners set up in onFinishInflate read updateInfo, newVersionView and popupWindow at click
 * time, so bindUpdateInfo must run before a button is clicked.
 */
package com.drarino.appstore.update;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.R;
import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.downloads.DownloadStatus;
import com.drarino.appstore.downloads.DownloadItem;
import com.drarino.appstore.downloads.ServiceDownloadItem;
import com.drarino.appstore.downloads.ImageLoader;
import com.drarino.appstore.main.ui.ExpandableTextView;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.FileSizeUtils;

public class UpdateItemView extends RelativeLayout {
    /**
     * Created once with the view, so the same instance is registered and later unregistered.
     */
    private final DownloadEventHandler eventHandler = new DownloadEventHandler(this);
    private ImageView appIcon;
    private TextView appNameView;
    private TextView appSizeView;
    ExpandableTextView newVersionView;
    private TextView updateButton;
    private ImageView actionButton;
    /**
     * Null until the first popup click, when preparePopupWindow creates it.
     */
    PopupWindow popupWindow;
    private ProgressBar progressBar;
    private TextView speedView;
    /**
     * Null until bindUpdateInfo runs; while it is null, the event handler ignores events.
     */
    UpdateInfo updateInfo;

    public UpdateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Built on first use by preparePopupWindow. The popup holds the ignore action: a click on
     * its content ignores this row's update.
     */
    private void createPopupWindow() {
        LayoutInflater popupLayoutInflater = LayoutInflater.from(this.getContext());
        // Inflated without a parent, so the popup gives its own wrap-content size in the
        // constructor below.
        View popupContentView = popupLayoutInflater.inflate(R.layout.popup_window, null);
        popupContentView.setOnClickListener(new IgnoreClickListener(this));
        popupWindow = new PopupWindow(popupContentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a touch outside the popup close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Sets the button icon and label, the progress bar, the speed text and the description views
     * from the task's status; a null task means no download exists. Each drawable gets bounds from
     * its minimum size, because setCompoundDrawables draws nothing without bounds.
     */
    void updateButtonState(DownloadItem task) {
        if (task == null) {
            // No task: progress and speed are hidden, and size and description show again.
            progressBar.setVisibility(ProgressBar.INVISIBLE);
            speedView.setVisibility(View.INVISIBLE);
            appSizeView.setVisibility(View.VISIBLE);
            newVersionView.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.manage_update);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            updateButton.setCompoundDrawables(null, drawable, null, null);
            updateButton.setText(R.string.update);
        } else {
            switch (task.getStatus()) {
                // Queued but not started: only the icon and label change, and the other views keep
                // their visibility.
                case NOT_START:
                    Drawable drawable = getResources().getDrawable(R.drawable.manage_waiting);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    updateButton.setCompoundDrawables(null, drawable, null, null);
                    updateButton.setText(R.string.progressbar_upgrade_Waiting);
                    break;
                case IN_PROGRESS:
                    // Running: the label offers pause, which matches DownloadButtonListener
                    // pausing an IN_PROGRESS task.
                    drawable = getResources().getDrawable(R.drawable.manage_psused);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    updateButton.setCompoundDrawables(null, drawable, null, null);
                    updateButton.setText(R.string.progressbar_upgrade_pause);
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                    // If getProgress returns a fraction, 0.375 becomes 37, because the int cast
                    // truncates 37.5.
                    progressBar.setProgress((int) (task.getProgress() * 100.0));
                    speedView.setVisibility(View.VISIBLE);
                    // The cast is unchecked; an in-progress task that is not a ServiceDownloadItem
                    // throws ClassCastException here.
                    ServiceDownloadItem serviceTask = (ServiceDownloadItem) task;
                    long speed = serviceTask.getSpeed();
                    speedView.setText(FileSizeUtils.formatFileSize(speed) + "/s");
                    // GONE rather than INVISIBLE, so these views give up their space while the
                    // progress views show.
                    appSizeView.setVisibility(View.GONE);
                    newVersionView.setVisibility(View.GONE);
                    break;
                case PAUSED:
                case FAILED:
                    serviceTask = (ServiceDownloadItem) task;
                    // Only a paused task waiting for a free slot shows the waiting label. Failed
                    // tasks always offer continue.
                    if (serviceTask.getStatus() == DownloadStatus.PAUSED && serviceTask.getDownloadInfo().isPausedByMaxNum()) {
                        drawable = getResources().getDrawable(R.drawable.manage_waiting);
                        updateButton.setText(R.string.waiting);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.manage_download);
                        updateButton.setText(R.string.c_continue);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    updateButton.setCompoundDrawables(null, drawable, null, null);
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                    progressBar.setProgress((int) (task.getProgress() * 100.0));
                    speedView.setVisibility(View.VISIBLE);
                    // A paused or failed task is not transferring, so a fixed zero speed is shown
                    // instead of reading the task.
                    speedView.setText("0 KB/s");
                    appSizeView.setVisibility(View.GONE);
                    newVersionView.setVisibility(View.GONE);
                    break;
                case COMPLETED:
                case FILE_BROKEN:
                    // Finished or broken file: the row returns to its idle layout, and the button
                    // depends on the installed version.
                    progressBar.setVisibility(ProgressBar.INVISIBLE);
                    speedView.setVisibility(View.INVISIBLE);
                    appSizeView.setVisibility(View.VISIBLE);
                    newVersionView.setVisibility(View.VISIBLE);
                    int newVersionCode = task.getVersionCode();
                    String packageName = task.getPackageName();
                    // Install is offered when the task has no package name, has a negative version
                    // code, or isPackageVersion reports false. Otherwise the button offers to open
                    // the app.
                    if (packageName == null
                            || newVersionCode < 0
                            || !AndroidUtils.isPackageVersion(getContext(), packageName, newVersionCode)) {
                        drawable = getResources().getDrawable(R.drawable.manage_install);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        updateButton.setCompoundDrawables(null, drawable, null, null);
                        updateButton.setText(R.string.plugin_button_install);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.manage_open);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        updateButton.setCompoundDrawables(null, drawable, null, null);
                        updateButton.setText(R.string.launch_current_app);
                    }
                    break;
            }
        }
    }

    /**
     * An existing popup is dismissed so PopupClickListener can show it again anchored to the
     * clicked view; the first call builds it instead.
     */
    final void preparePopupWindow() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        } else {
            createPopupWindow();
        }
    }

    /**
     * Must run after onFinishInflate, since it writes to the views found there.
     */
    public void bindUpdateInfo(UpdateInfo info) {
        updateInfo = info;
        String iconUrl = info.getIconUrl();
        // Uses the URL at the d60 size in both dimensions when one is set; otherwise it uses the
        // drawable held on the info.
        if (iconUrl != null && iconUrl.length() > 0) {
            ImageLoader.getInstance().display(appIcon, info.getIconUrl(),
                    AndroidUtils.getDimenPixelSize(R.dimen.d60),
                    AndroidUtils.getDimenPixelSize(R.dimen.d60));
        } else {
            appIcon.setImageDrawable(info.getIcon());
        }
        appNameView.setText(info.getAppName());
        newVersionView.setText(info.getNewVersionName() + "  " + info.getNewVersionDesc());
        appSizeView.setText(FileSizeUtils.formatFileSize(info.getSize()));
        // Reads the current task so the button reflects any download already started for this key.
        DownloadItem task = DownloadManager.getInstance().findTask(updateInfo.getDownloadKey());
        updateButtonState(task);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // While detached, the row receives no download events; onDetachedFromWindow removes this
        // same handler instance.
        EventBus.register(eventHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(eventHandler);
    }

    @Override
    public void onFinishInflate() {
        // Every view used by bindUpdateInfo and updateButtonState is assigned here.
        appIcon = (ImageView) findViewById(R.id.app_icon);
        appNameView = (TextView) findViewById(R.id.app_name);
        appSizeView = (TextView) findViewById(R.id.app_size);
        newVersionView = (ExpandableTextView) findViewById(R.id.app_newVersionName);
        updateButton = (TextView) findViewById(R.id.app_update_button);
        actionButton= (ImageView)findViewById(R.id.app_action_button);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        speedView = (TextView) findViewById(R.id.app_speed);
        // Each listener keeps this view and reads its state at click time, not at setup.
        newVersionView.setOnClickListener(new ExpandClickListener(this));
        updateButton.setOnClickListener(new DownloadButtonListener(this));
        actionButton.setOnClickListener(new PopupClickListener(this));
    }
}
