/*
 * Shows one app as a list row and keeps its action button in step with the app's install and
 * download state. The constructor inflates the rating bar and fixes the icon size, then initViews
 * builds every child view in code. bindData fills the row and calls refreshStatus, which compares
 * the installed PackageInfo and the DownloadManager task with the bound AppEntity, then either
 * sets a LayoutStatus directly or hands the task to updateDownloadState. setLayoutStatus records
 * the state that onButtonClick later switches on, so a click acts on the last state drawn. While
 * attached, the row keeps a ButtonEventHandler registered on the EventBus.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarino.appstore.BaseFragment;
import com.drarino.appstore.EventBus;
import com.drarino.appstore.MainFragment;
import com.drarino.appstore.R;
import com.drarino.appstore.TrackedFragment;
import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.downloads.DownloadRequester;
import com.drarino.appstore.downloads.DownloadStatus;
import com.drarino.appstore.downloads.DownloadItem;
import com.drarino.appstore.downloads.ServiceDownloadItem;
import com.drarino.appstore.downloads.ImageLoader;
import com.drarino.appstore.downloads.ImageType;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.FileSizeUtils;
import com.drarino.appstore.utils.StorageState;
import com.drarino.appstore.utils.StorageUtils;

/**
 * One list row for an app: icon, title, rating, download count, size and an action button whose
 * label and icon follow the LayoutStatus derived from the installed package and the download task.
 */
public class AppListItemView extends RelativeLayout implements TrackedFragment {
    /**
     * Applies one button state. FREE, OPEN, INSTALL and UPDATE restore the plain download count
     * via showDownloadedInfo, so appEntity must already be bound. CONTINUE, PAUSE and INSTALLING
     * drop the count icons because the count view then shows downloaded/total bytes.
     */
    public void setLayoutStatus(LayoutStatus status) {
        // Recorded before any view changes, because onButtonClick switches on this field to choose
        // what a click does.
        this.layoutStatus = status;
        Drawable drawable = null;
        String text = null;
        switch (status) {
        case FREE:
            drawable = getResources().getDrawable(R.drawable.manage_download);
            text = getResources().getString(R.string.downld);
            progressBar.setVisibility(INVISIBLE);
            statusView.setVisibility(INVISIBLE);
            // Also makes sizeView visible again and rewrites the count text, which undoes the
            // downloaded-bytes text left by a download state.
            showDownloadedInfo();
            downloadButton.setEnabled(true);
            break;

        // DOWN, like UNINSTALL, only resets the bar, the size and the button; the count view and
        // statusView keep whatever the previous state left in them.
        case DOWN:
            drawable = getResources().getDrawable(R.drawable.manage_download);
            text = getResources().getString(R.string.download);
            progressBar.setVisibility(INVISIBLE);
            sizeView.setVisibility(VISIBLE);
            downloadButton.setEnabled(true);
            break;

        case CONTINUE:
            drawable = getResources().getDrawable(R.drawable.manage_download);
            text = getResources().getString(R.string.c_continue);
            // The bar stays visible so the progress written by updateDownloadState remains on
            // screen while the download is stopped.
            progressBar.setVisibility(VISIBLE);
            sizeView.setVisibility(INVISIBLE);
            downloadCountView.setCompoundDrawables(null, null, null, null);
            downloadButton.setEnabled(true);
            break;

        case WAITING:
            drawable = getResources().getDrawable(R.drawable.manage_waiting);
            text = getResources().getString(R.string.waiting);
            progressBar.setVisibility(INVISIBLE);
            sizeView.setVisibility(INVISIBLE);
            // A waiting task cannot be clicked; the button is enabled again by a later state other
            // than INSTALLING.
            downloadButton.setEnabled(false);
            break;

        case PAUSE:
            drawable = getResources().getDrawable(R.drawable.manage_psused);
            text = getResources().getString(R.string.pause);
            progressBar.setVisibility(VISIBLE);
            sizeView.setVisibility(INVISIBLE);
            // The speed shows while downloading, whatever state hid it before.
            statusView.setVisibility(VISIBLE);
            downloadCountView.setCompoundDrawables(null, null, null, null);
            downloadButton.setEnabled(true);
            break;
        case OPEN:
            drawable = getResources().getDrawable(R.drawable.manage_open);
            text = getResources().getString(R.string.open);
            showDownloadedInfo();
            progressBar.setVisibility(INVISIBLE);
            statusView.setVisibility(INVISIBLE);
            downloadButton.setEnabled(true);
            break;
        case INSTALL:
            drawable = getResources().getDrawable(R.drawable.manage_install);
            text = getResources().getString(R.string.install);
            showDownloadedInfo();
            progressBar.setVisibility(INVISIBLE);
            statusView.setVisibility(INVISIBLE);
            downloadButton.setEnabled(true);
            break;
        // Bar, size and speed are hidden and the button is disabled; the state lasts until
        // onInstallCheck or a later refresh applies another one.
        case INSTALLING:
            drawable = getResources().getDrawable(R.drawable.manage_install);
            text = getResources().getString(R.string.installing);
            downloadCountView.setCompoundDrawables(null, null, null, null);
            progressBar.setVisibility(INVISIBLE);
            sizeView.setVisibility(INVISIBLE);
            statusView.setVisibility(INVISIBLE);
            downloadButton.setEnabled(false);
            break;
        case UNINSTALL:
            drawable = getResources().getDrawable(R.drawable.ic_uninstall);
            text = getResources().getString(R.string.uninstall);
            progressBar.setVisibility(INVISIBLE);
            sizeView.setVisibility(VISIBLE);
            downloadButton.setEnabled(true);
            break;

        // UPDATE leaves statusView as the previous state set it.
        case UPDATE:
            drawable = getResources().getDrawable(R.drawable.manage_update);
            text = getResources().getString(R.string.update);
            showDownloadedInfo();
            progressBar.setVisibility(INVISIBLE);
            downloadButton.setEnabled(true);
        default:
            break;
        }
        // setCompoundDrawables draws with the bounds already set on the drawable, so without these
        // bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置显示区域

        downloadButton.setCompoundDrawables(null, drawable, null, null);
        downloadButton.setText(text);
    }

