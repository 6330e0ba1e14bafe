/*
 * Opens the remark detail screen for a tapped row of the remark list, sending the adapter item's
 * sysid under remarkid, the same extra the main screen's remark list uses.
 */
package com.nortatec.app.modules.calendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.calendar.CalendarRemark;

/**
 * @Title: CalendarRemarkListItemClickListener.java 
 * @Description: 便签点击监听
 */
class CalendarRemarkListItemClickListener implements AdapterView.OnItemClickListener {
	
	final CalendarRemarkListActivity activity;

	CalendarRemarkListItemClickListener(CalendarRemarkListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		CalendarRemark remark = activity.adapter.getItem(pos);
		Intent intent = new Intent(activity.context, CalendarRemarkDetailActivity.class);
		intent.putExtra("remarkid", remark.getSysid());
		activity.startActivity(intent);
	}

}
