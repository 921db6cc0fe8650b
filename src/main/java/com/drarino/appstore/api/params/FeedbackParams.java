/*
 * Holds a feedback subject, message body and contact email, and serializes them into a JSON object
 * with those three keys. toString rebuilds the object on each call, so later setter calls are
 * reflected, and a null field is omitted from the output.
 */
package com.drarino.appstore.api.params;

import org.json.JSONObject;

/**
 * 用户反馈提交
 */
public class FeedbackParams implements JsonParams {

    private String subject;

    private String content;

    private String email;


    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subject", getSubject());
            jsonObject.put("content", getContent());
            jsonObject.put("email", getEmail());
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

}
