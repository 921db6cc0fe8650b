/*
 * Supplies a payload with no fields; toString always returns an empty JSON object, {}.
 */
package com.drarino.appstore.api.params;

import org.json.JSONObject;

/**
 * 没有参数
 */
public class EmptyParams implements JsonParams {

    /**
     * 描         述: 获取请求字符串
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();

        return jsonObject.toString();
    }

}
