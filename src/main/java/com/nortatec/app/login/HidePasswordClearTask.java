/*
 * Delayed runnable posted by LoginPasswordWatcher that hides the password clear button, leaving
 * its layout space in place.
 */
package com.nortatec.app.login;

import android.view.View;

class HidePasswordClearTask implements Runnable {
	final LoginPasswordWatcher watcher;

	HidePasswordClearTask(LoginPasswordWatcher loginPasswordWatcher) {
		this.watcher = loginPasswordWatcher;
	}

	@Override
	public void run() {
		watcher.activity.clearPasswordButton.setVisibility(View.INVISIBLE);
	}
}
