/*
 * Reacts to the RongIM connection result. On success it calls setOtherListener on the
 * RongYunManager instance and shows the conversation list; token and connection errors are
 * ignored.
 */
package com.nortatec.app.frame.fragment;

import com.nortatec.app.modules.chat.rongyun.RongYunManager;

import io.rong.imlib.RongIMClient;

/**
 * 融云SDK连接回调监听
 */
class IMConnectCallback extends RongIMClient.ConnectCallback {

    final IMFragment fragment;

    IMConnectCallback(IMFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTokenIncorrect() {

    }

    /**
     * 连接融云成功
     */
    @Override
    public void onSuccess(String userid) {
        RongYunManager.getInstance(fragment.context.getApplicationContext()).setOtherListener();
        //显示会话列表
        fragment.showConversationList();
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
