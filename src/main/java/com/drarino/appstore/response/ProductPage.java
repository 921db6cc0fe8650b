/*
 * Turns "products" into a list of AppInfo and stores "nextStart" for the caller. An exception
 * while reading products stops only that loop. nextStart is read after the try, so it is still
 * set.
 */
package com.drarino.appstore.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.drarino.appstore.model.AppInfo;
import com.drarino.appstore.utils.JsonUtils;

public class ProductPage extends BaseResponse {

  public ProductPage(JSONObject json) {
    super(json);
    products = new ArrayList();
    try {
      JSONArray resultsList = json.getJSONArray("products");
      for (int i = 0; i < resultsList.length(); i++) {
        products.add(new AppInfo(
          resultsList.getJSONObject(i)));
      }
    } catch (Exception e) {
    }
    this.setNextStart(JsonUtils.optInteger(json, "nextStart"));

  }

  private List products;
  private Integer nextStart;

  public List getProducts() {
    return products;
  }

  public void setNextStart(Integer nextStart) {
    this.nextStart = nextStart;
  }

  public Integer getNextStart() {
    return nextStart;
  }
}
