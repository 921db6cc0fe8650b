/*
 * At process start it publishes itself through AppContext.setAppContext, then registers two
 * receivers that stay registered for the application's lifetime.
 */
package com.drarino.appstore.utils;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Makes the application context reachable through AppContext and listens for package changes and
 * the battery level.
 */
public class OKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setAppContext(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        registerReceiver(new PackageChangeReceiver(this), filter);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the last battery state as soon as
        // it is registered.
        registerReceiver(new BatteryLevelReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
