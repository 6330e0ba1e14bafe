/*
 * Closes the group chat screen after a quit-group request through the chat SDK, treating error and
 * success alike. Each sets RESULT_OK on the host activity and finishes it, then closes the
 * progressDialog of the fragment that the outer QuitGroupCallback points to.
 */
package com.nortatec.app.modules.chat.fragment;

import android.app.Activity;

import com.ab.util.AbLogUtil;

import io.rong.imlib.RongIMClient;

class QuitGroupResultCallback extends RongIMClient.ResultCallback<Boolean> {
    final GroupChatSettingFragment.QuitGroupCallback holder;

    QuitGroupResultCallback(GroupChatSettingFragment.QuitGroupCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // A detached fragment has no activity; then nothing is finished, but the dialog is still
        // handled.
        Activity activity = holder.fragment.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        try{
            // If progressDialog is already null the call throws, the catch logs it, and the field
            // simply stays null.
            holder.fragment.progressDialog.dismiss();
            holder.fragment.progressDialog = null;
        }catch(Exception e){
            AbLogUtil.e("GroupChatSettingFragment", "dismiss dialog error");
        }
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        Activity activity = holder.fragment.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        try{
            holder.fragment.progressDialog.dismiss();
            holder.fragment.progressDialog = null;
        }catch(Exception e){
            AbLogUtil.e("GroupChatSettingFragment", "dismiss dialog error");
        }
    }
}
