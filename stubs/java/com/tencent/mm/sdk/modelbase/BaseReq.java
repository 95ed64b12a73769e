// Stand-in for the WeChat Open SDK (old package com.tencent.mm.sdk, not served by any registry):
// base class of the requests handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
