/*
 * Opens the room detail screen for a tapped row in MeetingRoomListActivity, passing the room taken
 * from that activity's adapter under "meetingroom" and "islist" set to true.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.meeting.MeetingRoom;

class MeetingRoomItemClickListener implements AdapterView.OnItemClickListener {
	
    final MeetingRoomListActivity activity;
	
    MeetingRoomItemClickListener(MeetingRoomListActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
    	// The click position is used directly as the adapter index, so this matches only while the
    	// list has no header rows ahead of the adapter's items.
    	MeetingRoom room = this.activity.adapter.getItem(position);
    	Intent intent = new Intent(this.activity.context, MeetingRoomDetaiLActivity.class);
    	intent.putExtra("meetingroom", room);
    	intent.putExtra("islist", true);
    	this.activity.startActivity(intent);
    }
}
