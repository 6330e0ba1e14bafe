/*
 * Expands one room row of MeetingRoomCheckAdapter by storing the position captured at construction
 * as expandedPosition and redrawing; because only one position is stored, any row that was open
 * before collapses.
 */
package com.nortatec.app.modules.office.meeting.adapter;

import android.view.View;

class ExpandItemClickListener implements View.OnClickListener{
	final MeetingRoomCheckAdapter checkAdapter;
	final int position;
	
	ExpandItemClickListener(MeetingRoomCheckAdapter adapter,int position){
		this.checkAdapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		this.checkAdapter.expandedPosition = this.position;
		this.checkAdapter.notifyDataSetChanged();
	}
	
}
