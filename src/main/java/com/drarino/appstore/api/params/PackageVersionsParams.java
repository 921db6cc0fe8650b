/*
 * Serializes a list of UpdateInfo records into a JSON array, with one object per record holding
 * its package name, current version and known version. setItems must be called before toString,
 * which reads the list directly.
 */
package com.drarino.appstore.api.params;

import com.drarino.appstore.model.UpdateInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: PackageVersionsParams
 * @Description: 应用包的版本信息列表参数
 */
public class PackageVersionsParams implements JsonParams {
    private List items;

    /**
     * 方法描述：封装一个List
     */
    public void setItems(List items) {
        this.items = items;
    }

    /**
     * 描         述: 获取请求字符串
     */
    @Override
    public String toString() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                // An element that is not an UpdateInfo throws ClassCastException here. The catch
                // swallows it, so that entry is skipped and the array ends up shorter than the
                // list.
                jsonObject.put("currentVersion", ((UpdateInfo) (items.get(i))).getCurrentVersion());
                jsonObject.put("knownVersion", ((UpdateInfo) (items.get(i))).getKnownVersion());
                jsonObject.put("packageName", ((UpdateInfo) (items.get(i))).getPackageName());
                array.put(jsonObject);
            } catch (Exception e) {
            }
        }
        return array.toString();
    }
}
