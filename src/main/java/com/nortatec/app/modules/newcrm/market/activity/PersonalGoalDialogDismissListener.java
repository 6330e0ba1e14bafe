/*
 * Dismiss-only handler for a personal-goal dialog; clicking closes the dialog and changes no
 * activity state.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.app.Dialog;
import android.view.View;

class PersonalGoalDialogDismissListener implements View.OnClickListener{
	final PersonalMarketGoalActivity activity;
	final Dialog dialog;
	
	PersonalGoalDialogDismissListener(PersonalMarketGoalActivity activity, Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
