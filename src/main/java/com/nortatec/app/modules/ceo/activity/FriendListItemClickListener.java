/*
 * Opens CEOMemberDetailActivity for the tapped row of CEOFriendListAcivity's adapter. It passes
 * the CEOMember as the ceomember extra, plus a friendflag of 0 for the first row and 2 for every
 * other row.
 */
package com.nortatec.app.modules.ceo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.ceo.CEOMember;

/**
 * 朋友列表项点击事件监听
 */
class FriendListItemClickListener implements AdapterView.OnItemClickListener
{
	final CEOFriendListAcivity friendListActivity;
	
	FriendListItemClickListener(CEOFriendListAcivity friendListActivity)
	{
		this.friendListActivity = friendListActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CEOMember record = friendListActivity.adapter.getItem(position);
		Intent intent = new Intent(friendListActivity.context, CEOMemberDetailActivity.class);
		// Only position 0 gets flag 0; for example, tapping the third row (position 2) sends
		// friendflag 2.
		if (position == 0)
		{
			intent.putExtra("friendflag", 0);
		}
		else
		{
			intent.putExtra("friendflag", 2);
		}
		intent.putExtra("ceomember", record);
		friendListActivity.context.startActivity(intent);
	}
}
