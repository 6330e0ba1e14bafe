/*
 * Handles a choice in the IM pop-up list. Position 0 opens ChatFriendListActivity and position 1
 * opens ChatSelectGroupActivity, and the pop-up window is dismissed afterwards for every position.
 */
package com.nortatec.app.frame.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.modules.chat.activity.ChatFriendListActivity;
import com.nortatec.app.modules.chat.activity.ChatSelectGroupActivity;

/**
 * IM消息Item选择监听
 */
class IMItemClickListener implements AdapterView.OnItemClickListener {

    final IMFragment fragment;

    IMItemClickListener(IMFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are tied to the order of the pop-up's entries; any other position starts no
        // screen.
        switch (position) {
            case 0:
                Intent intentNewConversation = new Intent(fragment.context, ChatFriendListActivity.class);
                fragment.startActivity(intentNewConversation);
                break;
            case 1:
                Intent intentGroupChat = new Intent(fragment.context, ChatSelectGroupActivity.class);
                fragment.startActivity(intentGroupChat);
                break;
            default:
                break;
        }

        fragment.dismissPopWindow();

    }
}
