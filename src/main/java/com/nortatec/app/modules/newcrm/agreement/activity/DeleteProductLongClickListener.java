package com.nortatec.app.modules.newcrm.agreement.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Product;

/** A long press on a product of the edited contract asks whether to drop it. */
class DeleteProductLongClickListener implements AdapterView.OnItemLongClickListener {
	final CrmAgreementEditActivity activity;

	DeleteProductLongClickListener(CrmAgreementEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showDeleteProductDialog((Product) activity.productAdapter.getItem(position));
		// Returning true consumes the long press, so the tap listener does not also open the
		// product picker.
		return true;
	}
}
