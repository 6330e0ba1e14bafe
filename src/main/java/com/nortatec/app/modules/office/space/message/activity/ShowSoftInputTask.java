/*
 * Timer task that forces the soft keyboard up for the reply screen's edit field. It asks
 * InputMethodManager to show the keyboard for that view, then toggles it with SHOW_FORCED.
 */
package com.nortatec.app.modules.office.space.message.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 弹出软键盘
 * 
 * 
 */
class ShowSoftInputTask extends TimerTask
{
    final ReplyDetailActivity activity;
    
    ShowSoftInputTask(ReplyDetailActivity activity)
    {
        this.activity=activity;
    }
    
    @Override
    public void run()
    {
        // The system service is taken from the edit field's own context, so replyEdit must already
        // be set when the timer fires.
        InputMethodManager inputManager =(InputMethodManager)activity.replyEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.replyEdit, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
