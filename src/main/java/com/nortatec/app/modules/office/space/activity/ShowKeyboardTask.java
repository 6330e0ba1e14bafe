/*
 * Timer task that forces the soft keyboard open for DynamicDetailActivity's commentEdit; as a
 * java.util.TimerTask it runs on the Timer's background thread.
 */
package com.nortatec.app.modules.office.space.activity;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final DynamicDetailActivity activity;

    ShowKeyboardTask(DynamicDetailActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void run() {
      // Forces the soft keyboard open for commentEdit.
      InputMethodManager inputMethodManager = (InputMethodManager)this.activity.commentEdit.getContext().getSystemService("input_method");
      inputMethodManager.showSoftInput(this.activity.commentEdit, InputMethodManager.SHOW_FORCED);
      inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
  }
