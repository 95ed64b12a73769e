/*
 * Implements the JSON cache over DBHelper's hc_json table. It also offers paging offsets, a
 * permission check that reads the cache, and parsing of the CMS base reply into CMS_Entity. Each
 * cache call opens a fresh helper and database and closes both before returning.
 */
package com.alroza.kernel.server.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alroza.kernel.db.DBHelper;
import com.alroza.kernel.db.DB_Dao;
import com.alroza.kernel.entity.CMS_Entity;
import com.alroza.kernel.server.Json_Server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存存在 DBHelper 的 hc_db 里；各方法可在 UI 线程和后台线程调用。
 */
public class Json_Server_Impl implements Json_Server {

    /**
     * Static, so every instance and thread shares one lock, and cache reads and writes run one at
     * a time within the process.
     */
    private static final Object LOCK = new Object();

    @Override
    public void cache_json(Context ctx, String key, String json) throws Exception {
        cache_json(ctx, key, json, "", true);
    }

    @Override
    public void cache_json(Context ctx, String key, String json, String type, boolean overwrite) throws Exception {
        synchronized (LOCK) {
            DBHelper h = new DBHelper(ctx, DBHelper.DB_NAME, null);
            SQLiteDatabase d = null;
            try {
                d = h.getWritableDatabase();
                // Values are bound as arguments rather than joined into the SQL; a row with the
                // same key is replaced.
                d.execSQL("INSERT OR REPLACE INTO " + DBHelper.TABLE + " (" + DBHelper.C_KEY + ", "
                                + DBHelper.C_JSON + ", " + DBHelper.C_TYPE + ") VALUES (?, ?, ?)",
                        new Object[]{key, json, type});
            } finally {
                // Runs even when execSQL throws; the exception still reaches the caller after both
                // are closed.
                new DB_Dao().close(h, d);
            }
        }
    }

    @Override
    public String cache_json_get_one(Context ctx, String key) throws Exception {
        synchronized (LOCK) {
            DBHelper h = new DBHelper(ctx, DBHelper.DB_NAME, null);
            SQLiteDatabase d = null;
            Cursor c = null;
            try {
                d = h.getReadableDatabase();
                c = d.rawQuery("SELECT " + DBHelper.C_JSON + " FROM " + DBHelper.TABLE + " WHERE "
                        + DBHelper.C_KEY + " = ?", new String[]{key});
                // A missing row and a NULL json column both give "".
                if (c.moveToFirst() && !c.isNull(0)) {
                    return c.getString(0);
                }
                return "";
            } finally {
                if (c != null) {
                    c.close();
                }
                // The cursor is closed before the database and helper it came from.
                new DB_Dao().close(h, d);
            }
        }
    }

    @Override
    public int[] getPageMessage(int page, int limit) {
        // Page 3 with limit 10 gives {20, 10}; page 1 starts at 0.
        return new int[]{(page - 1) * limit, limit};
    }

    /**
     * 缓存的权限（"permission"）里有 PushMod# 的为 "admin"，否则 "user"
     */
    @Override
    public String getQuanXian_DangJianGuanLi(Context ctx) throws Exception {
        String qx = cache_json_get_one(ctx, "permission");
        // A plain substring test, so an empty or missing cache entry gives "user".
        if (qx.contains("PushMod#")) {
            return "admin";
        }
        return "user";
    }

    @Override
    public CMS_Entity json_cms_info(String json) throws Exception {
        // Malformed JSON throws; missing keys become empty lists and strings through the opt
        // methods.
        JSONObject o = new JSONObject(json);
        CMS_Entity cms = new CMS_Entity();
        cms.setCms_columns(toList(o.optJSONArray("cms_columns")));
        cms.setCms_content_type(toList(o.optJSONArray("cms_content_type")));
        cms.setCms_creater(o.optString("cms_creater"));
        cms.setCms_img_source(o.optString("cms_img_source"));
        cms.setCms_interface(o.optString("cms_interface"));
        cms.setCms_static(o.optString("cms_static"));
        cms.setColumn_ico(o.optString("column_ico"));
        return cms;
    }

    private List<String> toList(JSONArray a) {
        List<String> l = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.length(); i++) {
                // optString turns non-string elements into text, e.g. 5 becomes "5".
                l.add(a.optString(i));
            }
        }
        return l;
    }
}
