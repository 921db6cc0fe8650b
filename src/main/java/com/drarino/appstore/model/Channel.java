/*
 * Models a category channel parsed from JSON, holding an id, a title, an item count and an icon
 * URL. wrapList turns lists of parsed channels into GameCategory objects. The JSONObject
 * constructor fills the fields by way of the base class calling fromJson.
 */
package com.drarino.appstore.model;

import java.util.ArrayList;
import java.util.List;

import com.drarino.appstore.game.GameCategory;
import com.drarino.appstore.utils.JsonUtils;

import org.json.JSONObject;

public class Channel extends JsonModel {

    private Long id;

    private String title;

    private Long count;

    private String iconUrl;

    public Channel() {
        super();
    }

    public Channel(JSONObject json) {
        super(json);
    }

    /**
     * Builds a new list with one GameCategory per element, keeping the input order. A null input
     * yields an empty list, and any element that is not a Channel fails the cast with
     * ClassCastException. For example, two parsed channels give a two-element list whose first
     * entry wraps the first channel.
     */
    public static List<GameCategory> wrapList(List channels) {
        List<GameCategory> categories = new ArrayList<GameCategory>();
        if (channels != null) {
            for (JsonModel channel : (List<JsonModel>) channels) {
                categories.add(new GameCategory((Channel) channel));
            }
        }
        return categories;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void fromJson(JSONObject json) {
        setId(JsonUtils.optLong(json, "id"));
        setCount(JsonUtils.optLong(json, "count"));
        setIconUrl(JsonUtils.optString(json, "iconUrl"));
        setTitle(JsonUtils.optString(json, "title"));
    }

    public String getTitle() {
        return title;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Long getCount() {
        return count;
    }

    public String getIconUrl() {
        return iconUrl;
    }

}
