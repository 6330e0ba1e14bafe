/*
 * Click listener that only closes the dialog it was built with; the activity reference is stored
 * but not read.
 */
package com.nortatec.app.modules.crm.product.activity;

import android.app.Dialog;
import android.view.View;

class DismissListener implements View.OnClickListener {
	final ProductCreateActivity activity;
	final Dialog dialog;
	
	DismissListener(ProductCreateActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
