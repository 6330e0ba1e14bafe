/*
 * Sets the fragment's do-not-disturb checkbox from the notification status read for a discussion.
 * The box is checked only when the status is DO_NOT_DISTURB.
 */
package com.nortatec.app.modules.chat.fragment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;

class DiscussionNotifyStatusCallback extends RongIMClient.ResultCallback<ConversationNotificationStatus> {
    final DiscussionChatSettingFragment fragment;

    DiscussionNotifyStatusCallback(DiscussionChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ConversationNotificationStatus conversationNotificationStatus) {
        // A null status leaves the box untouched. This read shows no progress dialog, so unlike
        // DiscussionDisturbCallback there is nothing to dismiss here.
        if (conversationNotificationStatus != null) {
            fragment.disturbCheckBox.setChecked(conversationNotificationStatus == ConversationNotificationStatus.DO_NOT_DISTURB);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // No status came back and nothing was clicked: the box stays as it is.
    }
}
