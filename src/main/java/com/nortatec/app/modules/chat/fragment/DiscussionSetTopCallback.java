/*
 * Handles the reply to pinning or unpinning a discussion. On success the pin checkbox is set to
 * the requested state; on error a failure toast is shown. Either way the shared progress dialog is
 * closed and cleared.
 */
package com.nortatec.app.modules.chat.fragment;

import com.ab.util.AbToastUtil;
import com.nortatec.R;

import io.rong.imlib.RongIMClient;

class DiscussionSetTopCallback extends RongIMClient.ResultCallback<Boolean> {
    final DiscussionChatSettingFragment fragment;
    final boolean isCheck;


    DiscussionSetTopCallback(DiscussionChatSettingFragment fragment, boolean isCheck) {
        this.fragment = fragment;
        this.isCheck = isCheck;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        // isCheck was captured when the request was sent, so the box ends at that value even if it
        // was clicked again while the request was pending.
        fragment.toTopCheckBox.setChecked(isCheck);
        try {
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
                fragment.progressDialog = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // On error the checkbox keeps whatever state it currently shows.
        AbToastUtil.showToast(fragment.context, R.string.chat_set_fail);
        try {
            if (fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
                fragment.progressDialog = null;
            }
        } catch (Exception e) {

        }
    }
}
