/*
 * Collapses the expanded row of MeetingRoomCheckAdapter by setting expandedPosition to -1, which
 * matches no row, then redraws so getView hides every meeting list.
 */
package com.nortatec.app.modules.office.meeting.adapter;

import android.view.View;

class CollapseItemClickListener implements View.OnClickListener{
	final MeetingRoomCheckAdapter checkAdapter;
	
	CollapseItemClickListener(MeetingRoomCheckAdapter adapter){
		this.checkAdapter = adapter;
	}

	@Override
	public void onClick(View v) {
		this.checkAdapter.expandedPosition = -1;
		this.checkAdapter.notifyDataSetChanged();
	}
	
}
