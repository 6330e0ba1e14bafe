/*
 * Applies the repeat choice picked from a list dialog on the create screen. The position is stored
 * as repeatIndex. For an all-day entry with a remind time set, the reminder label is rebuilt to
 * describe the repetition and its text is saved as normalRemindText. In every case the repeat
 * label shows the chosen item, the list is redrawn and the dialog closes.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.R;
import com.nortatec.app.modules.newcrm.customer.adapter.NoticeListAdapter;
import com.nortatec.core.utils.NortatecDateUtil;

class CalendarCreateRepeatListener implements AdapterView.OnItemClickListener {
	final CalendarCreateActivity activity;
	final NoticeListAdapter adapter;
	final Dialog dialog;

	CalendarCreateRepeatListener(CalendarCreateActivity activity, NoticeListAdapter adapter, Dialog dialog) {
		super();
		this.activity = activity;
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		activity.repeatIndex = pos;
		String str = (String) adapter.getItem(pos);
		// The substrings assume remindTime reads like yyyy-MM-dd HH:mm: 0-10 is the date, 5-7 the
		// month, 8-10 the day and 11-16 hour and minute. A string shorter than 16 characters
		// throws here.
		if (activity.allDay && !TextUtils.isEmpty(activity.remindTime)) {
			// Position 0 shows the formatted date plus the time. Positions 1 to 5 prefix the time
			// with every-day, weekday, day-of-month, month-day-of-year or working-day wording. Any
			// other position shows the date and time as stored.
			if (activity.repeatIndex == 0) {
				activity.timeRemindText.setText(NortatecDateUtil.newFormatDateTo(activity.context, activity.remindTime) + " " + activity.remindTime.substring(11, 16));
			} else if (1 == activity.repeatIndex) {
				activity.timeRemindText.setText(activity.getResources().getString(R.string.crm_every_day) + " " + activity.remindTime.substring(11, 16));
			} else if (2 == activity.repeatIndex) {
				activity.timeRemindText.setText(activity.getResources().getString(R.string.every)
						+ NortatecDateUtil.getWeek(activity.context, activity.remindTime.substring(0, 10)) + " " + activity.remindTime.substring(11, 16));
			} else if (3 == activity.repeatIndex) {
				activity.timeRemindText.setText(String.format(activity.resources.getString(R.string.notice_every_month), activity.remindTime.substring(8, 10), activity.remindTime.substring(11, 16)));
			} else if (4 == activity.repeatIndex) {
				activity.timeRemindText.setText(activity.getResources().getString(R.string.crm_every_year) + " " + activity.remindTime.substring(5, 7) + "-" + activity.remindTime.substring(8, 10) + " "
						+ activity.remindTime.substring(11, 16));
			} else if (5 == activity.repeatIndex) {
				activity.timeRemindText.setText(activity.getResources().getString(R.string.every_working_days) + " " + activity.remindTime.substring(11, 16));
			} else {
				activity.timeRemindText.setText(activity.remindTime.substring(0, 16));

			}
			activity.normalRemindText = activity.timeRemindText.getText().toString();
		}

		activity.renoticeText.setText(str);
		activity.renoticeLabel.setVisibility(View.VISIBLE);
		adapter.notifyDataSetInvalidated();
		dialog.dismiss();
	}

}
