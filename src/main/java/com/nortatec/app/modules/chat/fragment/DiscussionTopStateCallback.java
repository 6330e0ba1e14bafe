/*
 * Sets the discussion's pin checkbox from the conversation RongIM returns. A null conversation or
 * an error leaves the box unchanged.
 */
package com.nortatec.app.modules.chat.fragment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * whether is top
 */
class DiscussionTopStateCallback extends RongIMClient.ResultCallback<Conversation> {
    final DiscussionChatSettingFragment fragment;

    DiscussionTopStateCallback(DiscussionChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Conversation conversation) {
        if (conversation != null) {
            // This runs on first load, so the box shows the stored pin flag before any click.
            fragment.toTopCheckBox.setChecked(conversation.isTop());
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
