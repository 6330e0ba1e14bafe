/*
 * Lets the user pick a room while creating a meeting. Tapping a room whose inuse value is not "1"
 * opens MeetingCreateActivity under request code 2, with the chosen start and end times and the
 * room itself.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.meeting.MeetingRoom;

class RoomItemClickListener implements AdapterView.OnItemClickListener {

	final MeetingCreateCheckRoomActivity activity;
	
	RoomItemClickListener(MeetingCreateCheckRoomActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		
		MeetingRoom room = activity.roomAdapter.getItem(position);
		//未被占用
		if(!"1".equals(room.getInuse())){
			Intent intent = new Intent(activity.context, MeetingCreateActivity.class);
			intent.putExtra("starttime", activity.startTime);
			intent.putExtra("endtime", activity.endTime);
			intent.putExtra("meetingroom", room);
			activity.startActivityForResult(intent,2);
		}
	}

}
