/*
 * Opens the detail screen for the tapped plan in ReturnPlanListActivity, passing the plan, its
 * list position and the list's agreement and permission, with both origin flags set to false.
 */
package com.nortatec.app.modules.newcrm.returnplan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.calendar.CalendarRemark;

class ReturnPlanListItemClickListener implements AdapterView.OnItemClickListener {
    final ReturnPlanListActivity activity;

    ReturnPlanListItemClickListener(ReturnPlanListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Reads from the adapter, which is backed by adapterData, so the position matches the row
        // shown on screen.
        CalendarRemark planRemark = activity.adapter.getItem(position);
        Intent intent = new Intent(activity.context, ReturnPlanDetailActivity.class);
        intent.putExtra("moneyplan", planRemark);
        intent.putExtra("isFromCreate", false);
        intent.putExtra("isFromCalendarList", false);
        intent.putExtra("position", position);
        intent.putExtra("isauth", activity.isAuthorized);
        // The customer name is added only when the agreement carries a customer.
        if(activity.agreement.getCustomer() != null)
            intent.putExtra("customername", activity.agreement.getCustomer().getCustomername());
        intent.putExtra("agreement", activity.agreement);
        activity.startActivity(intent);
    }
}
