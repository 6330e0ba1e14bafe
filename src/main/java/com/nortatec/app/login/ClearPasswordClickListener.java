/*
 * Empties only the login password field when clicked, leaving the account text as it is.
 */
package com.nortatec.app.login;

import android.view.View;

class ClearPasswordClickListener implements
		View.OnClickListener {

	final LoginActivity activity;

	ClearPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.passwordInput.setText("");
	}
}
