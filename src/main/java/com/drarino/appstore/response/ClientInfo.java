/*
 * Maps a JSON object about a client build into nine fields. The constructor reads one key per
 * field through JsonUtils and stores each value via its setter. Only versionCode, description, url
 * and iconUrl have getters; the other five fields can be set but not read back through this class.
 */
package com.drarino.appstore.response;

import org.json.JSONObject;

import com.drarino.appstore.utils.JsonUtils;

/**
  获取更新信息
 */
public class ClientInfo extends BaseResponse {

  /**
   * Keys are read in an order unrelated to the field order. Each key feeds exactly one setter, so
   * adding a field needs both a key read here and a setter.
   */
  public ClientInfo(JSONObject json) {
    super(json);
    setBranding(JsonUtils.optString(json, "branding"));
    setChannelId(JsonUtils.optString(json, "channelId"));
    setClientVersion(JsonUtils.optString(json, "clientVersion"));
    setCountry(JsonUtils.optString(json, "country"));
    setDescription(JsonUtils.optString(json, "description"));
    setUrl(JsonUtils.optString(json, "url"));
    setVersionCode(JsonUtils.optInteger(json, "versionCode"));
    setVersionName(JsonUtils.optString(json, "versionName"));
    setIconUrl(JsonUtils.optString(json, "iconUrl"));
  }
  /**
   * This is a primitive int, so it holds 0 until setVersionCode stores the parsed value.
   */
  private int versionCode;
  /**
   * 版本名称
   */
  private String versionName;
  /**
   * 描述
   */
  private String description;
  /**
   * 下载地址
   */
  private String url;
  /**
   * 版本icon地址
  */
  private String iconUrl;
  /**
   * 版号
   */
  private String clientVersion;
  /**
   * 渠道Id
   */
  private String channelId;
  /**
   * Logo图片
   */
  private String branding;
  /**
   * 来源国
   */
  private String country;

  public int getVersionCode() {
    return versionCode;
  }

  public void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public String getDescription() {
    return description;
  }

  public void setClientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
  }

  public String getUrl() {
    return url;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public void setBranding(String branding) {
    this.branding = branding;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }
}
