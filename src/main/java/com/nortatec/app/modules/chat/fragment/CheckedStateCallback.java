/*
 * Handles the chat SDK's answer to a change of the fragment's toTopCheckBox. On success the box is
 * set to the checked value captured at construction; on error a failure toast is shown and the box
 * is left as it was. Both paths then close and clear the fragment's shared progressDialog if one
 * is open.
 */
package com.nortatec.app.modules.chat.fragment;

import com.ab.util.AbToastUtil;
import com.nortatec.R;

import io.rong.imlib.RongIMClient;

class CheckedStateCallback extends RongIMClient.ResultCallback<Boolean> {
    final GroupChatSettingFragment fragment;
    final boolean checked;

    CheckedStateCallback(GroupChatSettingFragment fragment, boolean checked) {
        this.fragment = fragment;
        this.checked = checked;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        AbToastUtil.showToast(fragment.context, R.string.chat_set_fail);
        // Dismiss errors are swallowed, and the field is nulled so that later callbacks and
        // handlers see no open dialog.
        try{
            if(fragment.progressDialog != null){
                fragment.progressDialog.dismiss();
                fragment.progressDialog  = null;
            }
        }catch(Exception e){

        }
    }

    @Override
    public void onSuccess(Boolean bool) {
        fragment.toTopCheckBox.setChecked(checked);
        try{
            if(fragment.progressDialog != null){
                fragment.progressDialog.dismiss();
                fragment.progressDialog  = null;
            }
        }catch(Exception e){

        }
    }
}
