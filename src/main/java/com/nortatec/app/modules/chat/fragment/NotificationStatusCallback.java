/*
 * Reads a conversation's notification status from the chat SDK and checks disturbCheckBox only for
 * DO_NOT_DISTURB. Unlike NotificationSettingCallback, it touches no dialog and shows no toast.
 */
package com.nortatec.app.modules.chat.fragment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 融云SDK事件监听处理。
 */
class NotificationStatusCallback extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {
    final GroupChatSettingFragment fragment;

    NotificationStatusCallback(GroupChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // No status came back and nothing was clicked: the box stays as it is.
    }

    @Override
    public void onSuccess(Conversation.ConversationNotificationStatus result) {
        // Null leaves the box unchanged; any status other than DO_NOT_DISTURB unchecks it.
        if (result != null) {
            boolean isChecked = result == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
            fragment.disturbCheckBox.setChecked(isChecked);
        }
    }
}
