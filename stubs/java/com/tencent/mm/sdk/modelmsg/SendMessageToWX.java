// Stand-in for the WeChat Open SDK (old package com.tencent.mm.sdk, not served by any registry):
// the "send a message to WeChat" request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;//聊天
        public static final int WXSceneTimeline = 1;//朋友圈
        public static final int WXSceneFavorite = 2;//收藏

        public WXMediaMessage message;
        public int scene;
    }
}
