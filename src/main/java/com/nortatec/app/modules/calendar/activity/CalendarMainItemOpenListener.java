/*
 * Opens the detail screen that matches the type of a tapped entry in the main screen's calendar
 * list. Type 1 goes to the task detail with the sysid. Type 4 goes to the return-plan detail with
 * the whole remark plus the customer and agreement names. Any other type, including null, goes to
 * the calendar detail.
 */
package com.nortatec.app.modules.calendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.modules.newcrm.returnplan.activity.ReturnPlanDetailActivity;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;

class CalendarMainItemOpenListener implements AdapterView.OnItemClickListener {
	
	final CalendarMainActivity activity;

	CalendarMainItemOpenListener(CalendarMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		CalendarRemark remark = activity.calendarAdapter.getItem(pos);
		Intent intent;
		if ("1".equals(remark.getType())) {
			intent = new Intent(activity.context, TaskDetailActivity.class);
			intent.putExtra("typeid", remark.getSysid());
		} else if ("4".equals(remark.getType())) {
			intent = new Intent(activity.context, ReturnPlanDetailActivity.class);
			// The whole remark object is put into the intent, so CalendarRemark has to be
			// Serializable or Parcelable for putExtra to accept it.
			intent.putExtra("moneyplan", remark);
			intent.putExtra("customername",remark.getCustomername());
			intent.putExtra("agreementname",remark.getAgreementname());
			intent.putExtra("isFromCalendarList", true);
		} else {
			intent = new Intent(activity.context, CalendarDetailActivity.class);
			intent.putExtra("calendar", remark.getSysid());
		}
		activity.startActivity(intent);
	}
}
