/*
 * Carries one user review of an app, identified by productId, with reviewer name, title, body and
 * star rating; toString turns it into a JSON payload. Fields that were never set are left out of
 * the JSON, since org.json's put removes a key whose value is null.
 */
package com.drarino.appstore.api.params;

import org.json.JSONObject;

/**
 * 提交用户app评论
 * 标题、昵称、内容、星级
 */
public class CommentParams implements JsonParams {

    private String name;

    private Long productId;

    private String title;

    private String content;

    private Integer starLevel;


    public String getName() {
        return name;
    }

    public void setStarLevel(Integer starLevel) {
        this.starLevel = starLevel;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getProductId() {
        return productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public Integer getStarLevel() {
        return starLevel;
    }

    @Override
    public String toString() {
        // productId and starLevel go in as Long and Integer, so they appear as JSON numbers, for
        // example "starLevel":4, not as strings.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", getName());
            jsonObject.put("productId", getProductId());
            jsonObject.put("title", getTitle());
            jsonObject.put("content", getContent());
            jsonObject.put("starLevel", getStarLevel());
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }
}
