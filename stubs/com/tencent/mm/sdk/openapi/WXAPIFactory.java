/* Stand-in for the WeChat SDK's WXAPIFactory. There is no WeChat here: the link says it is
 * installed only when the system property nortatec.wechat is "true", and then keeps the requests
 * handed to it in sent instead of passing them on. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {

    /** The requests handed to any link, oldest first. */
    public static final List<BaseReq> sent = new ArrayList<BaseReq>();

    private WXAPIFactory() {
    }

    /**
     * Context and appId are ignored, unlike WeChat's factory.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return Boolean.getBoolean("nortatec.wechat");
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                synchronized (sent) {
                    sent.add(req);
                }
                return true;
            }
        };
    }
}
