/*
 * Opens the product picker when any row of the product list is tapped, passing the current
 * selection as "productlist" and expecting the result under request code 1008; the tapped position
 * is ignored.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.modules.crm.product.activity.SelectProductActivity;

class CreateSelectProductClickListener implements AdapterView.OnItemClickListener {
    final CrmAgreementCreateActivity activity;

    CreateSelectProductClickListener(CrmAgreementCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.context, SelectProductActivity.class);
        intent.putExtra("productlist", activity.selectedProducts);
        activity.startActivityForResult(intent, 1008);
    }
}
