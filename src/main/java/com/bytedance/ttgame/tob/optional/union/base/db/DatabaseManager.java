/*
 * Keeps one SQLiteOpenHelper for the whole process and hands out its DAO. The helper is built on
 * the first getDatabase call from UnionCoreData's context, so that context has to be set before
 * then. SQLiteOpenHelper creates or opens the file only when getReadableDatabase or
 * getWritableDatabase is first called, and runs onCreate at that point.
 */
package com.bytedance.ttgame.tob.optional.union.base.db;

import jaldalix.optional.union.UnionCoreData;
import jaldalix.optional.union.UserInfoDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The plug-in's local database (SQLite file "union_account.db"), opened on first use with the
 * plug-in's application context.
 */
public final class DatabaseManager {
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private Database database;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads calling at once still share a single helper.
     */
    public synchronized Database getDatabase() {
        if (database == null) {
            database = new Database(UnionCoreData.getInstance().getContext());
        }
        return database;
    }

    /** The open database and its DAOs. */
    public static final class Database extends SQLiteOpenHelper {
        private final UserInfoDao userInfoDao = new UserInfoDao(this);

        Database(Context context) {
            // Version 1 with the default cursor factory. Raising the version would call onUpgrade,
            // which does nothing, so the table would stay as first created.
            super(context, "union_account.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the file does not exist yet, so the table is created once per
            // install.
            db.execSQL(UserInfoDao.CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public UserInfoDao loadUserInfoDao() {
            return userInfoDao;
        }
    }
}
