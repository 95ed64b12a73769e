// Stand-in for the WeChat Open SDK (old package com.tencent.mm.sdk, not served by any registry):
// the API object the app registers and sends requests through.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
