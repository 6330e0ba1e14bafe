/*
 * Handles taps in a private chat's member grid. Only the add tile reacts, opening
 * ChatFriendListActivity for a result and passing the current members.
 */
package com.nortatec.app.modules.chat.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.conversation.ChatMember;
import com.nortatec.app.modules.chat.activity.ChatFriendListActivity;

class PrivateMemberItemClickListener implements AdapterView.OnItemClickListener {
    final PrivateChatSettingFragment fragment;

    PrivateMemberItemClickListener(PrivateChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ChatMember item = fragment.adapter.getItem(position);
        if(item.isAdd()){
            /**
             * 跳转到好友选择界面
             */
            Intent intent = new Intent(fragment.context, ChatFriendListActivity.class);
            // Type 101 differs from the group screen's 103, and no targetId is sent. The result
            // returns to this fragment under request code 0, and other tiles are ignored.
            intent.putExtra("key_type", 101);
            intent.putExtra(ChatFriendListActivity.selectListKey, fragment.members);
            fragment.startActivityForResult(intent, 0);
        }
    }
}
