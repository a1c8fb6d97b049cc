// Stand-in for ThinkAndroid's com.ta.util.db.TASQLiteDatabasePool, reduced to what this app calls:
// one open database per name, handed out again and again; releasing it leaves it open.
package com.ta.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public class TASQLiteDatabasePool {
    private static final Map<String, TASQLiteDatabasePool> POOLS = new HashMap<String, TASQLiteDatabasePool>();

    private final Context context;
    private final SQLiteOpenHelper openHelper;
    private TASQLiteDatabase database;

    private TASQLiteDatabasePool(Context context, String dbName, int dbVersion) {
        this.context = context;
        openHelper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made by TASQLiteDatabase.creatTable.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    // isDebug is accepted and ignored.
    public static synchronized TASQLiteDatabasePool getInstance(Context context, String dbName, int dbVersion,
            boolean isDebug) {
        Context app = context.getApplicationContext();
        TASQLiteDatabasePool pool = POOLS.get(dbName);
        // A new application instance gets its own pool.
        if (pool == null || pool.context != app) {
            pool = new TASQLiteDatabasePool(app, dbName, dbVersion);
            POOLS.put(dbName, pool);
        }
        return pool;
    }

    public synchronized void createPool() {
        if (database == null) {
            database = new TASQLiteDatabase(openHelper.getWritableDatabase());
        }
    }

    public synchronized TASQLiteDatabase getSQLiteDatabase() {
        createPool();
        return database;
    }

    public void releaseSQLiteDatabase(TASQLiteDatabase db) {
        // The single database goes back to the pool and stays open for the next caller.
    }
}
