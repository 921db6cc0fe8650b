/*
 * Carries version data for one package, read from a JSON object: a current version, a known
 * version and the package name. There is no JSONObject constructor, so a caller creates the object
 * empty and then calls fromJson to fill it. The two versions are plain ints and stay 0 until set.
 */
package com.drarino.appstore.model;

import com.drarino.appstore.utils.JsonUtils;

import org.json.JSONObject;

public class UpdateInfo extends JsonModel {

    private int currentVersion;

    private int knownVersion;
    
    private String packageName;

    public UpdateInfo() {
        super();
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }
    
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void fromJson(JSONObject json) {
        setCurrentVersion(JsonUtils.optInteger(json, "currentVersion"));
        setKnownVersion(JsonUtils.optInteger(json, "knownVersion"));
        setPackageName(JsonUtils.optString(json, "packageName"));
    }

    public int getKnownVersion() {
        return knownVersion;
    }

    public void setKnownVersion(int knownVersion) {
        this.knownVersion = knownVersion;
    }
    
    public String getPackageName(){
        return packageName;
    }

}
