/*
 * Timer task that forces the soft keyboard open for the activity's commentEdit field; as a
 * java.util.TimerTask it runs on the Timer's background thread.
 */
package com.nortatec.app.modules.office.space.activity;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ApprovalShowKeyboardTask extends TimerTask {
    final EventApprovalDetailActivity activity;

    ApprovalShowKeyboardTask(EventApprovalDetailActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void run() {
      // Forces the soft keyboard open for commentContent.
      InputMethodManager inputMethodManager = (InputMethodManager)this.activity.commentEdit.getContext().getSystemService("input_method");
      inputMethodManager.showSoftInput(this.activity.commentEdit, InputMethodManager.SHOW_FORCED);
      inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
  }
