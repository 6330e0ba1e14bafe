/*
 * Timer task that raises the soft keyboard for the description field descInput.
 */
package com.nortatec.app.modules.office.task.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class TaskDescAlterKeyboardTask extends TimerTask {
	final TaskDescAlterActivity activity;
	TaskDescAlterKeyboardTask(TaskDescAlterActivity activity){
		this.activity = activity;
	}
    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.descInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED requests the keyboard without an explicit user action, and the toggle passes
        // HIDE_IMPLICIT_ONLY as its hide flag. Under a java.util.Timer this runs on the timer's
        // thread, not the UI thread.
        imm.showSoftInput(activity.descInput, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }
};
