/*
 * Reads the "keywords" array into SearchHint objects. The list starts empty at its declaration,
 * and any exception stops parsing while keeping the hints read before it.
 */
package com.drarino.appstore.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.drarino.appstore.model.SearchHint;

public class KeywordList extends BaseResponse {

  private List keywords = new ArrayList();

  public KeywordList(JSONObject json) {
    super(json);
    try {
      JSONArray resultsList = json.getJSONArray("keywords");
      for (int i = 0; i < resultsList.length(); i++) {
        keywords.add(new SearchHint(
          resultsList.getJSONObject(i)));
      }
    } catch (Exception e) {

    }
  }

  public List getKeywords() {
    return keywords;
  }
}
