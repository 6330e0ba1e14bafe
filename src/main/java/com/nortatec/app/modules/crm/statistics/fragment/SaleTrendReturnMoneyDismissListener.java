/*
 * Popup dismiss callback for SaleTrendReturnMoneyFragment; it holds the fragment reference, but
 * its onDismiss takes no action.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

import android.widget.PopupWindow;

class SaleTrendReturnMoneyDismissListener implements PopupWindow.OnDismissListener{
	final SaleTrendReturnMoneyFragment fragment;
	SaleTrendReturnMoneyDismissListener(SaleTrendReturnMoneyFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onDismiss() {
	}
}
