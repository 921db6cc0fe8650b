/*
 * Send button handler: tells the dialog's listener, if one is set, that Send was tapped, then
 * calls submit, which may still decline to send.
 */
package com.drarino.appstore.commentdialog;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final CommentDialog dialog;

    SendClickListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onSendClicked();
        }
        dialog.submit();
    }
}
