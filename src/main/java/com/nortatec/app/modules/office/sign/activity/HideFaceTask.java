package com.nortatec.app.modules.office.sign.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class HideFaceTask extends TimerTask {
	
	final SignReportPlaceActivity activity;
	
	HideFaceTask(SignReportPlaceActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on the Timer's thread, not the UI thread.
	 */
	public void run()
    { 
        InputMethodManager inputManager =(InputMethodManager)activity.commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
        // 2 is SHOW_FORCED. The toggle passes SHOW_FORCED and HIDE_IMPLICIT_ONLY.
        inputManager.showSoftInput(activity.commentEdit, 2); 
        inputManager.toggleSoftInput(2, 1);
    } 
}
