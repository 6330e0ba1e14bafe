/*
 * Shows the account field's clear button while the watched view holds focus and hides it when
 * focus leaves.
 */
package com.nortatec.app.login;

import android.view.View;

class AccountFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;

	AccountFocusListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.clearAccountButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's layout space, so neighbouring views don't shift when it
			// hides.
			activity.clearAccountButton.setVisibility(View.INVISIBLE);
		}
	}
}
