/*
 * Reads the "tiles" array and builds a CardListResponse for each object. The list exists from
 * construction, so getTiles never returns null. A RuntimeException or JSONException ends the loop,
 * and the tiles read before it are kept.
 */
package com.drarino.appstore.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drarino.appstore.api.CardListResponse;

public class TileList extends BaseResponse {

  private List tiles = new ArrayList();

  public TileList(JSONObject json) {
    super(json);
    try {
      JSONArray resultsList = json.getJSONArray("tiles");
      for (int i = 0; i < resultsList.length(); i++) {
        tiles.add(new CardListResponse(
          resultsList.getJSONObject(i)));
      }
    } catch (RuntimeException e) {

    } catch (JSONException e) {

    }
  }

  public List getTiles() {
    return tiles;
  }
}
