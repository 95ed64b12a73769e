// Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface, not served by any registry):
// no push service; init gives this install a registration id kept in SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    private static final String TAG = "JPush";
    private static final String SP = "jpush_stand_in";
    private static final String KEY = "registration_id";
    private static boolean debug = false;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** 第一次调用时生成注册 id 并保存 */
    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        String id = sp.getString(KEY, "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString(KEY, id).commit();
        }
        if (debug) {
            Log.d(TAG, "init, registration id " + id);
        }
    }

    /** init 之前为 "" */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(SP, Context.MODE_PRIVATE).getString(KEY, "");
    }
}
