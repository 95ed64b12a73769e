/*
 * Turns login, registration and logout reply strings into Brick objects. The three methods use
 * identical code: each passes the string to the library parser and fills a new Brick from the six
 * fields of the object handed back. A change to the reply format must therefore be made in all
 * three.
 */
package com.alroza.dangjian.kexie_activity.sy_erji.server.impl;

import com.alroza.dangjian.kexie_activity.sy_erji.entity.Brick;
import com.alroza.dangjian.kexie_activity.sy_erji.server.JSON_jx;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

import org.json.JSONException;
import org.json.JSONObject;

public class JSON_jx_impl implements JSON_jx {

    ZhangZhen_ zz_ = new ZhangZhen_Impl();

    /*
    * 解析json 获得Brick数据
    * */

    //退出登录
    @Override
    public Brick json_exit(String json) throws Exception {

        final Brick brick = new Brick();
        // Every getString and getBoolean call requires its key; a missing key throws JSONException
        // inside the callback and the remaining fields stay unset.
        zz_.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {

                brick.set_id(jsonObject.getString("_id"));
                brick.setApikey(jsonObject.getString("apikey"));
                brick.setError(jsonObject.getString("error"));
                brick.setFunc_name(jsonObject.getString("func_name"));
                brick.setMessage(jsonObject.getString("message"));
                // org.json getBoolean accepts a boolean or the strings "true" and "false" in any
                // case; any other value throws.
                brick.setSuccess(jsonObject.getBoolean("success"));
            }
        });
        // Returned after the parse call; its fields hold whatever the callback set before it
        // ended.
        return brick;
    }

    //注册
    @Override
    public Brick json_zc(String json) throws Exception {

        // Same field mapping as json_exit.
        final Brick brick = new Brick();
        zz_.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {

                brick.set_id(jsonObject.getString("_id"));
                brick.setApikey(jsonObject.getString("apikey"));
                brick.setError(jsonObject.getString("error"));
                brick.setFunc_name(jsonObject.getString("func_name"));
                brick.setMessage(jsonObject.getString("message"));
                brick.setSuccess(jsonObject.getBoolean("success"));
            }
        });
        return brick;
    }

    //登录
    @Override
    public Brick json_login(String json) throws Exception {

        // Same field mapping as json_exit.
        final Brick brick = new Brick();
        zz_.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {

                brick.set_id(jsonObject.getString("_id"));
                brick.setApikey(jsonObject.getString("apikey"));
                brick.setError(jsonObject.getString("error"));
                brick.setFunc_name(jsonObject.getString("func_name"));
                brick.setMessage(jsonObject.getString("message"));
                brick.setSuccess(jsonObject.getBoolean("success"));
            }
        });
        return brick;
    }
}
