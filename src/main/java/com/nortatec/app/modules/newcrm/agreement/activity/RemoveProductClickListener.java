/*
 * Confirm-button handler that removes one product from the activity's selectedProducts, tells
 * productAdapter the data changed so the list redraws, and closes the dialog.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.app.Dialog;
import android.view.View;

import com.nortatec.app.model.crm.Product;

class RemoveProductClickListener implements View.OnClickListener {
	final CrmAgreementCreateActivity activity ;
	final Product product ;
	final Dialog dialog ;
	RemoveProductClickListener(CrmAgreementCreateActivity activity,Product product,Dialog dialog){
		this.activity = activity ;
		this.product = product ;
		this.dialog = dialog ;
	}
	public void onClick(View v) {
		// Removes the first element equal to product; nothing changes if it is absent.
		activity.selectedProducts.remove(product) ;
		activity.productAdapter.notifyDataSetChanged() ;
		dialog.dismiss() ;
	}
}
