/*
 * Handles the confirm button of the delete dialog opened by CrmDetailOptionsItemClickListener. It
 * reaches the detail activity through that parent listener and puts the customer id into the
 * activity's shared request parameters. It then starts the delete call, which reports back to a
 * DeleteCustomerCallback.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Dialog;
import android.view.View;

class CrmDetailDeleteConfirmListener implements View.OnClickListener {
    final CrmDetailOptionsItemClickListener parent;
    final Dialog dialog;

    CrmDetailDeleteConfirmListener(CrmDetailOptionsItemClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        parent.activity.abRequestParams.put("customerids", parent.activity.customerId);
        parent.activity.qkyApplication.httpConfig.qkyDeleteCustomer(parent.activity.abRequestParams,
                parent.activity.new DeleteCustomerCallback(parent.activity.context));
        dialog.dismiss();
    }
}
