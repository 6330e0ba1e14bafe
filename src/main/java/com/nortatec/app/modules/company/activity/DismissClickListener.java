/*
 * Click handler whose only effect is dismissing the dialog handed to its constructor, leaving the
 * activity and its stored history unchanged.
 */
package com.nortatec.app.modules.company.activity;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
 	final Dialog dialog;
    DismissClickListener(CompanySearchActivity cmp,Dialog dialog) {
		activity = cmp;
		this.dialog = dialog;
	}
	final CompanySearchActivity activity;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
