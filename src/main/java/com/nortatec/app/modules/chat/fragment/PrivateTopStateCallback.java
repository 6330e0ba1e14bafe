/*
 * Sets the pin checkbox from the conversation read in onViewCreated. A null conversation or an
 * error leaves the box unchanged.
 */
package com.nortatec.app.modules.chat.fragment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * whether is top
 */
class PrivateTopStateCallback extends RongIMClient.ResultCallback<Conversation> {
    final PrivateChatSettingFragment fragment;

    PrivateTopStateCallback(PrivateChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Conversation conversation) {
        if (conversation != null) {
            // isTop gives the stored pin flag, so the box shows the real state before any click.
            fragment.toTopCheckBox.setChecked(conversation.isTop());
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
