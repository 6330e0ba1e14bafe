/*
 * TimerTask that forces the soft keyboard open for LogDetailActivity's commentInput, getting the
 * InputMethodManager from the input's own context. As a TimerTask, run executes on the timer's
 * thread, not the UI thread.
 */
package com.nortatec.app.modules.office.log.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final LogDetailActivity activity;

    ShowKeyboardTask(LogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputManager =
                (InputMethodManager) activity.commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.commentInput, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
