/* Stand-in for the WeChat SDK's WXTextObject: plain text as a message's content. */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
