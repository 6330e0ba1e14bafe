/*
 * When the discussion operation succeeds, removes the matching discussion conversation from RongIM
 * and chains DiscussionRemoveCallback to finish the screen. An error ends the chain with no
 * feedback.
 */
package com.nortatec.app.modules.chat.fragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class DiscussionRemoveOperationCallback extends RongIMClient.OperationCallback {
    final DiscussionChatSettingFragment fragment;

    DiscussionRemoveOperationCallback(DiscussionChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        // Passing this lets the next callback reach the fragment and its targetId through
        // parent.fragment.
        RongIM.getInstance().removeConversation(Conversation.ConversationType.DISCUSSION,
                fragment.targetId, new DiscussionRemoveCallback(this));
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
