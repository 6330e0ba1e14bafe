/*
 * Opens the remark detail screen for a tapped row of the main screen's remark list. The adapter
 * item at the tapped position supplies the sysid, which is sent as remarkid.
 */
package com.nortatec.app.modules.calendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.calendar.CalendarRemark;

class CalendarMainRemarkClickListener implements AdapterView.OnItemClickListener {

	final CalendarMainActivity activity;

	CalendarMainRemarkClickListener(CalendarMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		CalendarRemark remark = activity.remarkAdapter.getItem(pos);
		Intent intent = new Intent(activity.context, CalendarRemarkDetailActivity.class);
		intent.putExtra("remarkid", remark.getSysid());
		activity.startActivity(intent);
	}
}
