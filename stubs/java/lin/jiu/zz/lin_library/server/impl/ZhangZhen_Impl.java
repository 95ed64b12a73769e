// Stand-in for the outside helper library lin.jiu.zz.lin_library (not served by any registry):
// its ZhangZhen_Impl, written from what the app's callers need (HttpURLConnection, SharedPreferences, assets).
package lin.jiu.zz.lin_library.server.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;

public class ZhangZhen_Impl implements ZhangZhen_ {

    /** 非 2xx 时返回的标记 */
    public static final String ERROR = "{131452777}";
    private static final String SP_PREFIX = "zz_sp_";

    @Override
    public int sugar_getAPNType(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return -1;
            }
            return info.getType();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public String sugar_HttpGet(String url) throws Exception {
        return request(url, "GET", null);
    }

    @Override
    public String sugar_HttpPost(String url, Map<String, String> map) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return request(url, "POST", sb.toString().getBytes("UTF-8"));
    }

    private String request(String webPath, String method, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(webPath).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(5000);
            conn.setUseCaches(false);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code / 100 == 2) {
                return new String(readStream(conn.getInputStream()), "UTF-8");
            }
            return ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public void sugar_getJson_ONE(String json, sugar_JsonCallback callback) throws Exception {
        callback.sugar_getJSON(new JSONObject(json));
    }

    @Override
    public String sugar_getSharedPreferences(Context ctx, String key, int index) {
        String v = sp(ctx, key).getString(String.valueOf(index), "");
        return v == null ? "" : v;
    }

    @Override
    public void sugar_setSharedPreferencesEditor(Context ctx, String key, List<String> list) {
        SharedPreferences.Editor ed = sp(ctx, key).edit().clear();
        for (int i = 0; i < list.size(); i++) {
            ed.putString(String.valueOf(i), list.get(i));//null 项读出为 ""
        }
        ed.commit();
    }

    private SharedPreferences sp(Context ctx, String key) {
        return ctx.getSharedPreferences(SP_PREFIX + key, Context.MODE_PRIVATE);
    }

    @Override
    public int[] sugar_get_width_height(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    @Override
    public String get_Assets(Context ctx, String fileName) throws Exception {
        return new String(readStream(ctx.getAssets().open(fileName)), "UTF-8");
    }

    private static byte[] readStream(InputStream in) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return bout.toByteArray();
    }
}
