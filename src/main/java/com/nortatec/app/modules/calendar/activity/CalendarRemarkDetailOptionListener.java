/*
 * Handles the option list on the remark detail screen. Position 0 opens the remark editor with the
 * current remark under request code 1, and position 1 shows the delete dialog.
 */
package com.nortatec.app.modules.calendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CalendarRemarkDetailOptionListener implements AdapterView.OnItemClickListener {
	final CalendarRemarkDetailActivity activity;

	CalendarRemarkDetailOptionListener(CalendarRemarkDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:// 修改
			Intent intent = new Intent(activity.context, CalendarCreateRemarkActivity.class);
			intent.putExtra("remark", activity.remark);
			activity.startActivityForResult(intent, 1);
			break;

		case 1:// 删除
			activity.showDeleteDialog();
			break;
		}
		// initialize runs after every tap, including taps on positions other than 0 and 1.
		activity.initialize();
	}
}
