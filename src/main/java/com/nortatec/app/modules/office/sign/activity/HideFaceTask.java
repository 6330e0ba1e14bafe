/*
 * Timer task that, when run, gets the input method manager from the comment field's context, asks
 * it to show the soft keyboard for commentEdit, and then toggles input with the forced-show and
 * implicit-only-hide flags.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class HideFaceTask extends TimerTask {
	
	final SignReportPlaceActivity activity;
	
	HideFaceTask(SignReportPlaceActivity activity) {
		this.activity = activity;
	}

	public void run()
    { 
        InputMethodManager inputManager =(InputMethodManager)activity.commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
        inputManager.showSoftInput(activity.commentEdit, InputMethodManager.SHOW_FORCED); 
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    } 
}
