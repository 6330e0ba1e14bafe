/*
 * Timer task that raises the soft keyboard for the comment field commentInput.
 */
package com.nortatec.app.modules.office.task.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 软键盘拉起
 */
class TaskDetailKeyboardTask extends TimerTask {
	final TaskDetailActivity activity;
	TaskDetailKeyboardTask(TaskDetailActivity activity){
		this.activity = activity;
	}
    @Override
    public void run() {
    	InputMethodManager inputManager = (InputMethodManager) activity.commentInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard up for commentInput, then toggles it with SHOW_FORCED and
        // HIDE_IMPLICIT_ONLY; under a java.util.Timer this runs on the timer's thread.
        inputManager.showSoftInput(activity.commentInput, InputMethodManager.SHOW_FORCED);
    	inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }
};
