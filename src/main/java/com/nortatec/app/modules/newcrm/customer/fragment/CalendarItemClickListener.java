/*
 * Turns a tap on a calendar remark row of the customer to-do fragment into a launch of the
 * calendar detail screen, passing only the remark's sysid under the calendar key.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.modules.calendar.activity.CalendarDetailActivity;

class CalendarItemClickListener implements AdapterView.OnItemClickListener
{
    final CrmCustomerDetailTodoFragment fragment;
    
    CalendarItemClickListener(CrmCustomerDetailTodoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The position maps one-to-one to the adapter's item, so the list and the fragment's
        // adapter must stay in step.
        CalendarRemark remark = fragment.adapter.getItem(i);
        Intent intent = new Intent(fragment.context, CalendarDetailActivity.class);
        intent.putExtra("calendar", remark.getSysid());
        fragment.startActivity(intent);
    }
}
