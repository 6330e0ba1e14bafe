/*
 * Lets the product adapter start quantity editing for a row. The row index is stored in
 * activity.selectedPosition, and the quantity screen is opened with that product's current number
 * under request code 1009.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.content.Intent;

import com.nortatec.app.modules.crm.agreement.activity.SetProductNumberActivity;
import com.nortatec.app.modules.crm.agreement.adapter.AgreementProductAdapter;

class SetProductNumberListener implements AgreementProductAdapter.ProductNumberListener {
    final CrmAgreementCreateActivity activity;

    SetProductNumberListener(CrmAgreementCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetProductNum(int position) {
        // The intent carries only the quantity, not the row, so selectedPosition is the only
        // record of which product is being edited.
        activity.selectedPosition = position;
        Intent intent = new Intent(activity.context, SetProductNumberActivity.class);
        intent.putExtra("productnum", activity.productAdapter.getItem(position).getNum());
        activity.startActivityForResult(intent, 1009);
    }
}
