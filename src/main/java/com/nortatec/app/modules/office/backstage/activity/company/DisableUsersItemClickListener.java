/*
 * Item click handler for the disabled-users grid that switches the adapter's delete mode on or
 * off.
 */
package com.nortatec.app.modules.office.backstage.activity.company;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.conversation.ChatMember;

class DisableUsersItemClickListener implements AdapterView.OnItemClickListener {
	BackDisableUsersActivity activity;
	
	public DisableUsersItemClickListener(BackDisableUsersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatMember member = activity.adapter.getItem(position);
		// Only an entry that is not the add entry and is flagged as delete flips the mode; taps on
		// other members do nothing.
		if (!member.isAdd() && member.isDelete()) {
			activity.adapter.setDeleteState(!activity.adapter.isDeleteState());
			activity.adapter.notifyDataSetInvalidated();
		}
	}
}
