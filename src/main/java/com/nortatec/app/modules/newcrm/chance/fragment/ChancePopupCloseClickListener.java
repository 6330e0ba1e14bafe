/*
 * Closes the chance fragment's popup when the bound view is clicked, by delegating to the
 * fragment's dimissPopupWindow.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.view.View;

class ChancePopupCloseClickListener implements View.OnClickListener {
	final CrmChanceToPuisneFragment fragment;

	ChancePopupCloseClickListener(final CrmChanceToPuisneFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dimissPopupWindow();
	}
}
