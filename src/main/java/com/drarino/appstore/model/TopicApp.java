/*
 * Holds one app inside a topic; Topic builds one of these from each element of its datas array.
 * The JSONObject constructor fills the id, name, title, icon URL, download URL and size through
 * fromJson via the base class. The size is kept as a string.
 */
package com.drarino.appstore.model;

import com.drarino.appstore.utils.JsonUtils;

import org.json.JSONObject;

public class TopicApp extends JsonModel {

    private Long id;

    private String name;

    private String title;

    private String iconUrl;

    private String downloadUrl;

    private String size;

    public TopicApp() {
        super();
    }

    public TopicApp(JSONObject json) {
        super(json);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Any exception thrown while reading these keys reaches the caller, and when the caller is
     * Topic, that element is dropped.
     */
    @Override
    public void fromJson(JSONObject json) {
        setId(JsonUtils.optLong(json, "id"));
        setName(JsonUtils.optString(json, "name"));
        setTitle(JsonUtils.optString(json, "title"));
        setIconUrl(JsonUtils.optString(json, "iconUrl"));
        setDownloadUrl(JsonUtils.optString(json, "downloadUrl"));
        setSize(JsonUtils.optString(json, "size"));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
