/*
 * Confirm handler: it asks the personal-goal activity to save its goal first, and only then
 * dismisses the dialog.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.app.Dialog;
import android.view.View;

class PersonalGoalConfirmListener implements View.OnClickListener{
	final PersonalMarketGoalActivity activity;
	final Dialog dialog;
	
	PersonalGoalConfirmListener(PersonalMarketGoalActivity activity, Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.saveMarketGoal();
		dialog.dismiss();
	}
	
}
