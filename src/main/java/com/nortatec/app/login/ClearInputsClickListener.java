/*
 * Empties both the account and password fields of the login screen when the bound view is clicked.
 */
package com.nortatec.app.login;

import android.view.View;

class ClearInputsClickListener implements
		View.OnClickListener {

	final LoginActivity activity;

	ClearInputsClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.accountInput.setText("");
		activity.passwordInput.setText("");
	}
}
