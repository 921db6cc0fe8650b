/*
 * Reads the "datas" array into Shortcut objects. The list is created at its declaration, so it is
 * non-null even when the key is missing. A JSONException or RuntimeException stops the loop and
 * keeps the entries already read.
 */
package com.drarino.appstore.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drarino.appstore.model.Shortcut;

/**
 * shortcut list
 */

public class DataList extends BaseResponse {

  private List items = new ArrayList();

  public DataList(JSONObject json) {
    super(json);
    try {
      JSONArray resultsList = json.getJSONArray("datas");
      for (int i = 0; i < resultsList.length(); i++) {
        items.add(new Shortcut(resultsList.getJSONObject(i)));
      }
    } catch (JSONException e) {

    } catch (RuntimeException e) {

    }
  }

  public List getItems() {
    return items;
  }
}
