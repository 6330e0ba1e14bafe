/*
 * Opens a detail screen for a tapped calendar-list entry, picking the screen from the entry's type
 * string. Type "1" opens task detail by sysid. Type "4" opens return-plan detail with the whole
 * remark, the customer and agreement names, and a flag marking the calendar list as the caller.
 * Any other type, null included, opens calendar detail by sysid.
 */
package com.nortatec.app.modules.calendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.modules.newcrm.returnplan.activity.ReturnPlanDetailActivity;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;

class CalendarListItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarListActivity activity;

    CalendarListItemClickListener(CalendarListActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalendarRemark remark = activity.adapter.getItem(position);
        Intent intent;
        // Calling equals on the literal means a null type is not an error and falls through to the
        // calendar-detail branch.
        if ("1".equals(remark.getType())) {
            intent = new Intent(activity.context, TaskDetailActivity.class);
            intent.putExtra("typeid", remark.getSysid());
        } else if ("4".equals(remark.getType())) {
            intent = new Intent(activity.context, ReturnPlanDetailActivity.class);
            // The whole remark object is passed, so CalendarRemark must be Serializable or
            // Parcelable for this putExtra overload to compile.
            intent.putExtra("moneyplan", remark);
            intent.putExtra("customername", remark.getCustomername());
            intent.putExtra("agreementname", remark.getAgreementname());
            intent.putExtra("isFromCalendarList", true);
        } else {
            intent = new Intent(activity.context, CalendarDetailActivity.class);
            intent.putExtra("calendar", remark.getSysid());
        }

        activity.startActivity(intent);
    }
}
