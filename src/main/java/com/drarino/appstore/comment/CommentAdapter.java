package com.drarino.appstore.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;

/**
 * Adapter over the list view's comments list; each position maps directly to a list index.
 */
class CommentAdapter extends BaseAdapter {
    final CommentListView listView;

    CommentAdapter(CommentListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return listView.comments.size();
    }

    @Override
    public Object getItem(int position) {
        return listView.comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids shift when comments are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItemView commentView = new CommentItemView(listView.getContext(), null);
        // Each row gets the comment at its position, a fixed left border inset and the list view's
        // divider padding.
        commentView.setData((Comment) listView.comments.get(position));
        commentView.setBorderPaddingLeft(AndroidUtils.getDimenPixelSize(R.dimen.d15));
        commentView.setBorder(listView.dividerPadding);
        return commentView;
    }
}
