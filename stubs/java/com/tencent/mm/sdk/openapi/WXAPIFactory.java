// Stand-in for the WeChat Open SDK (old package com.tencent.mm.sdk, not served by any registry):
// creates the IWXAPI (WXApiImpl).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImpl(context, appId);
    }
}
