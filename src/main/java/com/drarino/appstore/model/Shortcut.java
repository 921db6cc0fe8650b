/*
 * Describes a shortcut item parsed from JSON, with an icon URL, a title, a target URL and an
 * integer type, and makes shortcuts sortable by that type. compareTo and maxType both read only
 * the type field, so title and url play no part in ordering.
 */
package com.drarino.appstore.model;

import com.drarino.appstore.utils.JsonUtils;

import org.json.JSONObject;

public class Shortcut extends JsonModel implements Comparable {

    private String iconUrl;

    private String title;

    private String url;

    private int type;

    public Shortcut() {
        super();
    }

    public Shortcut(JSONObject json) {
        super(json);
    }

    /**
     * Returns the larger of the two types; for example, types 2 and 5 give 5. When the types are
     * equal, either value is the same.
     */
    public int maxType (Shortcut another) {
        return this.type > another.type ? this.type : another.type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void fromJson(JSONObject json) {
        setIconUrl(JsonUtils.optString(json, "iconUrl"));
        setTitle(JsonUtils.optString(json, "title"));
        setType(JsonUtils.optInteger(json, "type"));
        setUrl(JsonUtils.optString(json, "url"));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Orders by type, so that a sort puts equal types next to each other.
    @Override
    public int compareTo(Object another) {
        return Integer.compare(type, ((Shortcut) another).type);
    }

    public int getType() {
        return type;
    }
}
