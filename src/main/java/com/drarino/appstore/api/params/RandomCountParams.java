/*
 * Asks for a number of entries with a random flag, serialized by toString under "count" and
 * "random". random is a Boolean, so it is written as JSON true or false, and it is omitted when
 * unset.
 */
package com.drarino.appstore.api.params;

import org.json.JSONObject;

public class RandomCountParams implements JsonParams {

    private Integer count;

    private Boolean random;


    public Integer getCount() {
        return count;
    }

    public void setRandom(Boolean random) {
        this.random = random;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Boolean getRandom() {
        return random;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("count", getCount());
            jsonObject.put("random", getRandom());
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }
}
