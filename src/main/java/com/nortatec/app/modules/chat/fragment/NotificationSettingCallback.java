/*
 * Receives the chat SDK's answer after the fragment changes a conversation's notification setting.
 * Success sets disturbCheckBox to whether the returned status is DO_NOT_DISTURB; an error shows a
 * failure toast and flips the box. Both paths then close and clear the fragment's progressDialog.
 */
package com.nortatec.app.modules.chat.fragment;

import com.ab.util.AbToastUtil;
import com.nortatec.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class NotificationSettingCallback extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {
    final GroupChatSettingFragment fragment;

    NotificationSettingCallback(GroupChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        AbToastUtil.showToast(fragment.context, R.string.chat_set_fail);
        // Inverting the box's current state shows a toggle that failed to apply as undone.
        fragment.disturbCheckBox.setChecked(!fragment.disturbCheckBox.isChecked());
        try{
            if(fragment.progressDialog != null){
                fragment.progressDialog.dismiss();
                fragment.progressDialog  = null;
            }
        }catch(Exception e){

        }
    }

    @Override
    public void onSuccess(Conversation.ConversationNotificationStatus status) {
        // A null status leaves the box alone, but the dialog below is still dismissed.
        if (status != null) {
            boolean isChecked = status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
            fragment.disturbCheckBox.setChecked(isChecked);
        }
        try{
            if(fragment.progressDialog != null){
                fragment.progressDialog.dismiss();
                fragment.progressDialog  = null;
            }
        }catch(Exception e){

        }
    }
}
