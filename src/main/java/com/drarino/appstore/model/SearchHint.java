/*
 * Represents one search hint parsed from JSON: a word with a color, a type code, its own id and a
 * product id. The JSONObject constructor routes through the base class to fromJson, and the
 * getters return what was parsed.
 */
package com.drarino.appstore.model;

import com.drarino.appstore.utils.JsonUtils;

import org.json.JSONObject;

/**
 * A search hint.
 */
public class SearchHint extends JsonModel {

    private Long productId;

    /**
     * A primitive int, unlike the boxed id fields. It is 0 after the no-arg constructor and can
     * never be null.
     */
    private int type;

    private String color;

    private String word;

    private Long id;

    public SearchHint() {
        super();
    }

    public SearchHint(JSONObject json) {
        super(json);
    }

    public String getColor() {
        return color;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public void fromJson(JSONObject json) {
        setColor(JsonUtils.optString(json, "color"));
        setId(JsonUtils.optLong(json, "id"));
        setWord(JsonUtils.optString(json, "word"));
        setProductId(JsonUtils.optLong(json, "productId"));
        setType(JsonUtils.optInteger(json, "type"));
    }

    public Long getId() {
        return id;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    public Long getProductId() {
        return productId;
    }

    public int getType() {
        return type;
    }
}
