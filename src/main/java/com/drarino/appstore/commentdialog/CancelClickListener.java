/*
 * Cancel button handler: empties the dialog's name and comment fields, then dismisses the dialog.
 */
package com.drarino.appstore.commentdialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CommentDialog dialog;

    CancelClickListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.clearInputs();
        dialog.dismiss();
    }
}
