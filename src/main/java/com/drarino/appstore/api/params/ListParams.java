/*
 * Describes one page of a container listing, made up of start offset, page size, container id and
 * list type, and serializes it as JSON through toString. It also implements Serializable, so
 * instances can go through Java object serialization.
 */
package com.drarino.appstore.api.params;

import java.io.Serializable;

import org.json.JSONObject;

public class ListParams implements JsonParams, Serializable {

    private Integer start;

    private Integer count;

    private Long containerId;

    private Integer listType;

    private String extra;

    /**
     * Leaves every field null; unset fields are omitted from the JSON until their setters are
     * called.
     */
    public ListParams() {

    }

    /**
     * The arguments arrive as primitives and are boxed, so this constructor always fills all four
     * paging fields. For example, new ListParams(12, 20, 0, 1) serializes with containerId 12,
     * count 20, start 0 and listType 1.
     */
    public ListParams(long containerId, int count, int start, int listType) {
        this.setContainerId(containerId);
        this.setCount(count);
        this.setStart(start);
        this.setListType(listType);
    }

    public Long getContainerId() {
        return containerId;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public void setContainerId(Long containerId) {
        this.containerId = containerId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Integer getStart() {
        return this.start;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getCount() {
        return this.count;
    }

    public void setListType(Integer listType) {
        this.listType = listType;
    }

    public Integer getListType() {
        return this.listType;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", getStart());
            jsonObject.put("count", getCount());
            jsonObject.put("containerId", getContainerId());
            jsonObject.put("listType", getListType());
        } catch (Exception e) {

        }
        return jsonObject.toString();
    }

}
