/*
 * Parses a home page JSON into two AppInfo lists, "products" and "editorChoices", plus a token and
 * a nextStart value. Each list is filled inside its own try, so a failure in one list does not
 * affect the other. Within a list, the first failing element ends that list.
 */
package com.drarino.appstore.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.drarino.appstore.model.AppInfo;
import com.drarino.appstore.utils.JsonUtils;

public class HomePage extends BaseResponse {

  public HomePage(JSONObject json) {
    super(json);
    products = new ArrayList();
    // The list is created before the try, so getProducts returns an empty list rather than null
    // when the key is absent.
    try {
      JSONArray resultsList = json.getJSONArray("products");
      for (int i = 0; i < resultsList.length(); i++) {
        products.add(new AppInfo(
          resultsList.getJSONObject(i)));
      }
    } catch (Exception e) {
    }
    this.setToken(JsonUtils.optString(json, "token"));

    editorChoices = new ArrayList();
    try {
      JSONArray resultsList = json.getJSONArray("editorChoices");
      for (int i = 0; i < resultsList.length(); i++) {
        editorChoices.add(new AppInfo(
          resultsList.getJSONObject(i)));
      }
    } catch (Exception e) {
    }

    // Whatever optInteger yields is stored without a check and returned as-is by getNextStart. The
    // token set just above has a setter but no getter in this class.
    this.setNextStart(JsonUtils.optInteger(json, "nextStart"));

  }

  private String token;
  private List products;
  private List editorChoices;
  private Integer nextStart;

  public List getProducts() {
    return products;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setNextStart(Integer nextStart) {
    this.nextStart = nextStart;
  }

  public List getEditorChoices() {
    return editorChoices;
  }
  
  public Integer getNextStart(){
      return nextStart;
  }
}
