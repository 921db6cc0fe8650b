package com.drarino.appstore.comment;

import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.R;
import com.drarino.appstore.ResultListener;
import com.drarino.appstore.response.CommentSummary;

/**
 * Feeds each loaded page of comments into the owning CommentListView and appends it to the list
 * the adapter shows.
 */
class CommentDataListener implements ResultListener<CommentSummary, Integer> {
    final CommentListView listView;

    CommentDataListener(CommentListView listView) {
        this.listView = listView;
    }

    @Override
    public void onCommentsLoaded(CommentSummary commentSummary, Integer total) {
        if (commentSummary != null) {
            // detailsShown starts false, so only the first non-null summary fills the details
            // header; later pages skip it.
            if (!listView.detailsShown) {
                listView.setDetailsData(commentSummary);
            }
            listView.detailsShown = true;
            if (commentSummary.toCommentList() != null) {
                if (commentSummary.toCommentList().size() == 0) {
                    listView.moreCommentsView.setText(R.string.no_more_comment);
                    listView.moreCommentsView.setClickable(false);
                }
                listView.comments.addAll(commentSummary.toCommentList());
                listView.adapter.notifyDataSetChanged();
                // start holds the number of comments collected so far: two pages of 10 give 20.
                listView.start = listView.comments.size();
            }
        }
    }

    @Override
    public void onStatusChanged(LoadStatus status) {
        // Only the finished state clears the loading flag; every other state leaves it as it was.
        if (status == LoadStatus.NET_REQUEST_FINISHED) {
            listView.loading = false;
        }
    }
}
