/*
 * Delayed runnable posted by LoginAccountWatcher that hides the account clear button while keeping
 * its layout space.
 */
package com.nortatec.app.login;

import android.view.View;

class HideAccountClearTask implements Runnable {
	final LoginAccountWatcher watcher;

	HideAccountClearTask(LoginAccountWatcher loginAccountWatcher) {
		watcher = loginAccountWatcher;
	}

	@Override
	public void run() {
		watcher.activity.clearAccountButton.setVisibility(View.INVISIBLE);
	}
}
