/*
 * Records the visibility option picked in a dialog list on the meeting creation screen. It updates
 * the shown label and the string value kept on the activity, then closes the dialog.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.R;

/***
 * 
 * 会议类型选择（是否开放会议）
 */
class MeetingOpenTypeSelectListener implements AdapterView.OnItemClickListener {

	
final MeetingCreateActivity activity;
	
	final Dialog dialog;
	
	MeetingOpenTypeSelectListener(MeetingCreateActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		activity.openSelectIndex = position;
		// Position 0 gives isOpenValue "1" (open meeting); every other position gives "0"
		// (attendees only).
		if(position==0){
			activity.openCloseText2.setText(R.string.meeting_is_open);
			activity.isOpenValue = "1";
		}else{
			activity.openCloseText2.setText(R.string.meeting_only_attender);
			activity.isOpenValue = "0";
		}
		dialog.dismiss();
	}

}
