/*
 * Handles a choice in the meeting detail screen's title popup. The chosen label is mapped to an
 * index through the activity's menuIndexMap, and the matching screen is opened with the meeting
 * id.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MeetingDetailItemClickListener implements AdapterView.OnItemClickListener {

	final MeetingDetailActivity activity;
	
	MeetingDetailItemClickListener(MeetingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		String key = activity.titlePopupAdapter.getItem(pos);
		// A label missing from the map gets -1, which falls to the default case and opens nothing.
		// Only index 0 (MeetingInviteStatisticsActivity) and index 3 (MeetingSummaryActivity)
		// start a screen.
		int index = activity.menuIndexMap.containsKey(key) ? activity.menuIndexMap.get(key) : -1;
		
		switch (index) {
		case 0:
			Intent intent = new Intent(activity.context,MeetingInviteStatisticsActivity.class);
			intent.putExtra("meetingid", activity.meetingId);
			activity.startActivity(intent);
			break;
		case 3:
			Intent summaryIntent = new Intent(activity.context,MeetingSummaryActivity.class);
			summaryIntent.putExtra("meetingid", activity.meetingId);
			activity.startActivity(summaryIntent);
			break;
		default:
			break;
		}
		
		// initialize() runs after every choice, including labels that matched no case.
		activity.initialize();
	}
	
	
}
