/*
 * Models one app entry in a listing, parsed from JSON, and turns lists of parsed entries into
 * AppEntity objects. Constructing with a JSONObject routes through the base constructor to
 * fromJson, which reads twelve keys into fields through their setters. The numeric fields are
 * boxed types, so each can hold null, and on the no-arg constructor they are all null. toEntities
 * consumes lists of models that were already parsed and wraps each one in an AppEntity.
 */
package com.drarino.appstore.model;

import com.drarino.appstore.main.ui.AppEntity;
import com.drarino.appstore.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class AppInfo extends JsonModel {

    private Long id;

    private String name;

    private String title;

    private String description;

    /**
     * Kept as a string, exactly as read from the size key, rather than as a number.
     */
    private String size;

    private Integer starLevel;

    private Long downloadNum;

    private String iconUrl;

    private String downloadUrl;

    private String packageName;

    private String versionName;

    private Integer versionCode;

    public AppInfo() {
        super();
    }

    public AppInfo(JSONObject json) {
        super(json);
    }

    /**
     * Takes a raw List, so the compiler checks nothing about its elements, and every element must
     * be an AppInfo. Otherwise the cast throws ClassCastException at that element, and the partly
     * filled result is discarded. A null source yields an empty collection rather than null. Order
     * is kept because the result is an ArrayList: three AppInfo objects in give three AppEntity
     * objects out, in the same order.
     */
    public static Collection<AppEntity> toEntities(List src) {
        Collection<AppEntity> dst = new ArrayList<AppEntity>();
        if (src != null) {
            for (JsonModel json : (List<JsonModel>) src) {
                dst.add(new AppEntity((AppInfo) json));
            }
        }
        return dst;
    }

    public Long getId() {
        return id;
    }

    public void setStarLevel(Integer starLevel) {
        this.starLevel = starLevel;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Fields here must stay without declaration initializers. This method runs inside the base
     * constructor, and any initializer would run afterwards and overwrite the parsed value.
     */
    @Override
    public void fromJson(JSONObject json) {
        setId(JsonUtils.optLong(json, "id"));
        setName(JsonUtils.optString(json, "name"));
        setTitle(JsonUtils.optString(json, "title"));
        setDescription(JsonUtils.optString(json, "description"));
        setSize(JsonUtils.optString(json, "size"));
        setStarLevel(JsonUtils.optInteger(json, "starLevel"));
        setDownloadNum(JsonUtils.optLong(json, "downloadNum"));
        setIconUrl(JsonUtils.optString(json, "iconUrl"));
        setDownloadUrl(JsonUtils.optString(json, "downloadUrl"));
        setPackageName(JsonUtils.optString(json, "packageName"));
        setVersionName(JsonUtils.optString(json, "versionName"));
        setVersionCode(JsonUtils.optInteger(json, "versionCode"));
    }

    public String getName() {
        return name;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setDownloadNum(Long downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Integer getStarLevel() {
        return starLevel;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Long getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Integer getVersionCode() {
        return versionCode;
    }
}
