/*
 * Turns a JSON object describing one app into a detail object, with all parsing done in the
 * constructor. Scalar fields are read through JsonUtils helpers and stored through this class's
 * own setters, so the getters only return what the constructor stored. Three lists are built along
 * the way: image strings from "images", TopicApp entries from "editorChoices", and model Comment
 * entries from "comments". A bad element in the image or editor-choice array is skipped on its
 * own. Any exception in the comments block ends that loop, keeping the entries read so far.
 * getShareText joins the stored name and download url.
 */
package com.drarino.appstore.response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drarino.appstore.model.TopicApp;
import com.drarino.appstore.utils.JsonUtils;

/**
 * 获取 App 详情
 */
public class AppDetail extends BaseResponse {

  /**
   * The setters run in the constructor body, and none of these fields has an initialiser. Because
   * field initialisers run before the constructor body, nothing later resets the values set here.
   */
  public AppDetail(JSONObject json) {
    super(json);
    setId(JsonUtils.optLong(json, "id"));
    setName(JsonUtils.optString(json, "name"));
    setTitle(JsonUtils.optString(json, "title"));
    setDescription(JsonUtils.optString(json, "description"));
    setIconUrl(JsonUtils.optString(json, "iconUrl"));
    setSize(JsonUtils.optString(json, "size"));
    setCategoryName(JsonUtils.optString(json, "categoryName"));
    setPrice(JsonUtils.optDecimal(json, "price"));
    setUpdateDate(JsonUtils.optDate(json, "updateDate"));
    setStarLevel(JsonUtils.optInteger(json, "starLevel"));
    setDownloadNum(JsonUtils.optLong(json, "downloadNum"));
    setDownloadUrl(JsonUtils.optString(json, "downloadUrl"));
    setPackageName(JsonUtils.optString(json, "packageName"));
    setVersionName(JsonUtils.optString(json, "versionName"));
    setCommentNum(JsonUtils.optLong(json, "commentNum"));

    // Each element goes through getString, with its own try inside the loop. An element it rejects
    // is dropped and the next index is still read, so the list can end up shorter than the array.
    JSONArray array = JsonUtils.optJSONArray(json, "images");
    images = new ArrayList();
    for(int i=0; i< array.length(); i++) {
      try {
        String picture = array.getString(i);
        images.add(picture);
      } catch(JSONException e){
          
      }
    }

    // Uses the same per-element pattern as the images loop. An entry that getJSONObject rejects is
    // left out, and the later entries are still turned into TopicApp objects.
    JSONArray editorChoiceArray = JsonUtils.optJSONArray(json, "editorChoices");
    editorChoices = new ArrayList();
    for(int i=0; i< editorChoiceArray.length(); i++) {
      try {
        TopicApp editorChoice = new TopicApp(editorChoiceArray.getJSONObject(i));
        editorChoices.add(editorChoice);
      } catch(JSONException e){
          
      }
    }
    
    setMerchantName(JsonUtils.optString(json, "merchantName"));
    setLanguage(JsonUtils.optString(json, "language"));

    // Unlike the two loops above, a single try wraps the whole loop and catches every Exception. A
    // missing "comments" key leaves the list empty. A bad element at index 2 keeps entries 0 and 1
    // and drops everything from index 2 on.
    comments = new ArrayList();
    try {
      JSONArray resultsList = json.getJSONArray("comments");
      for (int i = 0; i < resultsList.length(); i++) {
        comments.add(new com.drarino.appstore.model.Comment(
          resultsList.getJSONObject(i)));
      }
    } catch (Exception e) {

    }
    setVersionCode(JsonUtils.optInteger(json, "versionCode"));
  }
  private Long id;
  private String name;
  private String title;
  private String description;
  private String iconUrl;
  private String size;
  private String categoryName;
  private BigDecimal price;
  private Date updateDate;
  private Integer starLevel;
  private Long downloadNum;

  /**
   * Holds the strings from "images" in array order. It is a raw List, so callers cast each element
   * to String.
   */
  private List images;
  /**
   * Final, so it is assigned exactly once, in the constructor, and the list object is never
   * replaced.
   */
  private final List editorChoices;

  private Long commentNum;
  /**
   * Holds com.drarino.appstore.model.Comment objects, which is a different type from the
   * comment-package Comment produced by CommentSummary.toCommentList.
   */
  private List comments;
  private String downloadUrl;
  private String packageName;
  private String versionName;
  private String merchantName;
  private int versionCode;

  private String language;

  public Long getId() {
    return id;
  }

  public void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }

  public void setStarLevel(Integer starLevel) {
    this.starLevel = starLevel;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPrice(BigDecimal price) {
    this.price = price;
  }

  public void setUpdateDate(Date updateDate) {
    this.updateDate = updateDate;
  }

  public String getName() {
    return name;
  }

  public void setDownloadNum(Long downloadNum) {
    this.downloadNum = downloadNum;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setCommentNum(Long commentNum) {
    this.commentNum = commentNum;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getSize() {
    return size;
  }

  public void setSize(String size) {
    this.size = size;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public Date getUpdateDate() {
    return updateDate;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public Integer getStarLevel() {
    return starLevel;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public Long getDownloadNum() {
    return downloadNum;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public List getImages() {
    return images;
  }

  public void setMerchantName(String merchantName) {
    this.merchantName = merchantName;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public String getPackageName() {
    return packageName;
  }

  public String getVersionName() {
    return versionName;
  }

  public String getLanguage() {
    return language;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public List getComments() {
    return comments;
  }

  /**
   * The text after the share_apps prefix: the app's name and its download url.
   */
  public String getShareText() {
    // The two values are joined with one space. If either is null, string concatenation writes the
    // text "null" in its place.
    return name + " " + downloadUrl;
  }
}
