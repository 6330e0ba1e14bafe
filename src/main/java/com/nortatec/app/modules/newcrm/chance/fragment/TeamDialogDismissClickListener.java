/*
 * Click handler that closes the Dialog it was built with; the team fragment is kept in a field,
 * but the click touches only the dialog.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.app.Dialog;
import android.view.View;

class TeamDialogDismissClickListener implements View.OnClickListener {
	final CrmstatisticsTeamFragment teamFragment;
	final Dialog dialog;

	TeamDialogDismissClickListener(final CrmstatisticsTeamFragment fragment, final Dialog dialog) {
		this.teamFragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
