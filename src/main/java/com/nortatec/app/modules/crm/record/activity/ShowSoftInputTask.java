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
        InputMethodManager inputMethodManager = (InputMethodManager)activity.commentEditText.getContext().getSystemService("input_method");
        inputMethodManager.showSoftInput(activity.commentEditText, InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
