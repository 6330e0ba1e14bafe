/*
 * Sets the do-not-disturb checkbox from the notification status read in onViewCreated. The box is
 * checked only for DO_NOT_DISTURB.
 */
package com.nortatec.app.modules.chat.fragment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;

class PrivateNotifyStatusCallback extends RongIMClient.ResultCallback<ConversationNotificationStatus> {
    final PrivateChatSettingFragment fragment;

    PrivateNotifyStatusCallback(PrivateChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ConversationNotificationStatus conversationNotificationStatus) {
        // A null status leaves the box as it is. No progress dialog was shown for this read, so
        // none is dismissed.
        if (conversationNotificationStatus != null) {
            fragment.disturbCheckBox.setChecked(conversationNotificationStatus == ConversationNotificationStatus.DO_NOT_DISTURB);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // No status came back and nothing was clicked: the box stays as it is.
    }
}
