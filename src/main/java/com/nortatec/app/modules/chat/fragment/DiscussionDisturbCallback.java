/*
 * Handles the reply to changing a discussion's do-not-disturb setting. It syncs the fragment's
 * disturb checkbox with the result and closes the progress dialog held in the fragment's shared
 * progressDialog field.
 */
package com.nortatec.app.modules.chat.fragment;

import com.ab.util.AbToastUtil;
import com.nortatec.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;

class DiscussionDisturbCallback extends RongIMClient.ResultCallback<ConversationNotificationStatus> {
    final DiscussionChatSettingFragment fragment;

    DiscussionDisturbCallback(DiscussionChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ConversationNotificationStatus conversationNotificationStatus) {
        // The box follows the status the server confirms: checked only for DO_NOT_DISTURB. A null
        // status leaves the box as it is.
        if (conversationNotificationStatus != null) {
            fragment.disturbCheckBox.setChecked(conversationNotificationStatus == ConversationNotificationStatus.DO_NOT_DISTURB);
        }
        try {
            // Nulling the field after dismissing makes the next request create a fresh dialog. Any
            // exception from dismissing is swallowed so the callback still finishes.
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
                fragment.progressDialog = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        AbToastUtil.showToast(fragment.context, R.string.chat_set_fail);
        // Inverting the current state reverts the toggle that led to the failed request, so the
        // box again shows the setting that is still in force.
        fragment.disturbCheckBox.setChecked(!fragment.disturbCheckBox.isChecked());
        try {
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
                fragment.progressDialog = null;
            }
        } catch (Exception e) {

        }
    }
}
