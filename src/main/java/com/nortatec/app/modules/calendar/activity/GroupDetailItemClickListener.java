/*
 * Opens the detail screen for a tapped entry in the group detail list, choosing the screen from
 * the entry's type string. Type "1" opens TaskDetailActivity by sysid. Type "4" hands the whole
 * entry and its customer and agreement names to ReturnPlanDetailActivity. Every other type, null
 * included, opens CalendarDetailActivity with group set to true.
 */
package com.nortatec.app.modules.calendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.modules.newcrm.returnplan.activity.ReturnPlanDetailActivity;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;

class GroupDetailItemClickListener implements AdapterView.OnItemClickListener {
	final CalendarGroupDetailActivity activity;
	GroupDetailItemClickListener(CalendarGroupDetailActivity the_activity) {
		this.activity = the_activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CalendarRemark calendarRemark = activity.calendarAdapter.getItem(position);
		Intent intent = null;
		if("1".equals(calendarRemark.getType()))
		{
			intent = new Intent(activity.context, TaskDetailActivity.class);
			intent.putExtra("typeid", calendarRemark.getSysid());
		}
		else if("4".equals(calendarRemark.getType()))
		{
			intent = new Intent(activity.context,
					ReturnPlanDetailActivity.class);
			// The entry object itself goes under "moneyplan"; the two names are also sent as their
			// own extras.
			intent.putExtra("moneyplan", calendarRemark);
			intent.putExtra("customername", calendarRemark.getCustomername());
			intent.putExtra("agreementname", calendarRemark.getAgreementname());
			intent.putExtra("isFromCalendarList", true);
		}
		else
		{
			intent = new Intent(activity.context,
					CalendarDetailActivity.class);
			// Only the sysid goes under "calendar" here, together with the responsibility ids,
			// rather than the whole remark.
			intent.putExtra("calendar", calendarRemark.getSysid());
			intent.putExtra("responserid", calendarRemark.getResponsibility_ids());
			intent.putExtra("group", true);
		}
		activity.startActivity(intent);
	}
}
