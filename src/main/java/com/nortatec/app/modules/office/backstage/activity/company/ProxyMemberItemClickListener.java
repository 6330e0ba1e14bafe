/*
 * Item click handler for the proxy member grid: the add entry opens the member picker, and the
 * delete entry switches the adapter's delete mode on or off.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.conversation.ChatMember;
import com.nortatec.app.modules.common.activity.SelectAboutSomeOneActivity;

class ProxyMemberItemClickListener implements AdapterView.OnItemClickListener {
	BackProxyMemberListActivity activity;
	
	public ProxyMemberItemClickListener(BackProxyMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatMember member = activity.memberAdapter.getItem(position);
    	if (member.isAdd()) {
			// The picker gets the current superMembers as its selected list, with backset true and
			// isSelectDefault false; isAdding is set on the activity so it records that the add
			// entry started this pick.
			Intent intent = new Intent(activity.activityContext, SelectAboutSomeOneActivity.class);
			intent.putExtra("backset", true);
			intent.putExtra("isSelectDefault", false);
			intent.putExtra(SelectAboutSomeOneActivity.selectListKey, activity.superMembers);
			activity.startActivityForResult(intent, 0);
			activity.isAdding = true;//标记为加号删除
		} else if (member.isDelete()) {//如果点中的是减号
			// Taps on ordinary members match neither branch and do nothing.
			activity.memberAdapter.setDeleteState(!activity.memberAdapter.isDeleteState());
			activity.memberAdapter.notifyDataSetInvalidated();
		}
	}
}
