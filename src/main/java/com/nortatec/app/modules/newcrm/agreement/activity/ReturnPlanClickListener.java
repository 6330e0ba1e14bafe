/*
 * Opens the detail screen of a tapped return plan. It passes the plan, its list position, the flag
 * isFromCreate, the customer name and the current agreement theme, and starts the screen with
 * startActivity, so no result comes back here.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.modules.newcrm.returnplan.activity.ReturnPlanDetailActivity;

class ReturnPlanClickListener implements AdapterView.OnItemClickListener {
    final CrmAgreementCreateActivity activity;

    ReturnPlanClickListener(CrmAgreementCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalendarRemark plan = activity.returnPlanAdapter.getItem(position);
        // 查看回款计划详情
        Intent intent = new Intent(activity.context, ReturnPlanDetailActivity.class);
        intent.putExtra("moneyplan", plan);
        intent.putExtra("isFromCreate", true);
        intent.putExtra("position", position);
        intent.putExtra("customername", activity.customerName);
        // The theme is read from the edit field at tap time and trimmed, so unsaved edits are
        // included.
        intent.putExtra("agreementname", activity.themeEdit.getText().toString().trim());
        activity.startActivity(intent);
    }
}
