/*
 * Posts a JSON body to the store server on a background thread and returns the response string
 * from HttpUtils.postJson. The server base comes from the appstore.server system property, with a
 * built-in default, and the path given to execute is appended to it.
 */
package com.drarino.appstore.net;

import android.os.AsyncTask;

import com.drarino.appstore.utils.AsyncTaskUtils;
import com.drarino.appstore.utils.HttpUtils;

import org.json.JSONObject;

public class StorePostTask extends AsyncTask<String, Void, String> {

    private final JSONObject body;

    public StorePostTask(JSONObject body) {
        this.body = body;
    }

    @Override
    protected String doInBackground(String... params) {
        return post(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String post(String... params) {
        return HttpUtils.postJson(body.toString(),
                System.getProperty("appstore.server", "https://store.example") + params[0]);
    }

    /**
     * Runs through AsyncTaskUtils with the path as the only parameter, so post receives it as
     * params[0].
     */
    public void execute(String path) {
        AsyncTaskUtils.executeAsyncTask(this, new String[]{path});
    }
}
