/*
 * Contract for fetching one JSON object from a URL, with callbacks for normal data, a
 * server-reported failure and a re-login.
 */
package com.alroza.dangjian.jx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public interface JieXi_ {

    void sugar_getJson_ONE(Context context, String url, sugar_JsonCallback s) throws Exception;

    interface sugar_JsonCallback {
        void sugar_getJSON(JSONObject jsonObject) throws JSONException; //抛出异常

        void success_false_message(String success, String message);

        void chongxin_login_hd();
    }
}
