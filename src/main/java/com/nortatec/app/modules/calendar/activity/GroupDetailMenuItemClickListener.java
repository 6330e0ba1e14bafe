/*
 * Handles the group detail menu. Row 0 opens CalendarEditGroupActivity with the current group for
 * a result with request code 1; row 1 shows the delete dialog.
 */
package com.nortatec.app.modules.calendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GroupDetailMenuItemClickListener implements AdapterView.OnItemClickListener {
	final CalendarGroupDetailActivity activity;
	GroupDetailMenuItemClickListener(CalendarGroupDetailActivity the_activity) {
		this.activity = the_activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			Intent intent = new Intent(activity.context,
					CalendarEditGroupActivity.class);
			intent.putExtra("calendargroup", activity.calendarGroup);
			activity.startActivityForResult(intent, 1);
			break;
		case 1:
			activity.showDeleteDialog();
			break;
		default:
			break;
		}
		// initialize() runs after every tap, including positions with no case.
		activity.initialize();
	}
}
