package com.drarino.appstore.commentdialog;

import android.app.Dialog;

import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.comment.Comment;

/**
 * Callbacks from CommentDialog.
 */
public interface CommentDialogListener {
    public void onSendClicked();

    /**
     * status is always INIT_HAVE_DATA, and comment carries the icon URL returned by the server.
     */
    public void onResult(Dialog dialog, LoadStatus status, Comment comment);
}
