/*
 * Receives the comment dialog's result for CommentFragment. When the status is INIT_HAVE_DATA, the
 * returned comment goes to the top of the list, and the dialog is dismissed whatever the status. A
 * send click needs no action here.
 */
package com.drarino.appstore.comment;

import android.app.Dialog;

import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.commentdialog.CommentDialogListener;

class RatingDialogListener implements CommentDialogListener {
    final CommentFragment fragment;

    RatingDialogListener(final CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final Dialog dialog, final LoadStatus status,
            final Comment comment) {
        if (status == LoadStatus.INIT_HAVE_DATA) {
            fragment.commentList.addComment(comment);
        }
        dialog.dismiss();
    }

    @Override
    public void onSendClicked() {
    }
}
