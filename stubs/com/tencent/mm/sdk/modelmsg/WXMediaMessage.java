/* Stand-in for the WeChat SDK's WXMediaMessage: what a message to WeChat holds. */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    /** The content of a message. */
    public interface IMediaObject {
    }
}
