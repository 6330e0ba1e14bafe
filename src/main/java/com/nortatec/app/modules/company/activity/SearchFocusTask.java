/*
 * Brings up the soft keyboard for the search box. CompanySearchActivity schedules it on a Timer to
 * run once, 300 ms after onCreate.
 */
package com.nortatec.app.modules.company.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 键盘输入框聚焦事件
 *
 */
class SearchFocusTask extends TimerTask {

    final CompanySearchActivity activity;

    SearchFocusTask(CompanySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputMan = (InputMethodManager) activity.queryEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMan.showSoftInput(activity.queryEdit, 0x0002);
        // toggleSoftInput flips the keyboard's current state rather than setting it, and follows
        // the showSoftInput request above.
        inputMan.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
