/*
 * Handles taps on a claim option list for the customer detail activity. Position 0 writes the
 * customer id and the user id into the activity's shared request parameters, then sends a transfer
 * request. A CustomerTransferCallback tagged "claim" receives the result.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.view.View;
import android.widget.AdapterView;

class CrmDetailClaimOptionClickListener implements AdapterView.OnItemClickListener {
    final CrmNewCustomerDetailActivity activity;

    CrmDetailClaimOptionClickListener(CrmNewCustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.abRequestParams.put("customerids", activity.customerId);
                activity.abRequestParams.put("transferToUserId", activity.userId);
                activity.qkyApplication.httpConfig.qkyTransferCustomer(activity.abRequestParams,
                        activity.new CustomerTransferCallback(activity.context, "claim"));
                break;
            default:
        }
        // This is reached after any position, whether or not a request was sent.
        activity.initialize();
    }
}
