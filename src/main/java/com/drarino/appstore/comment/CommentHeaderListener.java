/*
 * Maps the comment page's header buttons: left goes back, right opens the rating dialog, and the
 * second right button does nothing.
 */
package com.drarino.appstore.comment;

import com.drarino.appstore.view.HeaderViewClickListener;

class CommentHeaderListener implements HeaderViewClickListener {
    final CommentFragment fragment;

    CommentHeaderListener(final CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
        fragment.goBack();
    }

    @Override
    public void onRightTwoClick() {
    }

    @Override
    public void onRightClick() {
        fragment.showRatingDialog();
    }
}
