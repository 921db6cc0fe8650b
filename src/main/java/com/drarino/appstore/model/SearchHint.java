package com.drarino.appstore.model;

import com.drarino.appstore.utils.JsonUtils;

import org.json.JSONObject;

/**
 * A search hint; note that id and productId are filled from swapped JSON keys.
 */
public class SearchHint extends JsonModel {

    private Long id;

    private int type;

    private String color;

    private String word;

    private Long productId;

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

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    // productId takes the JSON "id" value and id takes "productId".
    @Override
    public void fromJson(JSONObject json) {
        setColor(JsonUtils.optString(json, "color"));
        setProductId(JsonUtils.optLong(json, "id"));
        setWord(JsonUtils.optString(json, "word"));
        setId(JsonUtils.optLong(json, "productId"));
        setType(JsonUtils.optInteger(json, "type"));
    }

    /**
     * Holds the JSON "id" value.
     */
    public Long getProductId() {
        return productId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    /**
     * Holds the JSON "productId" value.
     */
    public Long getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
