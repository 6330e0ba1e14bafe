/*
 * Handles taps on the member grid of the group editor. The add tile opens the multi-select member
 * picker seeded with the current member list, for a result with request code 0. The delete tile
 * flips the adapter's delete mode. Taps on ordinary member tiles do nothing here.
 */
package com.nortatec.app.modules.calendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.conversation.ChatMember;
import com.nortatec.app.modules.common.activity.MultiSelectMemberByDepartActivity;

class EditGroupItemClickListener implements AdapterView.OnItemClickListener {
	final CalendarEditGroupActivity activity;
	EditGroupItemClickListener(CalendarEditGroupActivity the_activity) {
		this.activity = the_activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ChatMember item = activity.memberAdapter.getItem(position);
		if (item.isAdd()) {
			Intent intent = new Intent(activity.context,
					MultiSelectMemberByDepartActivity.class);
			intent.putExtra("defaultlist", activity.memberList);
			activity.startActivityForResult(intent, 0);
		} else if (item.isDelete()) {
			activity.memberAdapter.setDeleteState(!activity.memberAdapter
					.isDeleteState());
			// Invalidating the data set makes the grid redraw every tile so the new delete state
			// shows.
			activity.memberAdapter.notifyDataSetInvalidated();
		}
	}
}
