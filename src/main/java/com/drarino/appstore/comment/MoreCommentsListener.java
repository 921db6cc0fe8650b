/*
 * Sends taps on the list's more-comments footer to loadComments, which ignores them while a load
 * is running.
 */
package com.drarino.appstore.comment;

import android.view.View;

class MoreCommentsListener implements View.OnClickListener {
    final CommentListView list;

    MoreCommentsListener(final CommentListView list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.loadComments();
    }
}
