/*
 * Watches the dialog's comment field and reports only the final length after each edit through
 * CommentDialog.updateCount. For example, pasting ten characters into an empty field calls
 * updateCount(10).
 */
package com.drarino.appstore.commentdialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the dialog's "n/300" counter in step with the comment text.
 */
class CommentTextWatcher implements TextWatcher {
    final CommentDialog dialog;

    CommentTextWatcher(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.updateCount(s.length());
    }
}
