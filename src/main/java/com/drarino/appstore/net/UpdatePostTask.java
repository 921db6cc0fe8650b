/*
 * Posts a JSON body to the update server in doInBackground, building the URL from the
 * appstore.server property, or this class's own default, plus params[0]. Unlike StorePostTask it
 * has no execute(String) overload, so the path must be the first argument when the task is run.
 */
package com.drarino.appstore.net;

import android.os.AsyncTask;

import com.drarino.appstore.utils.HttpUtils;

import org.json.JSONObject;

public class UpdatePostTask extends AsyncTask<String, Void, String> {

    protected JSONObject body;

    public UpdatePostTask(JSONObject body) {
        this.body = body;
    }

    @Override
    protected String doInBackground(String... params) {
        return post(params);
    }

    protected String post(String... params) {
        return HttpUtils.postJson(body.toString(),
                System.getProperty("appstore.server", "https://update.example") + params[0]);
    }
}
