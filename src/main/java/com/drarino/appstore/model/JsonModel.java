/*
 * Base for JSON models; its JSONObject constructor calls the subclass's fromJson before any
 * subclass field initializers run.
 */
package com.drarino.appstore.model;

import org.json.JSONObject;

public abstract class JsonModel {

    public JsonModel() {
    }

    public JsonModel(JSONObject json) {
        this.fromJson(json);
    }

    public abstract void fromJson(JSONObject json);
}
