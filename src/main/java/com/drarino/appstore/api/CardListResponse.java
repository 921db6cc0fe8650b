/*
 * Turns a card-list JSON reply into a typed item list plus paging fields. The "type" value picks a
 * model class from typeClasses. One instance is created for each element of "simInfoDatas" and
 * filled through its fromJson. Entries that fail to parse are dropped, and the rest of the
 * response is still read.
 */
package com.drarino.appstore.api;

import android.util.SparseArray;

import com.drarino.appstore.model.AppInfo;
import com.drarino.appstore.model.Banner;
import com.drarino.appstore.model.Channel;
import com.drarino.appstore.model.JsonModel;
import com.drarino.appstore.model.Recommend;
import com.drarino.appstore.model.Topic;
import com.drarino.appstore.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardListResponse {
    private ArrayList items;
    private int type;
    private int nextStart;
    private Long containerId;
    private Integer count;

    /**
     * Maps the card type code to the model class used for every item: codes 1, 5 and 7 all yield
     * AppInfo, 2 gives Banner, 3 Recommend, 4 Channel and 6 Topic.
     */
    public static final SparseArray typeClasses = new SparseArray();

    static {
        typeClasses.append(5, AppInfo.class);
        typeClasses.append(1, AppInfo.class);
        typeClasses.append(2, Banner.class);
        typeClasses.append(3, Recommend.class);
        typeClasses.append(4, Channel.class);
        typeClasses.append(6, Topic.class);
        typeClasses.append(7, AppInfo.class);
    }

    public CardListResponse(JSONObject jsonObject) {
        type = JsonUtils.optInteger(jsonObject, "type");
        JSONArray infoArray = JsonUtils.optJSONArray(jsonObject, "simInfoDatas");
        items = new ArrayList();

        for (int i = 0; i < infoArray.length(); i++) {
            try {
                // All items share the response-level type. A type with no entry makes get return
                // null, and the resulting NullPointerException is caught below, so an unknown type
                // such as 9 leaves items empty.
                JsonModel item = (JsonModel) ((Class) typeClasses.get(type)).newInstance();
                JSONObject jsonItem = infoArray.getJSONObject(i);
                item.fromJson(jsonItem);
                items.add(item);
            } catch (JSONException e) {

            } catch (InstantiationException e) {
                // Rethrown as an error, so a model class that cannot be instantiated, for example
                // one without a no-argument constructor, stops parsing instead of skipping one
                // item.
                throw new InstantiationError(e.toString());
            } catch (IllegalAccessException e) {

            } catch (RuntimeException e) {
                // 对于无法正常解析的条目直接略过
                continue;
            }

        }


        nextStart = JsonUtils.optInteger(jsonObject, "nextStart");
        containerId = JsonUtils.optLong(jsonObject, "containerId");
        count = JsonUtils.optInteger(jsonObject, "count");
    }

    public ArrayList getItems() {
        return this.items;
    }

    public int getType() {
        return this.type;
    }

    public int getNextStart() {
        return this.nextStart;
    }

    public Long getContainerId() {
        return this.containerId;
    }

    public Integer getCount() {
        return this.count;
    }
}
