/*
 * Click listener that closes the dialog it was given and does nothing else.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

	final Dialog dialog;
	
	final CrmMarketEditActivity activity;
	
	DialogDismissClickListener (CrmMarketEditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
