/*
 * Opens MeetingDetailActivity for the tapped row of the meeting list. It passes the meeting's
 * sysid under the "meetingid" extra, the same key the detail screen's menu passes on to the
 * statistics and summary screens.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.meeting.Meeting;

class MeetingListItemClickListener implements AdapterView.OnItemClickListener {

	final MeetingListActivity activity;
	
	MeetingListItemClickListener(MeetingListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		Meeting meeting = activity.meetingAdapter.getItem(pos);
		
		Intent intent = new Intent(activity.context, MeetingDetailActivity.class);
		intent.putExtra("meetingid", meeting.getSysid());
		activity.startActivity(intent);
	}
}
