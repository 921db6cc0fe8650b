/*
 * Process-wide holder of one shared writable database, opened through UpdateDbHelper and counted
 * by reference: each openDatabase call must be paired with a release.
 */
package com.drarino.appstore.updatedb;

import android.database.sqlite.SQLiteDatabase;

import com.drarino.appstore.utils.AppContext;

public class UpdateDbManager {

    private static UpdateDbManager instance = new UpdateDbManager();

    public static UpdateDbManager getInstance() {
        return instance;
    }

    /**
     * Counts the open calls still waiting for their release; the connection closes when this count
     * reaches zero.
     */
    private volatile int openCount = 0;
    private final UpdateDbHelper dbHelper = new UpdateDbHelper(this);
    private SQLiteDatabase database;

    private UpdateDbManager() {
    } // 保证单例

    public void release(SQLiteDatabase db) {
        --openCount;
        if (openCount == 0) {
            database.close();
            database = null;
        }
    }

    public SQLiteDatabase openDatabase() {
        // Must be called off the main thread.
        AppContext.ensureNotMainThread("DBManager.openRWDatabase");
        ++openCount;
        if (database != null) {
            return database;
        }
        try {
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
        }
        return database;
    }
}
