/*
 * Dispatches a tap on the detail screen's menu: the tapped label is looked up in menuActions to
 * get an action code, and codes 0 to 3 open the edit screen, ask to confirm a delete, open the
 * customer, or open the agreement. Labels without a mapping give -1, which matches no case.
 * Whichever branch ran, the activity's initialize() is called afterwards. The delete branch passes
 * this listener to ReturnPlanDeleteConfirmListener and DialogCancelClickListener, which reach the
 * activity through its activity field.
 */
package com.nortatec.app.modules.newcrm.returnplan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementDetailActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

class ReturnPlanDetailItemClickListener implements AdapterView.OnItemClickListener {
    final ReturnPlanDetailActivity activity;

    ReturnPlanDetailItemClickListener(ReturnPlanDetailActivity detailActivity)
    {
        activity = detailActivity;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id)
    {
        Intent intent;
        String s = activity.popAdapter.getItem(i);
        int j;
        LinearLayout dialogView;
        Dialog dialog;
        if(activity.menuActions.containsKey(s))
            j = activity.menuActions.get(s).intValue();
        else
            j = -1;
        switch(j)
        {
  
        case 0: // '\0'
            // Opens ReturnPlanCreateActivity in edit mode with the current plan, position and
            // names, using request code 0.
            intent = new Intent(activity.context, ReturnPlanCreateActivity.class);
            intent.putExtra("isEdit", true);
            intent.putExtra("moneyplan", activity.remark);
            intent.putExtra("position", activity.position);
            intent.putExtra("customername", activity.customerName);
            // The agreement extra is added only when present, while agreementname is always sent,
            // even when null.
            if(activity.agreement != null)
                intent.putExtra("agreement", activity.agreement);
            intent.putExtra("agreementname", activity.agreementName);
            intent.putExtra("isFromCreate", activity.fromCreate);
            activity.startActivityForResult(intent, 0);
            break;

        case 1: // '\001'
            dialogView = (LinearLayout)LayoutInflater.from(activity.context).inflate(R.layout.dialog_custom_alert, null);
            TextView messageText = (TextView)dialogView.findViewById(R.id.tv_message_detail);
            TextView okText = (TextView)dialogView.findViewById(R.id.tv_submit_ok);
            TextView cancelText = (TextView)dialogView.findViewById(R.id.tv_submit_cancel);
            messageText.setText(R.string.return_plan_delete_msg);
            // The dialog is shown first, and its window content is then replaced by the inflated
            // layout, so the text views found above are the ones the user sees and taps.
            dialog = new Dialog(activity.context, R.style.MyDialogStyle);
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(dialogView);
            okText.setOnClickListener(new ReturnPlanDeleteConfirmListener(this, dialog));
            cancelText.setOnClickListener(new DialogCancelClickListener(this, dialog));
            break;

        case 2: // '\002'
            intent = new Intent(activity.context, CrmNewCustomerDetailActivity.class);
            intent.putExtra("customerid", activity.remark.getCustomerid());
            activity.startActivity(intent);
            break;

        case 3: // '\003'
            intent = new Intent(activity.context, CrmAgreementDetailActivity.class);
            // Agreement detail opens only when the detail came from the calendar and the plan has
            // a non-empty typeid, which is sent as agreementid; otherwise this case does nothing.
            if(activity.fromCalendar && activity.remark != null && !TextUtils.isEmpty(activity.remark.getTypeid()))
            {
                intent.putExtra("agreementid", activity.remark.getTypeid());
                activity.startActivity(intent);
            }
            break;
        }
        // Runs after every branch, including the unmapped -1 case and the one that only shows the
        // dialog.
        activity.initialize();
    }
}
