package com.nortatec.app.modules.crm.record.activity;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 显示软件盘
 */
class ShowSoftInputTask extends TimerTask
{
    final CrmRecordCommentAcitivity activity;

    ShowSoftInputTask(CrmRecordCommentAcitivity activity)
    {
        this.activity = activity;
    }

    /**
     * Runs on the Timer's thread, not the UI thread. The toggle uses
     * HIDE_IMPLICIT_ONLY as its hide flag.
     */
    public void run()
    {
        InputMethodManager localInputMethodManager = (InputMethodManager)activity.commentEditText.getContext().getSystemService("input_method");
        localInputMethodManager.showSoftInput(activity.commentEditText, InputMethodManager.SHOW_FORCED);
        localInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
