/*
 * Handles taps on the comment page's bottom button by comparing its current text with string
 * resources. downld and update request a download when the storage check passes. pause and
 * c_continue pause or resume the task found by the app's download URL, install passes the
 * completed task to the installer, and open launches the app. The label must therefore be set from
 * these same resources; other text, such as waiting, makes a tap do nothing.
 */
package com.drarino.appstore.comment;

import android.view.View;

import com.drarino.appstore.R;
import com.drarino.appstore.downloads.DownloadItem;
import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.downloads.DownloadRequester;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.StorageState;
import com.drarino.appstore.utils.StorageUtils;

class DownloadButtonListener implements View.OnClickListener {
    final CommentFragment fragment;

    DownloadButtonListener(final CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {

        // Ignores taps once the fragment is no longer active, since the code below uses its
        // resources and activity.
        if (!fragment.isActive()) {
            return;
        }

        if (fragment.bottomButton
                .getText()
                .equals(fragment.getResources().getString(R.string.downld))) {
            // A download is requested only when checkStorage(true) reports VALID.
            if (StorageUtils
                    .checkStorage(true) == StorageState.VALID) {
                DownloadRequester.getInstance()
                        .requestDownload(
                                fragment.app,
                                fragment);
            }
        } else if (fragment.bottomButton
                .getText()
                .equals(fragment.getResources().getString(
                        R.string.pause))) {

            // The task is looked up at tap time, so if it was removed after the label was set, the
            // tap does nothing.
            final DownloadItem task = DownloadManager
                    .getInstance()
                    .findTask(
                            fragment.app
                                    .getDownloadUrl());
            if (task != null) {
                task.pause();
            }
        } else if (fragment.bottomButton
                .getText()
                .equals(fragment.getResources().getString(
                        R.string.c_continue))) {
            final DownloadItem task = DownloadManager
                    .getInstance()
                    .findTask(
                            fragment.app
                                    .getDownloadUrl());
            if (task != null) {
                task.resume();
            }
        } else if (fragment.bottomButton
                .getText()
                .equals(fragment.getResources().getString(
                        R.string.install))) {
            final DownloadItem task = DownloadManager
                    .getInstance()
                    .findTask(
                            fragment.app
                                    .getDownloadUrl());
            if (task != null) {
                task.install(fragment.getActivity());
            }
        } else if (fragment.bottomButton
                .getText()
                .equals(fragment.getResources().getString(
                        R.string.open))) {
            // Launches the app by the value of getPackageName(), the same value buildLayout checks
            // for an installed package.
            AndroidUtils.launchApp(
                    fragment.getActivity(),
                    fragment.app.getPackageName());
        } else if (fragment.bottomButton
                .getText()
                .equals(fragment.getResources().getString(
                        R.string.update))) {
            if (StorageUtils
                    .checkStorage(true) == StorageState.VALID) {
                DownloadRequester.getInstance()
                        .requestDownload(
                                fragment.app,
                                fragment);
            }
        }
    }
}
