/*
 * Opens the create screen from a main-screen dialog, preset to the selected day.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * @ClassName: CalendarMainCreateWithDateListener 
 * @Description: 选择日期记日程监听
 */
class CalendarMainCreateWithDateListener implements View.OnClickListener {
	
	final CalendarMainActivity activity;
	final Dialog dialog;

	CalendarMainCreateWithDateListener(CalendarMainActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, CalendarCreateActivity.class);
		try {
			// Joins selectedDate with characters 10 to 18 of currentTime, which is the time part
			// if currentTime reads like yyyy-MM-dd HH:mm:ss. If the slice throws, the screen opens
			// with no data extra.
			intent.putExtra("data", activity.selectedDate + activity.currentTime.subSequence(10, 18));
		} catch (Exception e) {
		}
		activity.startActivity(intent); 
		dialog.dismiss();
	}
}
