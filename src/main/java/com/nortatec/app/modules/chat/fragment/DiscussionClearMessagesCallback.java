/*
 * Reports the outcome of clearing a discussion's messages with a short toast: a success string on
 * success, a failure string on error.
 */
package com.nortatec.app.modules.chat.fragment;

import android.widget.Toast;

import com.nortatec.R;

import io.rong.imlib.RongIMClient;

/**
 * clear message callback
 */
class DiscussionClearMessagesCallback extends RongIMClient.ResultCallback<Boolean> {
    final DiscussionChatSettingFragment fragment;

    DiscussionClearMessagesCallback(DiscussionChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        // The reply can arrive after the fragment is detached, when getActivity() is null and
        // getString would throw. In that case the result is dropped without a toast.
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
