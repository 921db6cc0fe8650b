/*
 * Receives download and package events for CommentFragment and keeps its bottom label in step with
 * them. The fragment registers it on the event bus while attached, and each handler returns early
 * while the fragment has no app. Task events act only when the item's key equals the app's
 * download URL. Progress, status and task-change events go through updateButtonState, task removal
 * goes through setDownloadLabel, and package events set the label directly.
 */
package com.drarino.appstore.comment;

import com.drarino.appstore.R;
import com.drarino.appstore.downloads.DownloadItem;
import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.downloads.DownloadStatus;
import com.drarino.appstore.downloads.ui.IndexedName;
import com.drarino.appstore.downloads.ui.ItemRefreshEvent;
import com.drarino.appstore.downloads.ui.DownloadItemRef;
import com.drarino.appstore.downloads.ui.ProgressEvent;
import com.drarino.appstore.downloads.ui.StatusChangedEvent;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.AppContext;

class DownloadEventHandler {
    final CommentFragment fragment;

    DownloadEventHandler(final CommentFragment fragment) {
        this.fragment = fragment;
    }

    public void onPackageChanged(final IndexedName event) {

        if (fragment.app == null) {
            return;
        }

        // For any index other than 2, the label becomes open when app.getVersionCode() is at least the
        // version code installed for getPackageName(), and update otherwise.
        if (event.index != 2) {

            // Example: app version 7 with installed version 5 gives open; app version 4 with
            // installed version 5 gives update.
            if (fragment.app.getVersionCode() >= AndroidUtils.getVersionCode(
                    AppContext.getAppContext(),
                    fragment.app.getPackageName())){
                fragment.bottomButton.setText(R.string.open);
            } else {
                fragment.bottomButton.setText(R.string.update);
            }
        } else {
            // With index 2, a completed task whose package is event.packageName shows install. A
            // missing task shows downld, and other states leave the label unchanged.
            final DownloadItem task = DownloadManager.getInstance().findTask(
                    fragment.app.getDownloadUrl());
            if (task != null) {
                if (task.getStatus() == DownloadStatus.COMPLETED) {
                    if (event.packageName.equals(task.getPackageName())) {
                        fragment.bottomButton.setText(R.string.install);
                    }
                }
            } else {
                fragment.bottomButton.setText(R.string.downld);
            }
        }
    }

    public void onProgress(final ProgressEvent event) {
        if (event == null || fragment.app == null) {
            return;
        }

        // Matching by download URL means only events for this app's download change the label.
        if (event.item.getKey().equals(fragment.app.getDownloadUrl())) {
            fragment.updateButtonState(event.item);
        }
    }

    public void onTaskRemoved(final ItemRefreshEvent event) {
        if (event == null || fragment.app == null) {
            return;
        }

        if (event.item.getKey().equals(fragment.app.getDownloadUrl())) {
            // Removed tasks go through setDownloadLabel rather than updateButtonState.
            fragment.setDownloadLabel(event.item);
        }
    }

    public void onStatusChanged(final StatusChangedEvent event) {
        if (event == null || fragment.app == null) {
            return;
        }

        if (event.item.getKey().equals(fragment.app.getDownloadUrl())) {
            fragment.updateButtonState(event.item);
        }
    }

    public void onTaskChanged(final DownloadItemRef event) {
        if (event == null || fragment.app == null) {
            return;
        }

        if (event.item.getKey().equals(fragment.app.getDownloadUrl())) {
            fragment.updateButtonState(event.item);
        }
    }
}
