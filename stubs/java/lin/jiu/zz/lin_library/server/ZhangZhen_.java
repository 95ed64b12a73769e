// Stand-in for the outside helper library lin.jiu.zz.lin_library (not served by any registry):
// the members of its ZhangZhen_ interface that the app calls.
package lin.jiu.zz.lin_library.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public interface ZhangZhen_ {

    /** 当前网络类型（ConnectivityManager.TYPE_*），没有连接时为 -1 */
    int sugar_getAPNType(Context ctx);

    /** GET：2xx 返回正文，其他状态 "{131452777}"，连不上 "" */
    String sugar_HttpGet(String url) throws Exception;

    /** 表单 POST（UTF-8），返回规则同 sugar_HttpGet */
    String sugar_HttpPost(String url, Map<String, String> map) throws Exception;

    /** 把文本解析为一个 JSONObject 并（同步）回调；不是 JSON 对象时抛异常 */
    void sugar_getJson_ONE(String json, sugar_JsonCallback callback) throws Exception;

    /** 读 key 下列表的第 index 项，没有时 "" */
    String sugar_getSharedPreferences(Context ctx, String key, int index);

    /** 用 list 替换 key 下的列表 */
    void sugar_setSharedPreferencesEditor(Context ctx, String key, List<String> list);

    /** 屏幕 {宽, 高}（px） */
    int[] sugar_get_width_height(Context ctx);

    /** assets 下文件的文本（UTF-8） */
    String get_Assets(Context ctx, String fileName) throws Exception;

    interface sugar_JsonCallback {
        void sugar_getJSON(JSONObject jsonObject) throws JSONException;
    }
}
