/*
 * Handles the confirm button of a transfer dialog. It writes the chosen target user id and the
 * activity's customer id into the activity's shared request parameters. It then sends the transfer
 * request with a callback tagged "trans" and closes the dialog.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Dialog;
import android.view.View;

class CrmDetailTransferConfirmListener implements View.OnClickListener {
    final CrmNewCustomerDetailActivity activity;
    /**
     * This is the user id the customer is transferred to. It is fixed when the dialog is built and
     * stays the same for the listener's lifetime.
     */
    final String transferUserId;
    final Dialog dialog;

    CrmDetailTransferConfirmListener(CrmNewCustomerDetailActivity activity, String transferUserId, Dialog dialog) {
        this.activity = activity;
        this.transferUserId = transferUserId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.abRequestParams.put("transferToUserId", transferUserId);
        activity.abRequestParams.put("customerids", activity.customerId);
        activity.qkyApplication.httpConfig.qkyTransferCustomer(activity.abRequestParams,
                activity.new CustomerTransferCallback(activity.context, "trans"));
        dialog.dismiss();
    }
}
