/*
 * When an entry of the agreement choice dialog is tapped, the dialog is closed and one of two
 * paths follows. If the fragment's agreementChecked flag is set, the agreement creation screen
 * opens, with the host activity's customer passed under "customer" when a host exists. Otherwise
 * the sale-state change already collected in the fragment's saleStateParams is sent to the server,
 * with a fragment callback given the tapped position.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementCreateActivity;

/**
 * @Title: AgreementDialogClickListener.java
 * @Package com.nortatec.app.modules.newcrm.customer.fragment
 * @Description: 点击协议选择框里面内容
 */
class AgreementDialogClickListener implements View.OnClickListener {
    final CrmCustomerDetailRecordFragment fragment;
    final Dialog dialog;
    final int position;

    AgreementDialogClickListener(CrmCustomerDetailRecordFragment fragment, Dialog dialog,
                                 int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (fragment.agreementChecked) {
            Intent intent = new Intent(fragment.context, CrmAgreementCreateActivity.class);
            if (fragment.hostActivity != null) {
                intent.putExtra("customer", fragment.hostActivity.getmCustomer());
            }
            fragment.startActivity(intent);
        } else {
            fragment.app.httpConfig.qkyModifySaleState(fragment.saleStateParams,
                    fragment.new UpdateChanceStateCallback(fragment.context, position));
        }
    }
}
