// Stand-in for the WeChat Open SDK (old package com.tencent.mm.sdk, not served by any registry):
// the IWXAPI the factory returns. The WeChat app cannot run here, so sendReq only logs the request,
// keeps it in lastReq and reports whether the WeChat app (com.tencent.mm) is installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXApiImpl implements IWXAPI {

    private static final String TAG = "WXApi";
    private static final String WX_PACKAGE = "com.tencent.mm";

    /** 最近一次交给 sendReq 的请求 */
    public static volatile BaseReq lastReq;

    private final Context context;
    private String appId;

    WXApiImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        lastReq = req;
        if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req r = (SendMessageToWX.Req) req;
            WXMediaMessage m = r.message;
            String url = m != null && m.mediaObject instanceof WXWebpageObject
                    ? ((WXWebpageObject) m.mediaObject).webpageUrl : null;
            Log.i(TAG, "sendReq app " + appId + ", scene " + r.scene
                    + ", title " + (m == null ? null : m.title) + ", url " + url
                    + ", thumb " + (m == null || m.thumbData == null ? 0 : m.thumbData.length) + " bytes");
        } else {
            Log.i(TAG, "sendReq app " + appId + ", " + req);
        }
        try {
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
