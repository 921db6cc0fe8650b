/*
 * Wraps any JsonParams payload in the common request envelope. The constructor fills every
 * envelope field from DeviceInfo, the application context and the clock, stores the payload, then
 * builds sign from those values. toJson and toString then produce the JSON, with the payload
 * embedded as a string under "data". Setters can change fields after construction, but sign is
 * computed only once, in the constructor, and they do not update it.
 */
package com.drarino.appstore.api.params;

import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.DeviceInfo;

import org.json.JSONObject;

public class RequestParams {

    private String uid;

    private Long id;

    private String osId;

    private String imei;

    private String imsi;

    private Integer versionCode;

    private String sid;

    private String locale;

    private String channelId;

    private Integer siteId;

    private String sign;

    private JsonParams data;

    private String country;

    public RequestParams(JsonParams params) {
        setUid(DeviceInfo.loadOrCreateDeviceId(AppContext.getAppContext()));
        // id and sid both come from System.currentTimeMillis but are read by separate calls, so
        // they can differ by a millisecond or more.
        setId(System.currentTimeMillis());
        setOsId(DeviceInfo.getPlatformName() + DeviceInfo.getOsVersion());
        setImei(DeviceInfo.getDeviceId(AppContext.getAppContext()));
        setImsi(DeviceInfo.getSubscriberId(AppContext.getAppContext()));
        // versionCode is fixed at 1 here, whatever the app build.
        setVersionCode(1);
        setSid(String.valueOf(System.currentTimeMillis()));
        setLocale(DeviceInfo.getLocale());
        setSiteId(DeviceInfo.getProtocolVersion());
        setChannelId(DeviceInfo.getCid(AppContext.getAppContext()));
        setData(params);
        setCountry(DeviceInfo.getCountry(AppContext.getAppContext()));
        // sign is the plain concatenation of uid, id, osId, imei, imsi, versionCode, sid, locale,
        // channelId, the payload's JSON text and country, in that order; siteId is not part of it.
        // StringBuffer.append writes "null" for a null field, so a missing imsi contributes the
        // four characters "null". The payload must be non-null because its toString is called
        // here. country has to be set before this point because it is appended last.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getUid()).append(getId()).append(getOsId()).append(getImei()).append(getImsi())
                .append(getVersionCode()).append(getSid()).append(getLocale()).append(getChannelId()).append(params.toString()).append(getCountry());
        setSign(stringBuffer.toString());
    }

    public String getUid() {
        return uid;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }

    public void setOsId(String osId) {
        this.osId = osId;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOsId() {
        return osId;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getImsi() {
        return imsi;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getLocale() {
        return locale;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSign() {
        return sign;
    }

    public JsonParams getData() {
        return data;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setData(JsonParams data) {
        this.data = data;
    }

    public String getCountry() {
        return country;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", getUid());
            jsonObject.put("id", getId());
            jsonObject.put("osId", getOsId());
            jsonObject.put("imei", getImei());
            jsonObject.put("imsi", getImsi());
            jsonObject.put("versionCode", getVersionCode());
            jsonObject.put("sid", getSid());
            jsonObject.put("locale", getLocale());
            jsonObject.put("channelId", getChannelId());
            // data is written as the payload's JSON text, a string value, not as a nested object.
            // If getData() returns null, the NullPointerException is caught, and data, siteId,
            // sign and country are left out.
            jsonObject.put("data", getData().toString());
            jsonObject.put("siteId", getSiteId());
            jsonObject.put("sign", getSign());
            jsonObject.put("country", getCountry());
        } catch (Exception e) {
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
