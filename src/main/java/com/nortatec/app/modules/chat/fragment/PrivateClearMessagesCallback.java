/*
 * Shows a short toast saying whether clearing the conversation's messages succeeded or failed.
 */
package com.nortatec.app.modules.chat.fragment;

import android.widget.Toast;

import com.nortatec.R;

import io.rong.imlib.RongIMClient;

class PrivateClearMessagesCallback extends RongIMClient.ResultCallback<Boolean> {
    final PrivateChatSettingFragment fragment;

    PrivateClearMessagesCallback(PrivateChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        // A detached fragment has no activity and getString would throw, so a reply that arrives
        // late is dropped without a toast.
        if (fragment.getActivity() == null) {
            return;
        }
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.rc_setting_clear_msg_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        if (fragment.getActivity() == null) {
            return;
        }
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.rc_setting_clear_msg_fail), Toast.LENGTH_SHORT).show();
    }
}
