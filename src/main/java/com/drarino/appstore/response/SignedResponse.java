/*
 * Parses raw text into an envelope of id, sign, sid, a state wrapped in ApiResponse, and a data
 * object. It does not extend BaseResponse and takes a String rather than a parsed JSONObject. The
 * fields are set in order inside one try, so a failure stops every later field. For example, a
 * missing "state" leaves data null while id, sign and sid are already set. Only getData reads a
 * value back.
 */
package com.drarino.appstore.response;

import org.json.JSONObject;

import com.drarino.appstore.api.ApiResponse;

public class SignedResponse {

  public JSONObject getData() {
    return data;
  }

  public SignedResponse(String text) {
    try {
      JSONObject json = new JSONObject(text);
      setId(json.getLong("id"));
      setSign(json.getString("sign"));
      setSid(json.getString("sid"));
      setState(new ApiResponse(json.getJSONObject("state")));
      setData(json.getJSONObject("data"));
    } catch (Exception e) {
    }
  }

  private ApiResponse state;
  private Long id;
  private JSONObject data;
  private String sign;
  private String sid;

  public void setState(ApiResponse state) {
    this.state = state;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public void setData(JSONObject data) {
    this.data = data;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }

}
