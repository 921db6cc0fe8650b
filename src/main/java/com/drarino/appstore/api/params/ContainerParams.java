/*
 * Identifies a container by id, together with a referenced container id and a comment count, and
 * serializes the three values into a JSON object through toString.
 */
package com.drarino.appstore.api.params;

import org.json.JSONObject;

public class ContainerParams implements JsonParams {

    private Long id;

    /**
     * Primitive long, so it defaults to 0 and always appears in the JSON, unlike id and
     * commentCount, which are omitted while null.
     */
    private long refContainerId;

    private Integer commentCount;

    public Long getId() {
        return id;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRefContainerId(long refContainerId) {
        this.refContainerId = refContainerId;
    }

    public long getRefContainerId() {
        return refContainerId;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", getId());
            jsonObject.put("refContainerId", getRefContainerId());
            jsonObject.put("commentCount", getCommentCount());
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }
}
