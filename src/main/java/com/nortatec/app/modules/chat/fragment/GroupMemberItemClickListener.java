/*
 * Handles taps in the group member grid. The add tile opens ChatFriendListActivity for a result,
 * the delete tile toggles the adapter's delete mode, and ordinary member tiles do nothing here.
 */
package com.nortatec.app.modules.chat.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.conversation.ChatMember;
import com.nortatec.app.modules.chat.activity.ChatFriendListActivity;

class GroupMemberItemClickListener implements AdapterView.OnItemClickListener{
    final GroupChatSettingFragment fragment;

    GroupMemberItemClickListener(GroupChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ChatMember item = fragment.memberAdapter.getItem(position);
        if(item.isAdd()){
            /**
             * 跳转到好友选择界面
             */
            Intent intent = new Intent(fragment.context, ChatFriendListActivity.class);
            // Type 103 plus the targetId extra hand the picker the current members and this
            // group's id; the result comes back to the fragment under request code 0.
            intent.putExtra("key_type", 103);
            intent.putExtra(ChatFriendListActivity.selectListKey, fragment.members);
            intent.putExtra("targetId", fragment.groupId);
            fragment.startActivityForResult(intent, 0);
        }else if(item.isDelete()){
            fragment.memberAdapter.setDeleteState(!fragment.memberAdapter.isDeleteState());
            // Invalidating, rather than just notifying a change, makes the grid rebuild its tiles
            // so each one is drawn for the new delete state.
            fragment.memberAdapter.notifyDataSetInvalidated();
        }
    }
}
