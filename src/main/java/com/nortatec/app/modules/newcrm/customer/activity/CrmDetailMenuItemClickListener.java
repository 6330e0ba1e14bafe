/*
 * Handles taps on the detail activity's menu by position. Position 0 opens an edit screen for the
 * current customer, and 1 shows a delete confirmation dialog. Position 2 starts MemberActivity for
 * a result, and 3 asks the activity for its transfer-to-public dialog. Every tap ends with the
 * activity's initialize call. The delete dialog's buttons are wired to
 * CrmDetailMenuDeleteConfirmListener and CrmDetailMenuDeleteCancelListener, which reach the
 * activity through this listener.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.modules.newcrm.customer.personal.activity.CrmCustomerEditDetailActivity;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;

class CrmDetailMenuItemClickListener implements AdapterView.OnItemClickListener {
    final CrmNewCustomerDetailActivity activity;

    CrmDetailMenuItemClickListener(CrmNewCustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                Intent intent = null;
                // The aboutPersonRecord flag picks the edit screen:
                // CrmCustomerCompileDetailActivity when true, CrmCustomerEditDetailActivity
                // otherwise.
                if (activity.aboutPersonRecord) {
                    intent = new Intent(activity.context, CrmCustomerCompileDetailActivity.class);
                } else {
                    intent = new Intent(activity.context, CrmCustomerEditDetailActivity.class);
                }
                // The custom list is attached only when it exists, so with a null customs the edit
                // screen gets no customlist extra.
                if (activity.customs != null) {
                    intent.putExtra("customlist", activity.customs);
                }
                intent.putExtra("customer", activity.customer);
                activity.startActivity(intent);
                break;
            case 1:
                LinearLayout alertContent = (LinearLayout) LayoutInflater.from(activity.context)
                        .inflate(R.layout.dialog_custom_alert, null);
                TextView tvDetailMessage = (TextView) alertContent.findViewById(R.id.tv_message_detail);
                TextView tvOk = (TextView) alertContent.findViewById(R.id.tv_submit_ok);
                TextView tvCancel = (TextView) alertContent.findViewById(R.id.tv_submit_cancel);
                tvDetailMessage.setText(R.string.customer_delete_msg);
                Dialog dialog = new Dialog(activity.context, R.style.MyDialogStyle);
                dialog.show();
                dialog.getWindow().setContentView(alertContent);
                // Both buttons get a listener that holds this dialog, so either one can dismiss
                // it.
                tvOk.setOnClickListener(new CrmDetailMenuDeleteConfirmListener(this, dialog));
                tvCancel.setOnClickListener(new CrmDetailMenuDeleteCancelListener(this, dialog));
                break;
            case 2:
                intent = new Intent(activity.context, MemberActivity.class);
                // The result of this launch comes back to the activity under request code 50.
                activity.startActivityForResult(intent, 50);
                break;
            case 3:
                activity.showTransferToPublicDialog();
                break;
            default:
        }
        // This is called for every position, including ones the switch ignores.
        activity.initialize();
    }
}
