/*
 * Closes the personal-goal dialog on click; nothing on the stored activity is read or changed.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.app.Dialog;
import android.view.View;

class PersonalGoalDismissListener implements View.OnClickListener{
	final PersonalMarketGoalActivity activity;
	final Dialog dialog;
	
	PersonalGoalDismissListener(PersonalMarketGoalActivity activity, Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
