/*
 * Popup dismiss callback for BigCustomerReturnMoneyFragment; it holds the fragment reference, but
 * its onDismiss takes no action.
 */
package com.nortatec.app.modules.crm.statistics.fragment;

import android.widget.PopupWindow;

class BigCustomerReturnMoneyDismissListener implements PopupWindow.OnDismissListener{
	final BigCustomerReturnMoneyFragment fragment;
	BigCustomerReturnMoneyDismissListener(BigCustomerReturnMoneyFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onDismiss() {
	}
}
