/*
 * Applies a reminder choice picked from a list dialog on the create screen: the position is saved
 * as both noticeIndex and defaultNoticeIndex, and the item text becomes allDayRemindText and the
 * reminder label.
 */
package com.nortatec.app.modules.calendar.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.modules.newcrm.customer.adapter.NoticeListAdapter;

class CalendarCreateSelectListener implements AdapterView.OnItemClickListener {
	final CalendarCreateActivity activity;
	final NoticeListAdapter adapter;
	final Dialog dialog;

	CalendarCreateSelectListener(CalendarCreateActivity activity, NoticeListAdapter adapter, Dialog dialog) {
		super();
		this.activity = activity;
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		activity.noticeIndex = pos;
		activity.defaultNoticeIndex = pos;
		activity.allDayRemindText = (String) adapter.getItem(pos);
		activity.timeRemindText.setText(activity.allDayRemindText);
		// The reminder row is made visible in case it was hidden, then the list is redrawn and the
		// dialog closed.
		activity.timeRemindLabel.setVisibility(View.VISIBLE);
		adapter.notifyDataSetInvalidated();
		dialog.dismiss();
	}
}
