/*
 * Keeps app update records in the saved_update table, doing all database work on a worker thread
 * with its own Looper and sending results back through a second Handler. start launches
 * UpdateStoreThread, which installs UpdateStoreWorkerHandler and queues code 1, so the whole table
 * is loaded first and delivered to listener.onListLoaded. saveUpdate, deleteUpdates and
 * changeUpdate only post codes 2, 3 and 4; the worker then runs insertRow, deleteRows or updateRow
 * one message at a time, in the order they arrived. Every row method opens the database through
 * the UpdateDbManager singleton and releases it when done, which keeps the open count balanced.
 */
package com.drarino.appstore.updatedb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.drarino.appstore.update.UpdateInfo;

import java.util.ArrayList;
import java.util.List;

public class UpdateStore {
    private static UpdateStore instance = new UpdateStore();
    /**
     * The UI handler calls this listener without a null check, so it must be set before start.
     */
    UpdateStoreListener listener = null;
    /**
     * Set to true by the UI handler after the first list has been delivered.
     */
    boolean loaded = false;

    /**
     * Each call starts a worker thread that loads the table and then waits for requests.
     */
    public void start() {
        Thread updates = new Thread(new UpdateStoreThread(this));
        updates.start();
    }

    public void setListener(UpdateStoreListener listener) {
        assert listener != null;
        this.listener = listener;
    }

    /**
     * Assigned by UpdateStoreThread on the worker thread; postToWorker dereferences it, so save,
     * delete and change requests need the worker to have started first.
     */
    Handler workerHandler;
    private final Handler uiHandler = new UpdateStoreUiHandler(this);

    void postToUi(int what,
                  int arg1,
                  int arg2,
                  Object data) {
        uiHandler
            .obtainMessage(what, arg1, arg2, data)
            .sendToTarget();
    }

    /**
     * needFeedback travels in arg1 as 1 or 0; the worker handler reads arg1 == 1 as true.
     */
    void postToWorker(int what, boolean needFeedback, int arg2, Object data) {
        workerHandler.obtainMessage(what, needFeedback ? 1 : 0, arg2, data)
            .sendToTarget();
    }

    public void saveUpdate(UpdateInfo info, boolean needFeedback) {
        postToWorker(2, needFeedback, 0, info);
    }

    // Removes the given updates from the table on the worker thread.
    public void deleteUpdates(List updates, boolean needFeedback) {
        postToWorker(3, needFeedback, 0, updates);
    }

    public void changeUpdate(UpdateInfo info, boolean needFeedback) {
        postToWorker(4, needFeedback, 0, info);
    }

    /**
     * Copies every field of the UpdateInfo into one new row keyed by package name.
     */
    void insertRow(UpdateInfo info) {
        ContentValues value = new ContentValues();
        value.put("package_name", info.getPackageName());
        value.put("version_name", info.getInstalledVersionName());
        value.put("new_version_name", info.getNewVersionName());
        value.put("version_code", info.getVersionCode());
        value.put("new_version_code", info.getNewVersionCode());
        value.put("size", info.getSize());
        value.put("description", info.getNewVersionDesc());
        value.put("ignore", info.isIgnored() ? 1 : 0);
        value.put("time", info.getCreateTime());
        // The product_id column holds getProductId(); loadUpdates reads it back into the same
        // constructor slot.
        value.put("product_id", info.getProductId());
        value.put("title", info.getAppName());
        value.put("url", info.getDownloadKey());
        value.put("icon_url", info.getIconUrl());
        SQLiteDatabase db = UpdateDbManager.getInstance().openDatabase();
        try {
            // A second row for a package already stored violates the primary key and raises
            // SQLException. It is caught, so the stored row stays as it was, and the database is
            // released either way.
            db.insertOrThrow("saved_update", null, value);
        } catch (SQLException e) {
        }
        UpdateDbManager.getInstance().release(db);
    }

