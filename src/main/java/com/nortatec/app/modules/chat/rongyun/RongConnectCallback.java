/*
 * Receives the outcome of connecting to the chat server. Errors and a bad token are only logged at
 * debug level. On success the manager registers its user info provider, requests the group list
 * from the app server, and registers its message listener, in that order.
 */
package com.nortatec.app.modules.chat.rongyun;

import android.content.Context;

import com.ab.util.AbLogUtil;

import io.rong.imlib.RongIMClient;

class RongConnectCallback extends RongIMClient.ConnectCallback {
    final RongYunManager manager;
    final Context context;

    RongConnectCallback(RongYunManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        AbLogUtil.d("RongConnect", "connect error");
    }


    @Override
    public void onSuccess(String userId) {
        AbLogUtil.d("RongConnect", "connect success");
        manager.setUserInfor();
        // The application context is passed on, not the context the callback was built with.
        manager.refreshGroup(context.getApplicationContext());
        manager.setOtherListener();
    }

    @Override
    public void onTokenIncorrect() {
        AbLogUtil.d("RongConnect", "token error");
    }
}
