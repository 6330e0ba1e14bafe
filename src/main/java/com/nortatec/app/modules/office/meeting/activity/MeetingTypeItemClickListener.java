/*
 * Switches the meeting list to the picked meeting type. The position becomes the title text, the
 * popup's highlighted row and the "type" request parameter, and then a header refresh reloads the
 * list.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.view.View;
import android.widget.AdapterView;

/***
 * 
 * 会议类型选择
 */
class MeetingTypeItemClickListener implements AdapterView.OnItemClickListener {

	final MeetingListActivity activity;
	
	MeetingTypeItemClickListener(MeetingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		
		activity.selectedTitleIndex = pos;
		activity.titleText.setText((CharSequence)activity.titlePopAdapter.getItem(pos));
		activity.titlePopAdapter.setSelectItem(activity.selectedTitleIndex);
		activity.titlePopAdapter.notifyDataSetInvalidated();
		// The list position itself is the type sent, so tapping popup row 2 sends type=2.
		activity.abRequestParams.put("type", ""+activity.selectedTitleIndex);
		activity.pullRefreshView.headerRefreshing();
		activity.initialize();
	}

}
