/*
 * Wraps the ZhangZhen_ JSON fetch and sends each reply down one of three callback paths. An error
 * of "LoginFailed" calls User_date.pt_APIkey with "0" and, once that reports ok, signals re-login.
 * A success value of "false" passes success and message on. Any other reply goes to sugar_getJSON
 * whole.
 */
package com.alroza.dangjian.jx;

import android.content.Context;

import com.alroza.dangjian.activity.user.User_date;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;

import org.json.JSONException;
import org.json.JSONObject;

public class JieXi_Impl implements JieXi_ {


    /**
     * Each JieXi_Impl instance creates its own ZhangZhen_Impl.
     */
    ZhangZhen_ zz_ = new ZhangZhen_Impl();

    @Override
    public void sugar_getJson_ONE(final Context context, String url, final sugar_JsonCallback callback) throws Exception {
        zz_.sugar_getJson_ONE(url, new ZhangZhen_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                /**
                 * 自动重新登录
                 */
                String error = "";
                String success = "";
                String message = "";
                // Each field is read on its own; a missing one stays "".
                try {
                    // optString gives the text form of non-string values, so a boolean false
                    // arrives as "false".
                    error = jsonObject.optString("error");
                    success = jsonObject.optString("success");
                    message = jsonObject.optString("message");
                } catch (Exception e) {
                    //缺少字段时保留已读取的值
                }
                // error is tested before success: {"error":"LoginFailed","success":false} takes
                // the re-login path, and success_false_message is not called.
                if (error.equals("LoginFailed")) {
                    zSugar.log(context, "重新登录");
                    new User_date(context).pt_APIkey(new User_date.user_hd() {
                        @Override
                        public void ok() {
                            callback.chongxin_login_hd();
                        }

                        @Override
                        public void no() {

                        }
                    }, "0");    //清除APIKEY
                } else if (success.equals("false")) {
                    callback.success_false_message(success, message);
                } else {
                    callback.sugar_getJSON(jsonObject);
                }
            }
        });
    }
}
