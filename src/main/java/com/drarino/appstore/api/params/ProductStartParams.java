/*
 * Pairs a product id with a start offset and serializes both into a JSON object through toString.
 * Either value stays out of the output while it is null, because org.json's put drops null values.
 */
package com.drarino.appstore.api.params;

import org.json.JSONObject;

public class ProductStartParams implements JsonParams {

    /**
     * start起始值
     */
    private Integer start;

    private Long productId;


    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getProductId() {
        return productId;
    }

    /**
     * 描         述: 获取请求字符串
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", getStart());
            jsonObject.put("productId", getProductId());
        } catch (Exception e) {

        }
        return jsonObject.toString();
    }


}
