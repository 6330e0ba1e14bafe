/*
 * Confirms a dialog on the subordinate-select screen by sending customers to the chosen user. In
 * mode 1 it joins the sysids of selectedCustomers into a comma list and requests a transfer, with
 * the user as transferToUserId. Any other mode joins the sysids of every entry in superCustomers
 * and requests a restore, with the user as otherlistuserid. Replies go to the activity's inner
 * response listeners, and the dialog closes once the request is issued.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.crm.SuperCustomer;

class CrmSelectSuborDinateConfirmListener implements View.OnClickListener {
    private final CrmSelectSuborDinateActivity activity;
    private final Dialog dialog;

    CrmSelectSuborDinateConfirmListener(CrmSelectSuborDinateActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (activity.mode) {
            case 1: {
                // If the list is null or empty, customerIds keeps whatever value it already had on
                // the activity.
                if (activity.selectedCustomers != null && activity.selectedCustomers.size() > 0) {
                    // Each id is prefixed with a comma and the first comma is then dropped; ids 12
                    // and 34 give ",12,34", then "12,34".
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0, size = activity.selectedCustomers.size(); i < size; i++) {
                        buffer.append(",").append(((Customer) activity.selectedCustomers.get(i)).getSysid());
                    }
                    // The length check keeps deleteCharAt(0) from running on an empty buffer,
                    // where it would throw.
                    if (buffer.length() > 0) {
                        buffer.deleteCharAt(0);
                    }
                    activity.customerIds = buffer.toString();
                }
                activity.params.put("customerids", activity.customerIds);
                activity.params.put("transferToUserId", activity.selectedUserId);
                activity.app.httpConfig.qkyTransferCustomer(activity.params, activity.new TransferCustomerListener(activity.context));
                break;
            }
            default: {
                // In this mode every entry of superCustomers is sent, not only the selected ones.
                if (activity.superCustomers != null && activity.superCustomers.size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0, size = activity.superCustomers.size(); i < size; i++) {
                        buffer.append(",").append(((SuperCustomer) activity.superCustomers.get(i)).getCustomer().getSysid());
                    }
                    if (buffer.length() > 0) {
                        buffer.deleteCharAt(0);
                    }
                    activity.customerIds = buffer.toString();
                }
                activity.params.put("customerids", activity.customerIds);
                activity.params.put("otherlistuserid", activity.selectedUserId);
                activity.app.httpConfig.qkyRestoreCustomer(activity.params, activity.new RestoreCustomerListener(activity.context));
                break;
            }
        }
        // The dialog is dismissed in both branches right after the request starts; the reply
        // arrives later through the listener.
        dialog.dismiss();
    }
}
