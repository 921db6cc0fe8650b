package com.drarino.appstore.commentdialog;

import android.widget.Toast;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.R;
import com.drarino.appstore.comment.Comment;

/**
 * Result handler for one submission; it holds the Comment so the icon URL can be added later.
 */
class CommentCallback implements DataCallback {
    final CommentDialog dialog;
    final Comment comment;

    CommentCallback(CommentDialog dialog, Comment comment) {
        this.dialog = dialog;
        this.comment = comment;
    }

    @Override
    public void onStatusChanged(LoadStatus status) {
        switch (status) {
            case NET_REQUEST_FINISHED:
                // The only place that re-enables sending.
                dialog.submitting = false;
                break;
            case LOAD_FAILED:
                Toast.makeText(dialog.getContext(),
                    R.string.no_network,
                    Toast.LENGTH_SHORT).show();
                break;
            case INIT_HAVE_DATA:
                Toast.makeText(dialog.getContext(), R.string.comment_success,
                    Toast.LENGTH_SHORT).show();
                // Fields are cleared only on success, so a failed comment can be sent again as
                // typed.
                dialog.commentEdit.setText("");
                dialog.nameEdit.setText("");
                break;
            case INIT_NO_DATA:
                Toast.makeText(dialog.getContext(), R.string.comment_fail,
                    Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataLoaded(Object data) {
        // Any non-String payload throws ClassCastException here.
        onIconUrlLoaded((String) data);
    }

    public void onIconUrlLoaded(String iconUrl) {
        // Reports success only when a listener is set and an icon URL came back; it then
        // replaces the empty one sent.
        if (dialog.listener != null && iconUrl != null) {
            comment.setIconUrl(iconUrl);
            dialog.listener.onResult(dialog, LoadStatus.INIT_HAVE_DATA, comment);
        }
    }
}
