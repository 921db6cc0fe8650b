/*
 * Carries a search keyword and a start offset for paging through results; toString serializes both
 * into a JSON object and leaves out whichever is still null.
 */
package com.drarino.appstore.api.params;

import org.json.JSONObject;

public class SearchParams implements JsonParams {

    private Integer start;

    private String keyword;


    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", getStart());
            jsonObject.put("keyword", getKeyword());
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }
}
