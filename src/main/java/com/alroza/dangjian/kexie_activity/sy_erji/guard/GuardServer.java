/*
 * Declares a JSON guard that passes a parsed object to a callback through ok or reports failure
 * through no, plus a separate ok/error callback type for fetched JSON. The interface field zz_ is
 * implicitly static and final, so one library instance is shared by every implementer.
 */
package com.alroza.dangjian.kexie_activity.sy_erji.guard;

import android.content.Context;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

import org.json.JSONException;
import org.json.JSONObject;

public interface GuardServer {
    ZhangZhen_ zz_ = new ZhangZhen_Impl();
    void sugar_getJson_ONE_gs(Context context, String jsonStr, sugar_JsonCallback_gs callback) throws Exception;

    /*
    * 回调接口
    * json 解析成功 or 失败
    * */
    interface sugar_JsonCallback_gs {
        //json解析 成功
        void ok(JSONObject jsonObject) throws JSONException;
        //json解析 失败
        void no() throws JSONException;
    }

    /*
    *
    * json 获取结果回调*/
    interface JSON_hd {
        //json获取成功后，返回
        void ok(JSONObject jsonObject);
        //获取失败
        void error();
    }
}
