/*
 * Handles taps on the discussion member grid. The add tile opens the friend picker with the
 * current members and the discussion id; the delete tile toggles the adapter's delete mode. Other
 * tiles are ignored here.
 */
package com.nortatec.app.modules.chat.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.conversation.ChatMember;
import com.nortatec.app.modules.chat.activity.ChatFriendListActivity;

class MemberGridItemClickListener implements AdapterView.OnItemClickListener {
    final DiscussionChatSettingFragment fragment;

    MemberGridItemClickListener(DiscussionChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatMember member = fragment.memberAdapter.getItem(position);
        if (member.isAdd()) {
            Intent intent = new Intent(fragment.context, ChatFriendListActivity.class);
            intent.putExtra("key_type", 102);
            // The whole members list is passed to the picker along with the discussion targetId.
            intent.putExtra(ChatFriendListActivity.selectListKey, fragment.members);
            intent.putExtra("targetId", fragment.targetId);
            // Request code 0 sends the picker's result back to this fragment's onActivityResult.
            fragment.startActivityForResult(intent, 0);// 从ChatFriendListActivity获取回复参数
        } else if (member.isDelete()) {
            // notifyDataSetInvalidated makes the grid rebuild every tile, so each one is redrawn
            // in the new delete state.
            fragment.memberAdapter.setDeleteState(!fragment.memberAdapter.isDeleteState());
            fragment.memberAdapter.notifyDataSetInvalidated();
        }
    }
}
