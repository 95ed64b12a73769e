/*
 * Closes a database and its helper, skipping nulls and an already closed database.
 */
package com.alroza.kernel.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库的关闭。
 */
public class DB_Dao {

    /**
     * 先关数据库，再关 helper；null 时跳过。
     */
    public void close(SQLiteOpenHelper helper, SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.close();
        }
        if (helper != null) {
            helper.close();
        }
    }
}
