/*
 * Click handler that only dismisses the dialog it was given; the stored executor-setting activity
 * is never read in onClick.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.app.Dialog;
import android.view.View;

class ExecutorDialogDismissListener implements View.OnClickListener{

	final ExecutorSetActivity activity;
	final Dialog dialog;
	
	ExecutorDialogDismissListener(final ExecutorSetActivity activity, Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
