/*
 * Holds one comment record parsed from JSON: a name, a title, a body, a star level, an icon URL
 * and an update date. Constructing with a JSONObject runs fromJson through the base class. The
 * date is converted by JsonUtils.optDate, so the accepted date format is decided there.
 */
package com.drarino.appstore.model;

import java.util.Date;

import com.drarino.appstore.utils.JsonUtils;

import org.json.JSONObject;

public class Comment extends JsonModel {

    private String name;

    private String title;

    private String content;

    private Integer starLevel;

    private String iconUrl;

    /**
     * Stored as a Date object, so the JSON value is converted once when the object is parsed
     * rather than on each read.
     */
    private Date updateDate;

    public Comment() {
        super();
    }

    public Comment(JSONObject json) {
        super(json);
    }

    public String getName() {
        return name;
    }

    public void setStarLevel(Integer starLevel) {
        this.starLevel = starLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Sets the six fields in turn, each from the JSON key of the same name.
     */
    @Override
    public void fromJson(JSONObject json) {
        setName(JsonUtils.optString(json, "name"));
        setTitle(JsonUtils.optString(json, "title"));
        setContent(JsonUtils.optString(json, "content"));
        setStarLevel(JsonUtils.optInteger(json, "starLevel"));
        setIconUrl(JsonUtils.optString(json, "iconUrl"));
        setUpdateDate(JsonUtils.optDate(json, "updateDate"));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getStarLevel() {
        return starLevel;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

}
