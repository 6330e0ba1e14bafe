/*
 * Copies a fetched discussion's member ids, creator and name into the fragment, then posts what 0
 * to the fragment's handler so the grid and title are built on the handler's thread. An error
 * posts what 1 instead.
 */
package com.nortatec.app.modules.chat.fragment;

import android.os.Message;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;

class DiscussionInfoCallback extends RongIMClient.ResultCallback<Discussion> {
    final DiscussionChatSettingFragment fragment;

    DiscussionInfoCallback(DiscussionChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Discussion discussion) {
        fragment.memberIds = discussion.getMemberIdList();
        fragment.creatorId = discussion.getCreatorId();
        fragment.groupName = discussion.getName();
        // The fields are written before the message is sent, so handler case 0 reads the new
        // values when it runs.
        Message msg = new Message();
        msg.what = 0;
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Message msg = new Message();
        msg.what = 1;
        fragment.handler.sendMessage(msg);
    }
}
