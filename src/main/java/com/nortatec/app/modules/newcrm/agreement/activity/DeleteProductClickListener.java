package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.model.crm.Product;

/** Confirm of the drop-product dialog: the product leaves the edited contract's list. */
class DeleteProductClickListener implements View.OnClickListener {
	final CrmAgreementEditActivity activity;
	final Product product;
	final Dialog dialog;

	DeleteProductClickListener(CrmAgreementEditActivity activity, Product product, Dialog dialog) {
		this.activity = activity;
		this.product = product;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Removes the first element equal to this product, or nothing if it is already gone.
		activity.productList.remove(product);
		activity.productAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
