/*
 * Checks a JSON string and passes it through the shared library parser, routing the outcome to the
 * caller's callback: ok receives the parsed object, and no is called when the string is empty or
 * when ok throws.
 */
package com.alroza.dangjian.kexie_activity.sy_erji.guard;

import android.content.Context;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.tool.zSugar;

import org.json.JSONException;
import org.json.JSONObject;

public class GuardServerImpl implements GuardServer {

    /*
     *设置 JSONObject callback
     * */

    @Override
    public void sugar_getJson_ONE_gs(final Context context, String jsonStr, final sugar_JsonCallback_gs callback) throws Exception {
        // An empty string skips parsing and reports failure at once; a null string throws
        // NullPointerException here instead.
        if (jsonStr.length() == 0) {
            zSugar.log(context, "Json为空");
            callback.no();
        } else {
            zz_.sugar_getJson_ONE(jsonStr, new ZhangZhen_.sugar_JsonCallback() {
                @Override
                public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                    // Any exception from the caller's ok, such as a JSONException for a missing
                    // key, is logged and turned into a call to no, so the handler sees a failure
                    // rather than a thrown error.
                    try {
                        //解析
                        callback.ok(jsonObject);
                    } catch (Exception e) {
                        zSugar.log(context, e.getMessage());
                        callback.no();
                    }
                }
            });
        }
    }
}
