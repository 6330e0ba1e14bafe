/*
 * Shows the password clear button while the watched view has focus and hides it, keeping its
 * layout space, once focus leaves.
 */
package com.nortatec.app.login;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;

	PasswordFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.clearPasswordButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearPasswordButton.setVisibility(View.INVISIBLE);
		}
	}
}
