// Stand-in for the outside helper library lin.jiu.zz.lin_library (not served by any registry):
// its zSugar helpers (toast, log, string resource, debug line) that the app calls.
package lin.jiu.zz.lin_library.tool;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class zSugar {

    private static final String TAG = "zSugar";

    /** 短 Toast；ctx 或 text 为 null 时不显示 */
    public static void toast(Context ctx, String text) {
        if (ctx == null || text == null) {
            return;
        }
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }

    /** 日志（任何线程都可调用） */
    public static void log(Context ctx, String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static String R_String(Context ctx, int resId) {
        return ctx.getString(resId);
    }

    /** 调试 */
    public static void tiaoShi(Context ctx, String msg) {
        Log.d(TAG, "tiaoShi: " + msg);
    }
}
