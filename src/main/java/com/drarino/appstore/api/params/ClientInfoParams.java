/*
 * Holds client build and distribution details as strings and serializes them, through toString,
 * into a flat JSON object with keys branding, channelId, clientVersion, country, versionCode and
 * versionName. Values are set only through the setters. A field left null is dropped from the
 * output, because org.json removes a key when put is given null.
 */
package com.drarino.appstore.api.params;

import org.json.JSONObject;

/**
 * @ClassName: ClientInfoParams
 * @Description: 客户端信息参数
 */
public class ClientInfoParams implements JsonParams {

    private String versionName;

    private String versionCode;

    private String clientVersion;

    private String channelId;

    private String branding;

    private String country;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getBranding() {
        return branding;
    }

    public void setBranding(String branding) {
        this.branding = branding;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    /**
     * 描         述: 获取请求字符串
     */
    @Override
    public String toString() {
        // Each field is written under its own name, so an instance with only channelId "7" set
        // serializes to {"channelId":"7"}. Any exception from put is swallowed, and the object
        // built so far is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("branding", getBranding());
            jsonObject.put("channelId", getChannelId());
            jsonObject.put("clientVersion", getClientVersion());
            jsonObject.put("country", getCountry());
            jsonObject.put("versionCode", getVersionCode());
            jsonObject.put("versionName", getVersionName());
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

}
