/*
 * Handles a long press on a product row by asking the activity to confirm deleting that product.
 * Returning true consumes the long press, so no ordinary item click is delivered with it.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Product;

class ProductLongClickListener implements AdapterView.OnItemLongClickListener {
    final CrmAgreementCreateActivity activity;

    ProductLongClickListener(CrmAgreementCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Product pro = activity.productAdapter.getItem(position);
        activity.showDeleteProductDialog(pro);
        return true;
    }
}
