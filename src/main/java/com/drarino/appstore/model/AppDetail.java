/*
 * Holds the details of one app as parsed from a JSON object. The JSONObject constructor hands the
 * object to the base class, which calls fromJson; fromJson copies nine keyed values into fields
 * through their setters. The no-arg constructor leaves every field at its Java default for callers
 * to fill through the setters. Getters then return the stored values, and the class keeps no other
 * state and does no checking of what it receives.
 */
package com.drarino.appstore.model;

import com.drarino.appstore.utils.JsonUtils;

import org.json.JSONObject;

public class AppDetail extends JsonModel {

    private long productId;

    private String name;

    private String iconUrl;

    private String downloadUrl;

    private String packageName;

    private int versionCode;

    /**
     * Stored as a long, as read with JsonUtils.optLong from the size key; AppInfo and TopicApp
     * keep their size as a string instead.
     */
    private long size;

    private String description;

    private String versionName;

    public AppDetail() {
        super();
    }

    public AppDetail(JSONObject json) {
        super(json);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Runs from the base constructor, before this class's constructor body would run, so it works
     * only from the json argument and the setters. Each key string maps to one field, so a key
     * renamed on the JSON side must also be renamed in its string here.
     */
    @Override
    public void fromJson(JSONObject json) {
        setDownloadUrl(JsonUtils.optString(json, "downloadUrl"));
        setIconUrl(JsonUtils.optString(json, "iconUrl"));
        setProductId(JsonUtils.optLong(json, "productId"));
        setName(JsonUtils.optString(json, "name"));
        setPackageName(JsonUtils.optString(json, "packageName"));
        setSize(JsonUtils.optLong(json, "size"));
        setVersionCode(JsonUtils.optInteger(json, "versionCode"));
        setDescription(JsonUtils.optString(json, "description"));
        setVersionName(JsonUtils.optString(json, "versionName"));
    }

    public String getPackageName() {
        return packageName;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getProductId() {
        return productId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getVersionName() {
        return versionName;
    }

}
