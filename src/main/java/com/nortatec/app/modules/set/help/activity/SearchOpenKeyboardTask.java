/*
 * Raises the soft keyboard for HelpSearchActivity's search field; HelpSearchActivity's onCreate
 * schedules it to run once on the Timer's thread 300 ms later. It requests forced input for
 * searchEdit, then toggles the input method.
 */
package com.nortatec.app.modules.set.help.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class SearchOpenKeyboardTask extends TimerTask {
	final HelpSearchActivity searchActivity;
	SearchOpenKeyboardTask(HelpSearchActivity activity) {
		super();
		this.searchActivity = activity;
	}
	@Override
	public void run() {
		InputMethodManager inputMgr = (InputMethodManager) searchActivity.searchEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(searchActivity.searchEdit, InputMethodManager.SHOW_FORCED);
		inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

}
