/*
 * Click handler that dismisses the owning fragment's popup through dimissPopupWindow, keeping no
 * state beyond that fragment.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.view.View;

class ChancePopupDismissClickListener implements View.OnClickListener {
	final CrmChanceToPuisneFragment fragment;

	ChancePopupDismissClickListener(final CrmChanceToPuisneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dimissPopupWindow();
	}
}
