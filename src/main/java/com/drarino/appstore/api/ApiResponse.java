/*
 * Reads a status code and message from a server JSON reply into private fields; if "code" is
 * missing or not an int, the message is also left unset.
 */
package com.drarino.appstore.api;

import org.json.JSONObject;

public class ApiResponse {
    private int code;
    private String message;

    public ApiResponse(JSONObject jsonObject) {
        try {
            setCode(jsonObject.getInt("code"));
            setMessage(jsonObject.getString("message"));
        } catch (Exception e) {

        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