    /**
     * Builds the whole row in code. Every child goes into rootLayout, which fills this view. The
     * RelativeLayout rules tie the children together by id, so each view that another rule points
     * to must have its id before that rule is added.
     */
    private void initViews() {

        Context context = getContext();

        // The root carries the row background and the same clickListener that the icon and the
        // button get, so a tap anywhere on the row reaches that listener.
        rootLayout = new RelativeLayout(context);
        rootLayout.setId(R.id.id_api_root);
        rootLayout.setOnClickListener(clickListener);
        rootLayout.setBackgroundResource(R.drawable.app_item_bk);
        rootLayout.setMinimumHeight(AndroidUtils.getDimenPixelSize(R.dimen.d80));
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootLayout, rParams);

        // Created and given its id before the title and progress bar, because their LEFT_OF rules
        // read downloadButton.getId() even though the button is added to the layout later.
        downloadButton = new TextView(context);
        downloadButton.setId(R.id.id_api_down_button);

        iconView = new ImageView(context);
        iconView.setId(R.id.id_api_icon);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconView.setOnClickListener(clickListener);
        iconView.setBackgroundColor(Color.TRANSPARENT);
        iconView.setTag(R.id.tag_image_type, ImageType.APP_ICON);
        // Square icon of iconSize pixels pinned to the left; the title, rating, count and bar are
        // all placed RIGHT_OF it.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(iconSize, iconSize);
        rlp.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d6), AndroidUtils.getDimenPixelSize(R.dimen.d10), AndroidUtils.getDimenPixelSize(R.dimen.d10), 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rootLayout.addView(iconView, rlp);



        titleView = new TextView(context);
        titleView.setId(R.id.id_api_title);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextAppearance(context, R.style.gray32_sp16);
        titleView.setTypeface(AndroidUtils.getAllerTypeface());
        RelativeLayout.LayoutParams rstl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rstl.topMargin = AndroidUtils.getDimenPixelSize(R.dimen.d10);
        rstl.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        rstl.addRule(RelativeLayout.LEFT_OF, downloadButton.getId());
        rootLayout.addView(titleView, rstl);

        // The rating bar was inflated in the constructor; here it only gets its size from
        // AndroidUtils and its place under the title.
        RelativeLayout.LayoutParams ratingLp = new RelativeLayout.LayoutParams(AndroidUtils.getRatingBarWidth(), AndroidUtils.getRatingBarHeight());
        ratingLp.addRule(RelativeLayout.BELOW, titleView.getId());
        ratingLp.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        ratingLp.setMargins(0, AndroidUtils.getDimenPixelSize(R.dimen.d5), 0, 0);
        // Display only: the user cannot change the score from the list.
        ratingBar.setIsIndicator(true);
        rootLayout.addView(ratingBar, ratingLp);
        downloadCountView = new TextView(context);
        downloadCountView.setId(R.id.id_api_down_count);
        downloadCountView.setTextAppearance(context, R.style.gray8c_sp11);
        Drawable drawable = getResources().getDrawable(R.drawable.symbl_downloaded);
        Drawable lineDrawable = getResources().getDrawable(R.drawable.line);

        // Same icons as showDownloadedInfo, so a fresh row already looks like the FREE state
        // before any status is applied.
        drawable.setBounds(0, 0, AndroidUtils.getDimenPixelSize(R.dimen.d10), AndroidUtils.getDimenPixelSize(R.dimen.d10));// 设置显示的大小
        lineDrawable.setBounds(0, 0, lineDrawable.getMinimumWidth(), AndroidUtils.getDimenPixelSize(R.dimen.d10));// 设置显示的大小
        // The downloaded symbol goes on the left and the divider line on the right, separating the
        // count from the size shown next to it.
        downloadCountView.setCompoundDrawables(drawable, null, lineDrawable, null);
        downloadCountView.setCompoundDrawablePadding(AndroidUtils.getDimenPixelSize(R.dimen.d4));
        RelativeLayout.LayoutParams downrLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        downrLp.setMargins(0, AndroidUtils.getDimenPixelSize(R.dimen.d5), 0, AndroidUtils.getDimenPixelSize(R.dimen.d5));
        downrLp.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        downrLp.addRule(RelativeLayout.BELOW, ratingBar.getId());

        rootLayout.addView(downloadCountView, downrLp);

        sizeView = new TextView(context);
        sizeView.setId(R.id.id_api_app_size);
        sizeView.setTextAppearance(context, R.style.gray8c_sp11);
        RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Placed RIGHT_OF the count, so the count and the size read as one line under the rating.
        sizeParams.addRule(RelativeLayout.RIGHT_OF, downloadCountView.getId());
        sizeParams.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d4), AndroidUtils.getDimenPixelSize(R.dimen.d5), 0, AndroidUtils.getDimenPixelSize(R.dimen.d5));
        sizeParams.addRule(RelativeLayout.BELOW, ratingBar.getId());
        rootLayout.addView(sizeView, sizeParams);

        // The starting label is the same text that the FREE state sets.
        downloadButton.setText(R.string.downld);
        downloadButton.setGravity(Gravity.CENTER_HORIZONTAL);
        downloadButton.setOnClickListener(clickListener);
        downloadButton.setCompoundDrawablePadding(AndroidUtils.getDimenPixelSize(R.dimen.d3));
        downloadButton.setTextAppearance(context, R.style.gray8c_sp11);
        // Fixed width of d50, pinned to the right edge; the title, bar and speed text all stop
        // LEFT_OF it.
        RelativeLayout.LayoutParams dToken = new RelativeLayout.LayoutParams(AndroidUtils.getDimenPixelSize(R.dimen.d50), LayoutParams.WRAP_CONTENT);
        dToken.topMargin = AndroidUtils.getDimenPixelSize(R.dimen.d20);
        dToken.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        rootLayout.addView(downloadButton, dToken);

        // Horizontal style with the default maximum of 100, which matches the percentage that
        // updateDownloadState passes to setProgress.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(R.id.id_api_progressbar);
        LayoutParams lllog = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtils.getDimenPixelSize(R.dimen.d2));
        lllog.setMargins(0, AndroidUtils.getDimenPixelSize(R.dimen.d2), 0, AndroidUtils.getDimenPixelSize(R.dimen.d2));
        // Below sizeView, so the bar takes the line under count and size, between the icon and the
        // button.
        lllog.addRule(RelativeLayout.BELOW, sizeView.getId());
        lllog.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        lllog.addRule(RelativeLayout.LEFT_OF, downloadButton.getId());
        rootLayout.addView(progressBar, lllog);

        statusView = new TextView(context);
        statusView.setId(R.id.id_api_status);
        statusView.setTextAppearance(context, R.style.gray8c_sp11);
        RelativeLayout.LayoutParams sparam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sparam.addRule(RelativeLayout.LEFT_OF, downloadButton.getId());
        // Puts the download speed just above the bar, next to the button.
        sparam.addRule(RelativeLayout.ABOVE, progressBar.getId());
        rootLayout.addView(statusView, sparam);
    }

    /**
     * 初始化控件数据
     * @param containerId container id of the list showing this row
     * @param data app数据
     */
    public void bindData(long containerId, AppEntity data, boolean fadeIn) {
        // Rows are reused, so every field is rewritten here. The icon url tag is set first; if the
        // loaded-image tag does not match the new url it is reset, so the previous app's image is
        // not taken as loaded.
        this.appEntity = data;
        iconView.setTag(R.id.tag_image_url, data.getIconUrl());
        if (!isImageSetted()) {
            iconView.setTag(R.id.tag_image_setted, "");
        }
        ImageLoader.getInstance().displayImage(iconView, data.getIconUrl(), iconSize, iconSize, fadeIn);
        titleView.setText(data.getName());
        ratingBar.setRating(data.getScore());
        // appId and containerId are stored for other code in the package; nothing in this class
        // reads them.
        appId = data.getAppId();
        this.containerId = containerId;
        downloadCountView.setText("" + data.getDownloadCount());
        sizeView.setText(FileSizeUtils.formatFileSize(data.getFileSize()));
        // Runs last: it needs appEntity, and the progress text built in updateDownloadState
        // appends sizeView's text, so the size must already be set.
        refreshStatus();
    }

    /**
     * 更新下载信息。
     */
    final void updateDownloadState(DownloadItem task) {
        // While the main fragment reports busy the update is dropped, not queued; the row keeps
        // its old state until the next event or refreshStatus.
        BaseFragment fragment = AppContext.getMainActivity().getCurrentFragment();
        if (fragment != null && fragment instanceof MainFragment && ((MainFragment) fragment).isBusy()) {
            return;
        }
        // Read once; the PAUSED, FAILED and COMPLETED paths write the stored status through it, so
        // an entity must already be bound.
        AppEntity data = this.appEntity;
        switch (task.getStatus()) {
        case NOT_START:
            // A queued task shows WAITING, which also disables the button.
            setLayoutStatus(LayoutStatus.WAITING);
            break;

        case IN_PROGRESS:
            // Shown as PAUSE because during a download the button pauses it; this also clears the
            // count icons before the byte text below is set.
            setLayoutStatus(LayoutStatus.PAUSE);
            // getProgress is used as a fraction: 0.375 becomes 37, and the int cast truncates.
            progressBar.setProgress((int) (task.getProgress() * 100.0));
            // Tasks reaching here must be ServiceDownloadItem, otherwise the cast throws
            // ClassCastException.
            long speed = ((ServiceDownloadItem) task).getSpeed();
            String speedString = FileSizeUtils.formatFileSize(speed);
            statusView.setText(speedString + "/s");

            // Reads as downloaded size, a slash, then the total already shown in sizeView.
            downloadCountView.setText(FileSizeUtils.formatFileSize(task.getDownloadedBytes()) + "/" + sizeView.getText().toString());
            break;

        case PAUSED:
        case FAILED:
            // FAILED shares the paused handling, so a failed download is offered for resume
            // through CONTINUE.
            ServiceDownloadItem serviceTask = (ServiceDownloadItem) task;
            // A FAILED task skips this check and always goes on to CONTINUE.
            if (task.getStatus() == DownloadStatus.PAUSED) {
                // A paused task whose request is still pending is shown as waiting, and no
                // progress is written.
                if (serviceTask.getDownloadInfo().isPausedByMaxNum()) {
                    setLayoutStatus(LayoutStatus.WAITING);
                    return;
                }
            }

            // Stores the enum ordinal, so reordering LayoutStatus changes the meaning of stored
            // values.
            data.setDownloadStatus(LayoutStatus.PAUSE.ordinal());

            // Written before setLayoutStatus(CONTINUE), which clears only the count icons and
            // keeps this bytes text.
            downloadCountView.setText(FileSizeUtils.formatFileSize(task.getDownloadedBytes()) + "/" + sizeView.getText().toString());
            progressBar.setProgress((int) (task.getProgress() * 100.0));

            setLayoutStatus(LayoutStatus.CONTINUE);
            break;

        // A broken file is handled like a finished one.
        case FILE_BROKEN:
        case COMPLETED:
            // OPEN's ordinal is stored even when the row below ends up showing INSTALL.
            data.setDownloadStatus(LayoutStatus.OPEN.ordinal());
            // setLayoutStatus below runs showDownloadedInfo for both OPEN and INSTALL, which
            // replaces this text with the download count.
            downloadCountView.setText(FileSizeUtils.formatFileSize(task.getDownloadedBytes()));
            String packageName = task.getPackageName();
            int versionCode = task.getVersionCode();
            LayoutStatus newStatus = LayoutStatus.INSTALL;
            // OPEN only when the package name is known, the version is not negative and that
            // version is installed; otherwise the file is offered for install.
            if (packageName != null && versionCode >= 0 && AndroidUtils.isPackageVersion(getContext(), packageName, versionCode)) {
                newStatus = LayoutStatus.OPEN;
            }
            setLayoutStatus(newStatus);
            break;
        default:
            // Any other status resets the row to FREE.
            setLayoutStatus(LayoutStatus.FREE);
            break;
        }
    }

    /**
     * Undoes the progress look: restores the downloaded icon and divider, the plain download count
     * and the size. Needs a bound appEntity.
     */
    private void showDownloadedInfo() {
        // New drawables are fetched on every call, and their bounds are set here because
        // setCompoundDrawables draws with the bounds as given.
        Drawable drawable = getResources().getDrawable(R.drawable.symbl_downloaded);
        Drawable lineDrawable = getResources().getDrawable(R.drawable.line);

        drawable.setBounds(0, 0, AndroidUtils.getDimenPixelSize(R.dimen.d10), AndroidUtils.getDimenPixelSize(R.dimen.d9));// 设置显示的大小
        lineDrawable.setBounds(0, 0, lineDrawable.getMinimumWidth(), AndroidUtils.getDimenPixelSize(R.dimen.d10));// 设置显示的大小
        downloadCountView.setCompoundDrawables(drawable, null, lineDrawable, null);
        downloadCountView.setText("" + this.appEntity.getDownloadCount());
        sizeView.setVisibility(View.VISIBLE);
    }

    /**
     * 当自身appid,或者刷新信息时都要需要刷新一遍view的状态。
     */
    private void refreshStatus() {
        // Unbound rows are left as they are.
        if (appEntity == null) {
            return;
        }
        // The task is found by download url alone; the version checks below decide whether it
        // applies to an installed app.
        DownloadItem task = DownloadManager.getInstance().findTask(appEntity.getDownloadUrl());
        // A null result is taken to mean the package is not installed.
        PackageInfo info = AndroidUtils.getPackageInfo(getContext(), appEntity.getPackageName());
        // Installed at the same or newer version: OPEN. Installed older: follow the task only if
        // it targets this package and exact version, e.g. installed 12, listed 15, task 15;
        // otherwise UPDATE. Not installed: follow any task, else FREE.
        if (info != null) {
            // For example, installed 15 with listed 15, or installed 16 with listed 15, both give
            // OPEN, and any task is ignored.
            if (info.versionCode >= appEntity.getVersionCode()) {
                setLayoutStatus(LayoutStatus.OPEN);
            } else if (task != null && task.getPackageName() != null && task.getPackageName().equals(appEntity.getPackageName()) && task.getVersionCode() == appEntity.getVersionCode()) {// in queue
                updateDownloadState(task);
            } else { // new version found
                setLayoutStatus(LayoutStatus.UPDATE);
            }
        } else {// new app found
            if (task != null) {
                updateDownloadState(task);
            } else {
                setLayoutStatus(LayoutStatus.FREE);
            }
        }
    }

    /**
     * Switches a finished download's row to INSTALLING when installation begins; the state holds
     * until onInstallCheck or a refresh replaces it.
     */
    final void onInstallStarted(DownloadItem task) {
        // Only a completed download disables the button as INSTALLING; other statuses are ignored.
        if (task.getStatus() == DownloadStatus.COMPLETED) {
            setLayoutStatus(LayoutStatus.INSTALLING);
        }
    }

    /**
     * Settles the row after an install attempt by checking the installed version through the
     * application context; a task that is not COMPLETED leaves the row untouched.
     */
    final void onInstallCheck(DownloadItem task) {
        if (task.getStatus() == DownloadStatus.COMPLETED) {
            Context context = AppContext.getAppContext();
            String packageName = task.getPackageName();
            int versionCode = task.getVersionCode();
            // After an install attempt: OPEN when that version is installed, INSTALL when not. A
            // null package name leaves OPEN.
            LayoutStatus newStatus = LayoutStatus.OPEN;
            if (packageName != null) {
                // A negative version, for example -1, skips the package check and gives INSTALL.
                if (versionCode >= 0 && AndroidUtils.isPackageVersion(context, packageName, versionCode)) {
                    newStatus = LayoutStatus.OPEN;
                } else {
                    newStatus = LayoutStatus.INSTALL;
                }
            }
            setLayoutStatus(newStatus);
        }
    }

    /**
     * Compares the loaded-image tag with the url tag, so bindData can tell whether the icon in a
     * reused row belongs to the new url.
     */
    private boolean isImageSetted() {
        // True only when both tags exist and the loaded-image tag equals the current url.
        if (iconView.getTag(R.id.tag_image_url) == null || iconView.getTag(R.id.tag_image_setted) == null) {
            return false;
        }

        return iconView.getTag(R.id.tag_image_setted).toString().equals(iconView.getTag(R.id.tag_image_url));
    }

    /**
     * 按钮点击处理
     */
    final void onButtonClick() {
        // layoutStatus must have been set, e.g. through bindData; a switch on a null enum throws
        // NullPointerException.
        switch (layoutStatus) {
        case FREE:
            // New downloads and updates start only when storage checks valid; DOWN starts without
            // this check.
            if (StorageUtils.checkStorage(true) == StorageState.VALID) {
                // The row itself is passed to the requester along with the entity.
                DownloadRequester.getInstance().requestDownload(appEntity, this);
            }
            break;
        case DOWN:
            DownloadRequester.getInstance().requestDownload(appEntity, this);
            break;
        // Each case looks its task up fresh by download url; the braces keep the local task names
        // apart.
        case CONTINUE: {
            DownloadItem task = DownloadManager.getInstance().findTask(appEntity.getDownloadUrl());
            // Re-checks the task so a stale button does not resume a task that is already running
            // or no longer exists.
            if (task != null && (task.getStatus() == DownloadStatus.PAUSED || task.getStatus() == DownloadStatus.FAILED)) {
                task.resume();
            }
            break;
        }
        case PAUSE: {
            // Only a running task is paused; a click on a task that is queued or already stopped
            // does nothing.
            DownloadItem task = DownloadManager.getInstance().findTask(appEntity.getDownloadUrl());
            if (task != null && task.getStatus() == DownloadStatus.IN_PROGRESS) {
                task.pause();
            }
            break;
        }
        case OPEN:
            // Launches by the bound entity's package name, not the task's.
            AndroidUtils.launchApp(getContext(), appEntity.getPackageName());
            break;
        case INSTALL: {
            DownloadItem task = DownloadManager.getInstance().findTask(appEntity.getDownloadUrl());
            if (task != null) {
                // When no task is found for the url, the INSTALL click does nothing.
                task.install(getContext());
            }
            break;
        }
        case UPDATE:
            // Same storage check and request as FREE, used for a newer version of an installed
            // app.
            if (StorageUtils.checkStorage(true) == StorageState.VALID) {
                DownloadRequester.getInstance().requestDownload(appEntity, this);
            }
            break;
        // WAITING, INSTALLING and UNINSTALL clicks do nothing here.
        default:
            break;
        }
    }

    /**
     * Sets AbsListView layout params up front, so a list or grid parent can use the row as it is.
     */
    public AppListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's root params are ignored; initViews supplies
        // them.
        ratingBar = (RatingBar)inflater.inflate(R.layout.star, null);
        // ratingBar and iconSize must be set before initViews, which uses both.
        iconSize = AndroidUtils.getDimenPixelSize(R.dimen.d60);
        // Padding goes on the left, top and right only; the bottom edge has none.
        setPadding(AndroidUtils.getDimenPixelSize(R.dimen.d8), AndroidUtils.getDimenPixelSize(R.dimen.d8), AndroidUtils.getDimenPixelSize(R.dimen.d8), 0);
        initViews();
    }

    /**
     * The row never consumes a back press.
     */
    @Override
    public boolean isBackHandled() {
        return false;
    }

    /**
     * Turns the row into a taller display-only card: fixed d100 height, hidden button, a d75 icon
     * and new margins. It edits the existing layout params in place, so it must run after the
     * constructor has built the views. bindData still requests the icon at iconSize.
     */
    public void setCompactMode() {
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtils.getDimenPixelSize(R.dimen.d100)));
        ((RelativeLayout.LayoutParams) ratingBar.getLayoutParams()).setMargins(0, AndroidUtils.getDimenPixelSize(R.dimen.d10), 0, 0);
        ((RelativeLayout.LayoutParams) downloadCountView.getLayoutParams()).setMargins(0, AndroidUtils.getDimenPixelSize(R.dimen.d10), AndroidUtils.getDimenPixelSize(R.dimen.d3), 0);
        ((RelativeLayout.LayoutParams) sizeView.getLayoutParams()).setMargins(0, AndroidUtils.getDimenPixelSize(R.dimen.d10), 0, 0);
        // INVISIBLE, not GONE, so the button still reserves its space for the views placed LEFT_OF
        // it.
        downloadButton.setVisibility(View.INVISIBLE);
        // The same flag that setAppIconClickable writes.
        appIconClickable = false;
        setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        layoutParams.height = AndroidUtils.getDimenPixelSize(R.dimen.d75);
        layoutParams.width = AndroidUtils.getDimenPixelSize(R.dimen.d75);
        layoutParams.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d10), AndroidUtils.getDimenPixelSize(R.dimen.d15), AndroidUtils.getDimenPixelSize(R.dimen.d15), 0);
        ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).setMargins(0, AndroidUtils.getDimenPixelSize(R.dimen.d11), 0, 0);
    }

    /**
     * Non-null only between attach and detach.
     */
    private ButtonEventHandler statusListener;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews hands it to the views.
     */
    public View.OnClickListener clickListener = new DetailClickListener(this);
    private RelativeLayout rootLayout;
    private ImageView iconView;
    private TextView titleView;
    private final RatingBar ratingBar;
    private TextView downloadCountView;
    private TextView sizeView;
    private ProgressBar progressBar;
    private TextView statusView;
    private TextView downloadButton;
    private final int iconSize;
    /**
     * Null until bindData; refreshStatus returns early while it is null, but showDownloadedInfo
     * and onButtonClick read it without a check.
     */
    AppEntity appEntity;
    /**
     * Null until the first setLayoutStatus call.
     */
    private LayoutStatus layoutStatus;
    long appId;
    long containerId;
    boolean appIconClickable = true;

    @Override
    public String getCurrentPath() {
        return "APPITEM:";
    }

    @Override
    public String getWholePath() {
        return AndroidUtils.getPagePath(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Downloads may have changed while detached, when no listener was registered, so the state
        // is recomputed first.
        refreshStatus();
        // One listener per attachment; it is dropped on detach so a reattached row registers a
        // fresh one.
        if (statusListener == null) {
            statusListener = new ButtonEventHandler(this);
            // Registered after refreshStatus, so the row shows the current state before any event
            // arrives.
            EventBus.register(statusListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cleared so the next attach registers a new handler instead of skipping registration.
        EventBus.unregister(statusListener);
        statusListener = null;
    }

    /**
     * Only stores the flag; nothing in this class reads it.
     */
    public void setAppIconClickable(boolean appIconClickable) {
        this.appIconClickable = appIconClickable;
    }

    /**
     * Refreshes only the stars; the other fields and the button state stay as bound.
     */
    public void setRatingData(AppEntity entity) {
        ratingBar.setRating(entity.getScore());
    }
}