    /**
     * Deletes by package name one entry at a time; every element must be an UpdateInfo, or the
     * cast throws. An empty list opens and releases the database without deleting anything.
     */
    void deleteRows(List updates) {
        SQLiteDatabase db = UpdateDbManager.getInstance().openDatabase();
        for (Object data : updates) {
            UpdateInfo info = (UpdateInfo) data;
            db.delete("saved_update", "package_name=?",
                new String[]{info.getPackageName()});
        }
        UpdateDbManager.getInstance().release(db);
    }

    public static UpdateStore getInstance() {
        return instance;
    }

    /**
     * Overwrites the stored row with the same package name; if no row matches, nothing is written
     * and no row is added. Columns not put into value, such as icon_url, keep their stored
     * contents.
     */
    final void updateRow(UpdateInfo info) {
        SQLiteDatabase db;
        ContentValues value = new ContentValues();
        long time = info.getCreateTime();
        if (time != 0) {
            value.put("time", time);
        }
        String title = info.getAppName();
        // A null title, new version or installed version leaves the stored column unchanged
        // instead of clearing it.
        if (title != null) {
            value.put("title", title);
        }
        String newVersion = info.getNewVersionName();
        if (newVersion != null) {
            value.put("new_version_name", newVersion);
        }
        String oldVersion = info.getInstalledVersionName();
        if (oldVersion != null) {
            value.put("version_name", oldVersion);
        }
        value.put("new_version_code", info.getNewVersionCode());
        value.put("version_code", info.getVersionCode());
        value.put("size", info.getSize());
        value.put("description", info.getNewVersionDesc());
        value.put("ignore", info.isIgnored() ? 1 : 0);
        value.put("time", info.getCreateTime());
        value.put("product_id", info.getProductId());
        value.put("url", info.getDownloadKey());
        db = UpdateDbManager.getInstance().openDatabase();
        db.update("saved_update", value,
            "package_name=?",
            new String[]{String.valueOf(info.getPackageName())});
        UpdateDbManager.getInstance().release(db);
    }

    /**
     * Reads every row, ordered by time ascending, into a new list and posts it to the UI handler
     * as code 1.
     */
    final void loadUpdates() {
        List<UpdateInfo> updateInfoList = new ArrayList<UpdateInfo>();
        SQLiteDatabase db = UpdateDbManager.getInstance().openDatabase();

        Cursor saved = db.query("saved_update",
            null,
            null,
            null,
            null,
            null,
            "time");
        for (; saved.moveToNext(); ) {
            String packageName;
            String versionName;
            String newVersionName;
            String desc;
            String title;
            String updateKey;
            String iconUrl;
            int versionCode;
            int newVersionCode;
            long size;
            boolean ignore;
            long time;
            long productId;
            packageName = saved.getString(saved.getColumnIndex("package_name"));
            versionName = saved.getString(saved.getColumnIndex("version_name"));
            newVersionName = saved.getString(saved.getColumnIndex("new_version_name"));
            // Version codes are stored as DOUBLE and read back with getInt, so any fractional part
            // is dropped.
            versionCode = saved.getInt(saved.getColumnIndex("version_code"));
            newVersionCode = saved.getInt(saved.getColumnIndex("new_version_code"));
            size = saved.getLong(saved.getColumnIndex("size"));
            desc = saved.getString(saved.getColumnIndex("description"));
            // Only a stored 1 means ignored; 0, or any other value, reads as false.
            ignore = saved.getInt(saved.getColumnIndex("ignore")) == 1;
            time = saved.getLong(saved.getColumnIndex("time"));
            productId = saved.getLong(saved.getColumnIndex("product_id"));
            title = saved.getString(saved.getColumnIndex("title"));
            updateKey = saved.getString(saved.getColumnIndex("url"));
            iconUrl = saved.getString(saved.getColumnIndex("icon_url"));
            updateInfoList.add(new UpdateInfo(packageName,
                versionName,
                newVersionName,
                versionCode,
                newVersionCode,
                size,
                desc,
                ignore,
                time,
                productId,
                title,
                updateKey,
                iconUrl));

        }
        // The list is complete before it is posted, so closing the cursor afterwards does not
        // affect it.
        postToUi(1, 0, 0, updateInfoList);
        saved.close();
        UpdateDbManager.getInstance().release(db);
    }
}
