package com.drarino.appstore.uninstall;

import android.os.AsyncTask;

import com.drarino.appstore.LoadStatus;

class LoadAppsTask extends AsyncTask<Void, Void, Void> {
    LoadAppsTask(UninstalledAppList list) {
        this.list = list;
    }

    @Override
    protected Void doInBackground(Void... params) {
        list.reloadApps();
        return null;
    }

    @Override
    protected void onPreExecute() {
        // This runs on the UI thread before the background reload starts.
        list.setStatus(LoadStatus.LOADING);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Status is picked from the result: zero apps gives INIT_NO_DATA. The adapter is then told
        // to redraw.
        if (list.apps.size() > 0) {
            list.setStatus(LoadStatus.INIT_HAVE_DATA);
        } else {
            list.setStatus(LoadStatus.INIT_NO_DATA);
        }
        list.adapter5.notifyDataSetChanged();
    }

    final UninstalledAppList list;
}
