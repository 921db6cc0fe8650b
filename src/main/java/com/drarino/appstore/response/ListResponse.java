/*
 * Reads "datas" into AppDetail objects of the com.drarino.appstore.model type, not the response
 * AppDetail in this package. The list is never null. A JSONException or RuntimeException ends the
 * loop and keeps the earlier items.
 */
package com.drarino.appstore.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drarino.appstore.model.AppDetail;

public class ListResponse extends BaseResponse {

  private List items = new ArrayList();

  public ListResponse(JSONObject json) {
    super(json);
    try {
      JSONArray resultsList = json.getJSONArray("datas");
      for (int i = 0; i < resultsList.length(); i++) {
        items.add(new AppDetail(
          resultsList.getJSONObject(i)));
      }
    } catch (JSONException e) {

    } catch (RuntimeException e) {

    }
  }

  public List getItems() {
    return items;
  }
  
}
