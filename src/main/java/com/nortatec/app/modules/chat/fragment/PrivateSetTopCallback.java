/*
 * Handles the reply to clickSetTop. On success the pin checkbox is set to the requested state; on
 * error a failure toast is shown. Both paths dismiss and clear the shared progress dialog.
 */
package com.nortatec.app.modules.chat.fragment;

import com.ab.util.AbToastUtil;
import com.nortatec.R;

import io.rong.imlib.RongIMClient;

class PrivateSetTopCallback extends RongIMClient.ResultCallback<Boolean> {
    final PrivateChatSettingFragment fragment;
    final boolean isCheck;

    PrivateSetTopCallback(PrivateChatSettingFragment fragment, boolean isCheck) {
        this.fragment = fragment;
        this.isCheck = isCheck;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        // isCheck is the state captured when the request was sent, so the box ends at that value
        // even after later clicks.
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
        // On error the checkbox keeps the toggled state the click gave it.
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
