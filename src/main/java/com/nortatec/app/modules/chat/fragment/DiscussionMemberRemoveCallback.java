/*
 * Relays the result of removing one member from a discussion to the fragment's handler. Success
 * sends what 2 with the member id; an error sends what 3.
 */
package com.nortatec.app.modules.chat.fragment;

import android.os.Message;

import io.rong.imlib.RongIMClient;

/**
 * remove member from discussion
 */
class DiscussionMemberRemoveCallback extends RongIMClient.OperationCallback {
    final DiscussionChatSettingFragment fragment;
    final String memberId;

    DiscussionMemberRemoveCallback(DiscussionChatSettingFragment fragment, String memberId) {
        this.fragment = fragment;
        this.memberId = memberId;
    }

    @Override
    public void onSuccess() {
        Message msg = new Message();
        msg.what = 2;
        // The id travels in obj because handler case 2 casts it back to String and passes it to
        // removeMember.
        msg.obj = memberId;
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Message msg = new Message();
        msg.what = 3;
        fragment.handler.sendMessage(msg);
    }
}
