/*
 * Handles picks in the meeting list screen's right-hand menu. The chosen label is mapped to an
 * index through the activity's typeMap. Index 0 starts MeetingCreateCheckRoomActivity for a result
 * under REQUEST_MEETING_ADD, and index 1 opens MeetingRoomListActivity.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MeetingMenuItemClickListener implements AdapterView.OnItemClickListener {

	final MeetingListActivity activity;
	
	MeetingMenuItemClickListener(MeetingListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		String strKey = activity.rightAdapter.getItem(pos);
		
		//设置key对应的索引
		int index = activity.typeMap.containsKey(strKey) ? activity.typeMap.get(strKey) : -1;
		// A label not in typeMap yields -1 and reaches the default case, so nothing opens, yet
		// initialize() below still runs.
		switch (index) {
		case 0:
			Intent intent = new Intent(activity.context,MeetingCreateCheckRoomActivity.class);
			activity.startActivityForResult(intent,MeetingListActivity.REQUEST_MEETING_ADD);
			break;
		case 1:
			Intent roomListIntent = new Intent(activity.context,MeetingRoomListActivity.class);
			activity.startActivity(roomListIntent);
			break;
		default:
			break;
		}
		
		activity.initialize();
	}
}
