/*
 * Closes CrmChanceToMineFragment's popup by calling its dimissPopupWindow when the attached view
 * is clicked.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.view.View;

class ChanceToMinePopupCloseListener implements View.OnClickListener {
	final CrmChanceToMineFragment fragment;

	ChanceToMinePopupCloseListener(CrmChanceToMineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.dimissPopupWindow();
	}
}
