/*
 * Represents a banner entry parsed from JSON, with an image URL, a link URL, an integer type code
 * and an id. castList turns an untyped list of parsed models into a typed banner list. The
 * JSONObject constructor fills the fields by way of the base class calling fromJson, while the
 * no-arg constructor leaves them unset.
 */
package com.drarino.appstore.model;

import java.util.ArrayList;
import java.util.List;

import com.drarino.appstore.utils.JsonUtils;

import org.json.JSONObject;

public class Banner extends JsonModel {

    private String imageUrl;

    private int bannerType;

    private String linkUrl;

    private Long id;

    public Banner() {
        super();
    }

    /**
     * Copies into a new list rather than casting the list itself. A null source gives an empty
     * list, and any element that is not a Banner throws ClassCastException.
     */
    public static List castList(List src) {
        List<Banner> dst = new ArrayList<Banner>();
        if (src != null) {
            for (JsonModel json : (List<JsonModel>) src) {
                dst.add((Banner) json);
            }
        }
        return dst;
    }

    public Banner(JSONObject json) {
        super(json);
    }

    public Long getId() {
        return id;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void fromJson(JSONObject json) {
        setId(JsonUtils.optLong(json, "id"));
        setImageUrl(JsonUtils.optString(json, "imageUrl"));
        setBannerType(JsonUtils.optInt(json, "bannerType"));
        setLinkUrl(JsonUtils.optString(json, "linkUrl"));
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getBannerType() {
        return bannerType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
