/*
 * Holds one recommendation entry parsed from JSON, with an id, an icon URL, a title and a count.
 * The JSONObject constructor fills it through the base class calling fromJson, and the getters
 * return the stored values. The no-arg constructor leaves all four fields null, since they are all
 * reference types.
 */
package com.drarino.appstore.model;

import com.drarino.appstore.utils.JsonUtils;

import org.json.JSONObject;

public class Recommend extends JsonModel {

    private Long id;

    private String iconUrl;

    private String title;

    private Integer count;

    public Recommend() {
        super();
    }

    public Recommend(JSONObject json) {
        super(json);
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Count is read with optInteger into a boxed Integer field, unlike the primitive ints in some
     * sibling models.
     */
    @Override
    public void fromJson(JSONObject json) {
        setId(JsonUtils.optLong(json, "id"));
        setIconUrl(JsonUtils.optString(json, "iconUrl"));
        setTitle(JsonUtils.optString(json, "title"));
        setCount(JsonUtils.optInteger(json, "count"));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public Integer getCount() {
        return count;
    }
}
