/*
 * Builds a comment page from JSON: model Comment objects from "comments", two counters, and
 * integer ratings from "rateList". toCommentList then converts the model comments into
 * com.drarino.appstore.comment.Comment objects. Each converted comment is stamped with appId,
 * which the constructor never reads from JSON. appId therefore stays 0 unless setAppId is called
 * before the conversion.
 */
package com.drarino.appstore.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.drarino.appstore.utils.JsonUtils;

/**
 * comments of app
 */

public class CommentSummary extends BaseResponse {
  public CommentSummary(JSONObject json) {
    super(json);
    comments = new ArrayList();


    // A missing key or a bad element ends the loop, and the entries already added stay in the
    // list.
    try {
      JSONArray resultsList = json.getJSONArray("comments");
      for (int i = 0; i < resultsList.length(); i++) {
        comments.add(new com.drarino.appstore.model.Comment(
          resultsList.getJSONObject(i)));
      }
    } catch (Exception e) {
    }
    this.setCommentCount(JsonUtils.optLong(json, "commentCount"));
    this.setRateCount(JsonUtils.optLong(json, "rateCount"));

    // Uses the same catch-all pattern as the comments block. Each rating is read with getInt, and
    // the first failure stops the loop with the earlier ratings kept.
    rateList = new ArrayList();
    try {
      JSONArray results = json.getJSONArray("rateList");
      for(int i = 0; i < results.length(); i ++){
        rateList.add(results.getInt(i));
      }
    }catch(Exception e){}
  }

  public List getComments() {
    return comments;
  }
  private long appId;
  private List comments;
  private Long commentCount;
  private Long rateCount;
  private List rateList;

  public void setAppId(long appId) {
    this.appId = appId;
  }

  public void setCommentCount(Long commentCount) {
    this.commentCount = commentCount;
  }

  public Long getCommentCount() {
    return commentCount;
  }

  public void setRateCount(Long rateCount) {
    this.rateCount = rateCount;
  }

  public List getRateList(){
    return rateList;
  }

  /**
   * Fields are mapped across by position: the model title becomes the version, name becomes the
   * author, and starLevel becomes the rating. With comments [c0, c1] and appId 42, it returns two
   * new objects, both with productId 42. An empty comment list gives an empty result.
   */
  public List toCommentList() {
    List commentslist = new ArrayList();
    if (comments != null) {
      for(int i=0;i<comments.size();i++){
        com.drarino.appstore.comment.Comment comment = new com.drarino.appstore.comment.Comment();
        com.drarino.appstore.model.Comment c = (com.drarino.appstore.model.Comment) comments.get(i);
        comment.setContent(c.getContent());
        comment.setVersion(c.getTitle());
        comment.setIconUrl(c.getIconUrl());
        comment.setAuthor(c.getName());
        comment.setRating(c.getStarLevel());
        comment.setProductId(appId);
        commentslist.add(comment);
      }      
    }
    return commentslist;
  }
}
