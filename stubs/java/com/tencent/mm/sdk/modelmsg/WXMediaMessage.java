// Stand-in for the WeChat Open SDK (old package com.tencent.mm.sdk, not served by any registry):
// the message holder (title, description, thumbnail, media object).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
