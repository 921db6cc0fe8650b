/*
 * Parses one page of product comments for StoreApi.loadComments and reports it to a ResultListener
 * along with the start offset for the next page. handleResult sends NET_REQUEST_FINISHED, then
 * LOAD_FAILED on a null result. Otherwise it builds a CommentSummary from the signed data, tags it
 * with the product id and copies each model comment into a comment.Comment. The listener gets the
 * summary and the new offset, and no FINISHED status follows.
 */
package com.drarino.appstore.net2;

import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.ResultListener;
import com.drarino.appstore.model.Comment;
import com.drarino.appstore.response.CommentSummary;
import com.drarino.appstore.response.SignedResponse;
import com.drarino.appstore.net.StorePostTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class CommentListTask extends StorePostTask {
    final ResultListener callback;
    final long productId;
    /**
     * Start offset used for this request. With baseCount 20 and 10 comments in the reply,
     * onCommentsLoaded receives 30.
     */
    final int baseCount;

    CommentListTask(JSONObject jsonParam, ResultListener callback, long id, int
            baseCount) {
        super(jsonParam);
        this.callback = callback;
        productId = id;
        this.baseCount = baseCount;
    }

    protected void handleResult(String result) {
        callback.onStatusChanged(LoadStatus.NET_REQUEST_FINISHED);
        if (result == null) {
            callback.onStatusChanged(LoadStatus.LOAD_FAILED);
        } else {
            SignedResponse signedResponse = new SignedResponse(result);
            CommentSummary summary = new CommentSummary(signedResponse.getData());
            // productId holds the product id passed to loadComments, and it is stored on the
            // summary here.
            summary.setAppId(productId);
            List<Comment> newComments = summary.getComments();
            List<com.drarino.appstore.comment.Comment> realComments = new ArrayList<com.drarino
                    .appstore.comment.Comment>();
            // Fields map across entry by entry: title becomes version, name becomes author and
            // star level becomes rating. realComments therefore ends with as many entries as the
            // summary's comment list.
            for (int i = 0; i < newComments.size(); i++) {
                com.drarino.appstore.comment.Comment comment = new com.drarino.appstore.comment
                        .Comment();
                comment.setContent(newComments.get(i).getContent());
                comment.setVersion(newComments.get(i).getTitle());
                comment.setIconUrl(newComments.get(i).getIconUrl());
                comment.setAuthor(newComments.get(i).getName());
                comment.setRating(newComments.get(i).getStarLevel());
                comment.setProductId(productId);
                realComments.add(comment);
            }
            // the next start is the previous offset plus the comments received now
            callback.onCommentsLoaded(summary, baseCount + realComments.size());
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }
}
