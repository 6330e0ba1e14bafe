/*
 * Shows a short toast saying whether clearing a conversation's messages through the chat SDK
 * worked, taking the text from the fragment's string resources.
 */
package com.nortatec.app.modules.chat.fragment;

import android.widget.Toast;

import com.nortatec.R;

import io.rong.imlib.RongIMClient;

/**
 * Only reports the outcome of clearing messages, and nothing once the fragment is detached.
 */
class ClearMessageCallback extends RongIMClient.ResultCallback<Boolean> {
    final GroupChatSettingFragment fragment;

    ClearMessageCallback(GroupChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

        // A detached fragment has no activity to build the toast with, and getString needs an
        // attached fragment, so the result is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.rc_setting_clear_msg_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        if (fragment.getActivity() == null) {
            return;
        }
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.rc_setting_clear_msg_success), Toast.LENGTH_SHORT).show();
    }
}
