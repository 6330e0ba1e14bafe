/*
 * Opens ChatFriendListActivity from ChatSelectGroupActivity with key_type 104, using request code
 * 0 so the result returns to the group screen.
 */
package com.nortatec.app.modules.chat.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开通讯录
 *
 */
class OpenFriendListClickListener implements View.OnClickListener {
	private final ChatSelectGroupActivity activity;

	OpenFriendListClickListener(ChatSelectGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent= new Intent(activity.context,ChatFriendListActivity.class);
		intent.putExtra("key_type",104);
		activity.startActivityForResult(intent,0);
	}
}
