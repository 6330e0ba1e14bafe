/*
 * Holds the meeting list activity so that, when a popup window closes, it can reach the title icon
 * view on that screen.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.widget.PopupWindow;

import com.nortatec.R;

class MeetingPopupDismissListener implements PopupWindow.OnDismissListener {

	final MeetingListActivity activity;
	
	MeetingPopupDismissListener(MeetingListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		//弹窗关闭时恢复标题图标
		activity.titleIcon.setImageResource(R.drawable.icon_popwindow_dismiss_label);
	}

}
