/*
 * Models a topic parsed from JSON: an id, an image URL, a title, a description, and a list of
 * TopicApp entries built from the datas array. fromJson assigns a fresh list each time it runs, so
 * parsing twice replaces the entries rather than appending to them.
 */
package com.drarino.appstore.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.drarino.appstore.utils.JsonUtils;

public class Topic extends JsonModel {

    private String imageUrl;

    private Long id;

    private String title;

    private String description;

    private List datas;

    public Topic() {
        super();
    }

    public Topic(JSONObject json) {
        super(json);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Each array element is parsed in its own try block, so an element that throws while its
     * TopicApp is built is skipped and the rest still load. For example, with three elements where
     * the second fails, two entries remain.
     */
    @Override
    public void fromJson(JSONObject json) {
        setId(JsonUtils.optLong(json, "id"));
        setImageUrl(JsonUtils.optString(json, "imageUrl"));
        setTitle(JsonUtils.optString(json, "title"));
        setDescription(JsonUtils.optString(json, "description"));
        datas = new ArrayList();

        JSONArray array = JsonUtils.optJSONArray(json, "datas");
        for (int i = 0; i < array.length(); i++) {
            try {
                TopicApp d = new TopicApp(array.getJSONObject(i));
                datas.add(d);
            } catch (Exception e) {
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
