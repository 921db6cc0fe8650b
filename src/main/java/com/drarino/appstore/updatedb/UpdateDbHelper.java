/*
 * Opens the app's SQLite file through SQLiteOpenHelper. When the file is first created, it makes
 * the saved_update table, with one row per package holding the installed and new version, size,
 * description, ignore flag, time, product id, title, download key and icon URL.
 */
package com.drarino.appstore.updatedb;

import android.annotation.TargetApi;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.drarino.appstore.utils.AppContext;

@SuppressWarnings("UnusedDeclaration")
class UpdateDbHelper extends SQLiteOpenHelper {

    final UpdateDbManager manager;

    UpdateDbHelper(UpdateDbManager manager) {
        // The schema version is fixed at 1, so the empty onUpgrade and onDowngrade are reached
        // only if that number changes.
        super(AppContext.getAppContext(), "okappstore.db", null, 1);
        this.manager = manager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package_name is the primary key, so the table can hold at most one row per package.
        db.execSQL("CREATE TABLE IF NOT EXISTS saved_update(package_name VARCHAR PRIMARY KEY,version_name VARCHAR,new_version_name VARCHAR,version_code DOUBLE,new_version_code DOUBLE,size DOUBLE,description VARCHAR,ignore INTEGER,time DOUBLE,product_id DOUBLE, title VARCHAR, url VARCHAR, icon_url VARCHAR )");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
