/*
 * Holds a single tag string and serializes it under the key "tag" through toString; an unset tag
 * yields an empty object {}.
 */
package com.drarino.appstore.api.params;

import org.json.JSONObject;

public class TagParams implements JsonParams {

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tag", getTag());
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }
}
