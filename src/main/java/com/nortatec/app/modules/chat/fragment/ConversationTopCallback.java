/*
 * Reads a conversation back from the chat SDK and copies its top flag into the fragment's
 * toTopCheckBox; an error or a null conversation leaves the box as it was.
 */
package com.nortatec.app.modules.chat.fragment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class ConversationTopCallback extends RongIMClient.ResultCallback<Conversation> {
    final GroupChatSettingFragment fragment;

    ConversationTopCallback(GroupChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }

    @Override
    public void onSuccess(Conversation result) {
        if (result != null) {
            fragment.toTopCheckBox.setChecked(result.isTop());
        }
    }
}
