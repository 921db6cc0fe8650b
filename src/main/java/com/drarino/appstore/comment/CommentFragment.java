/*
 * Shows the comment page for one app: a header with back and write buttons, a comment list with a
 * rating summary, and a bottom button whose label decides what a tap does. onCreateView reads the
 * app from the fragment arguments; without one the fragment goes back and builds no view.
 * DownloadEventHandler stays registered on the event bus from onAttach to onDetach and updates the
 * bottom label through updateButtonState and setDownloadLabel. DownloadButtonListener reads that
 * label to choose between download, pause, resume, install, open and update. The header's write
 * button opens a CommentDialog, and the comment it returns is added to the top of the list.
 */
package com.drarino.appstore.comment;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.drarino.appstore.BaseFragment;
import com.drarino.appstore.EventBus;
import com.drarino.appstore.R;
import com.drarino.appstore.TrackedFragment;
import com.drarino.appstore.commentdialog.CommentDialog;
import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.downloads.DownloadItem;
import com.drarino.appstore.downloads.ServiceDownloadItem;
import com.drarino.appstore.main.ui.AppEntity;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.view.BorderTextView;
import com.drarino.appstore.view.HeadView;
import com.drarino.appstore.view.HeaderViewClickListener;

public class CommentFragment extends BaseFragment implements TrackedFragment {

    private RelativeLayout rootLayout;
    private HeadView headView;
    /**
     * commentList, bottomButton and app are package-private because the listener classes in this
     * package read or change them.
     */
    CommentListView commentList;
    BorderTextView bottomButton;
    private Button downloadButton;
    /**
     * Null until onCreateView reads the arguments; the event handler checks it before each use.
     */
    AppEntity app;

    private final DownloadEventHandler downloadHandler = new DownloadEventHandler(
            this);

    private final HeaderViewClickListener headerClickListener = new CommentHeaderListener(
            this);

    /** The task is gone: the label is what the page opens with when no task matches. */
    void setDownloadLabel(DownloadItem downloadingTask) {
        // Example: installed versionCode 5 with app version 6 gives update, installed 6 or 7 gives
        // open, and no installed package gives downld.
        PackageInfo pi = AndroidUtils.getPackageInfo(getActivity(), app.getPackageName());
        this.bottomButton.setText(pi == null ? R.string.downld
                : pi.versionCode >= app.getVersionCode() ? R.string.open : R.string.update);
    }

