package com.drarino.appstore.uninstall;

import android.os.AsyncTask;

import com.drarino.appstore.LoadStatus;

import java.util.List;

class LoadAppsTask extends AsyncTask<Void, Void, List> {
    LoadAppsTask(UninstalledAppList list) {
        this.list = list;
    }

    @Override
    protected List doInBackground(Void... params) {
        return list.reloadApps();
    }

    @Override
    protected void onPreExecute() {
        // This runs on the UI thread before the background reload starts.
        list.setStatus(LoadStatus.LOADING);
    }

    @Override
    protected void onPostExecute(List result) {
        // The loaded apps replace the shown ones here, on the UI thread. Status is picked from the
        // result: zero apps gives INIT_NO_DATA. The adapter is then told to redraw.
        list.apps.clear();
        list.apps.addAll(result);
        if (list.apps.size() > 0) {
            list.setStatus(LoadStatus.INIT_HAVE_DATA);
        } else {
            list.setStatus(LoadStatus.INIT_NO_DATA);
        }
        list.adapter.notifyDataSetChanged();
    }

    final UninstalledAppList list;
}
