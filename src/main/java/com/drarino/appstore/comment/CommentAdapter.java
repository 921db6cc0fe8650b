package com.drarino.appstore.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;

/**
 * Adapter over the fragment's comments list; each position maps directly to a list index.
 */
class CommentAdapter extends BaseAdapter {
    final CommentListView fragment;

    CommentAdapter(CommentListView fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.comments.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids shift when comments are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItemView commentView = new CommentItemView(fragment.getContext(), null);
        // Each row gets the comment at its position, a fixed left border inset and the fragment's
        // divider padding.
        commentView.setData((Comment) fragment.comments.get(position));
        commentView.setBorderPaddingLeft(AndroidUtils.getDimenPixelSize(R.dimen.d15));
        commentView.setBorder(fragment.dividerPadding);
        return commentView;
    }
}