    /**
     * Sets the label from the task's status: IN_PROGRESS shows pause, PAUSED shows waiting or
     * continue, and COMPLETED shows open or install. A null task or any other status leaves the
     * label as it was.
     */
    void updateButtonState(final DownloadItem task) {
        if (task != null) {
            switch (task.getStatus()) {
                case IN_PROGRESS:
                    this.bottomButton.setText(R.string.pause);
                    break;

                case PAUSED:
                    // A PAUSED item must be a ServiceDownloadItem, or this cast throws.
                    this.bottomButton.setText(((ServiceDownloadItem) task)
                            .getDownloadInfo()
                            .isPausedByMaxNum() ? R.string.waiting
                            : R.string.c_continue);
                    break;

                case COMPLETED:
                    final String packageName = task.getPackageName();
                    final int versionCode = task.getVersionCode();
                    // With no package name, the COMPLETED case leaves the label unchanged. A
                    // negative versionCode skips the installed check and shows install. Example:
                    // versionCode 3 with isPackageVersion true shows open.
                    if (packageName != null) {
                        if (versionCode >= 0 &&
                                AndroidUtils.isPackageVersion(getActivity(), packageName, versionCode)) {
                            this.bottomButton.setText(R.string.open);
                        } else {
                            this.bottomButton.setText(R.string.install);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Opens a CommentDialog for the app's id; RatingDialogListener handles the result.
     */
    final void showRatingDialog() {
        final RatingDialogListener listener = new RatingDialogListener(this);
        final CommentDialog dlg = new CommentDialog(this.getActivity(),
                app.getAppId());
        dlg.setListener(listener);
        dlg.show();
    }

    private void buildLayout() {
        // The task is looked up by download URL while the layout is built, so the label chosen at
        // the end reflects the download state at that moment.
        DownloadItem task = DownloadManager.getInstance().findTask(
                app.getDownloadUrl());

        rootLayout = new RelativeLayout(this.getActivity());
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));

        headView = new HeadView(getActivity(), null);
        headView.setId(R.id.id_ca_head);
        headView.setTitle(R.string.comments);
        headView.setRightButtonDrawable(R.drawable.icon_write);
        headView.setOnHeaderViewClickListener(headerClickListener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rootLayout.addView(headView, params);

        bottomButton = new BorderTextView(this.getActivity());
        // bottomButton needs its id before the list is laid out, because the list's ABOVE rule
        // points at that id.
        bottomButton.setId(R.id.id_ca_bottom);

        commentList = new CommentListView(getActivity(), app.getAppId());
        commentList.setId(R.id.id_ca_list);
        commentList.setVerticalScrollBarEnabled(false);
        commentList.setDividerHeight(0);
        commentList.setAverageRating(app.getScore());
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, headView.getId());
        // The list fills the space between the header and the bottom button.
        params.addRule(RelativeLayout.ABOVE, bottomButton.getId());
        rootLayout.addView(commentList, params);

        downloadButton = new Button(this.getActivity());
        downloadButton.setBackgroundColor(getResources().getColor(
                R.color.red_menu));
        params = new RelativeLayout.LayoutParams(
                AndroidUtils.getDimenPixelSize(R.dimen.d200),
                AndroidUtils.getDimenPixelSize(R.dimen.d50));
        params.addRule(RelativeLayout.ALIGN_BOTTOM, commentList.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // Default label. It stays downld when the package is not installed and no task matches,
        // since updateButtonState ignores a null task.
        bottomButton.setText(R.string.downld);
        bottomButton.setTextAppearance(getActivity(), R.style.white_18);
        bottomButton.setGravity(Gravity.CENTER);
        bottomButton.setBackgroundResColors(R.color.red_menu,
                R.color.red_menu_pressed);
        bottomButton.setBorderWithColor(
                new Rect(AndroidUtils.getDimenPixelSize(R.dimen.d1),
                        AndroidUtils.getDimenPixelSize(R.dimen.d1),
                        AndroidUtils.getDimenPixelSize(R.dimen.d1),
                        AndroidUtils.getDimenPixelSize(R.dimen.d1)),
                R.color.red_menu_pressed);
        bottomButton.setOnClickListener(new DownloadButtonListener(this));

        params = new RelativeLayout.LayoutParams(
                AndroidUtils.getDimenPixelSize(R.dimen.d221),
                AndroidUtils.getDimenPixelSize(R.dimen.d43));
        // The bottom button has a fixed size, is centred at the bottom and gets equal top and
        // bottom margins.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(0, AndroidUtils.getDimenPixelSize(R.dimen.d10), 0,
                AndroidUtils.getDimenPixelSize(R.dimen.d10));
        rootLayout.addView(bottomButton, params);

        // Looks up the installed package named by app.getPackageName() and compares its versionCode
        // with app.getVersionCode(). A version at least that high shows open, a matching download task
        // shows its own state, and anything else shows update.
        PackageInfo pi = AndroidUtils.getPackageInfo(
                this.getActivity(),
                app.getPackageName());
        if (pi != null) {
            if (pi.versionCode >= app.getVersionCode()) {
                this.bottomButton.setText(R.string.open);
            } else if (task != null && task.getPackageName() != null &&
                    task.getPackageName().equals(app.getPackageName()) &&
                    task.getVersionCode() == app.getVersionCode()) {
                // Example: installed 5, app 6 and a task for the same package at version 6 shows
                // the task's state; a task at version 5 falls through to update.
                updateButtonState(task);
            } else {
                this.bottomButton.setText(R.string.update);
            }
        } else {
            // Package not installed: the label comes from the task, or stays downld when there is
            // no task.
            updateButtonState(task);
        }

    }

    @Override
    public boolean isBackHandled() {
        return true;
    }

    /**
     * Set in onCreateView from the tracker_path argument, or empty when that key is absent;
     * getCurrentPath appends COMMENT: to it.
     */
    private String trackerPath;

    @Override
    public String getCurrentPath() {
        return trackerPath + "COMMENT:";
    }

    @Override
    public String getWholePath() {
        return getCurrentPath();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The handler is registered here and unregistered in onDetach, so download events reach it
        // only while the fragment is attached. Its methods check app for null because events can
        // arrive before onCreateView sets it.
        EventBus.register(downloadHandler);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args != null) {
            // The commentity key holds the AppEntity parcelable that the whole page is built
            // around.
            app = (AppEntity) args.getParcelable("commentity");

            if (args.containsKey("tracker_path")) {
                trackerPath = args.getString("tracker_path");
            } else {
                trackerPath = "";
            }
        }
        // Without an app there is nothing to show, so the fragment leaves and returns no view.
        if (app == null) {
            goBack();
            return null;
        }

        this.buildLayout();
        return rootLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.unregister(downloadHandler);
    }
}
