/*
 * Routes taps on the calendar detail menu by row position, choosing the target from the current
 * remark's customer id. With a customer id other than "0", row 0 opens that customer's detail and
 * row 1 opens the editor. With "0", row 0 opens the editor and row 1 asks to delete. Row 2 asks to
 * delete in both cases.
 */
package com.nortatec.app.modules.calendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

class CalendarDetailItemClickListener implements
		AdapterView.OnItemClickListener {
	final CalendarDetailActivity activity;
	CalendarDetailItemClickListener(CalendarDetailActivity the_activity) {
		this.activity = the_activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			// Row 0 does nothing when no remark is loaded yet.
			if(activity.remark != null)
			{
				if(!"0".equals(activity.remark.getCustomerid()))
				{
					Intent intent = new Intent(activity.context,
					CrmNewCustomerDetailActivity.class);
					intent.putExtra("customerid", activity.remark
							.getCustomerid());
					activity.startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(activity.context,
					CalendarCreateActivity.class);
					intent.putExtra("calendar", activity.remark);
					// The editor is started for a result with request code 1 and receives the
					// whole remark under "calendar".
					activity.startActivityForResult(intent, 1);
				}
				
			}
			break;
		case 1:
			if("0".equals(activity.remark.getCustomerid()))
			{
				activity.showDeleteConfirmDialog();
			}
			else
			{
				Intent intent = new Intent(activity.context,
				CalendarCreateActivity.class);
				intent.putExtra("calendar", activity.remark);
				activity.startActivityForResult(intent, 1);
			}
			break;
		case 2:
			activity.showDeleteConfirmDialog();
			break;
		default:
			break;
		}
		// initialize() runs after every tap, whichever row was chosen, including positions with no
		// case.
		activity.initialize();
	}
}
