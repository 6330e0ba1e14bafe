/*
 * Click handler for CrmChanceToMineFragment that closes its popup by calling the fragment's
 * dimissPopupWindow.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.view.View;

class ChanceToMineDismissClickListener implements View.OnClickListener {
	final CrmChanceToMineFragment fragment;

	ChanceToMineDismissClickListener(final CrmChanceToMineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dimissPopupWindow();
	}
}
