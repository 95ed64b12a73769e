/*
 * SQLiteOpenHelper for the cache database: one table keyed by a text primary key, holding a JSON
 * text and a type tag per row.
 */
package com.alroza.kernel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 缓存数据库 (hc_db)：表 hc_json 按 key 存一段 JSON 文本，供 Json_Server_Impl 读写。
 */
public class DBHelper extends SQLiteOpenHelper {

    public static final int VERSION = 1;
    public static final String DB_NAME = "hc_db";
    public static final String TABLE = "hc_json";
    public static final String C_KEY = "hc_key";
    public static final String C_JSON = "hc_json";
    public static final String C_TYPE = "hc_type";

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on hc_key is what lets INSERT OR REPLACE overwrite a row with the same
        // key.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + C_KEY + " TEXT PRIMARY KEY, "
                + C_JSON + " TEXT, " + C_TYPE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising VERSION drops every cached row and starts empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
