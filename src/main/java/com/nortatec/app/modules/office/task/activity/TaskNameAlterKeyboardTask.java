/*
 * Timer task that raises the soft keyboard for the name field nameEditText.
 */
package com.nortatec.app.modules.office.task.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class TaskNameAlterKeyboardTask extends TimerTask {
	final TaskNameAlterActivity activity;
	TaskNameAlterKeyboardTask(TaskNameAlterActivity activity){
		this.activity = activity;
	}
    @Override
    public void run() {
		InputMethodManager inputManager = (InputMethodManager) activity.nameEditText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
		// Forces the keyboard up for nameEditText, then toggles it with SHOW_FORCED and
		// HIDE_IMPLICIT_ONLY; under a java.util.Timer this runs on the timer's thread.
		inputManager.showSoftInput(activity.nameEditText, InputMethodManager.SHOW_FORCED);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }
};
