/*
 * Timer task that brings up the soft keyboard for the fragment's comment input. It requests the
 * keyboard for that view, then toggles it with SHOW_FORCED.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 弹出键盘
 */
class ShowKeyboardTask extends TimerTask {
    final CrmCustomerDetailRecordFragment fragment;
    ShowKeyboardTask(CrmCustomerDetailRecordFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The input manager is taken from the input view's own context.
        InputMethodManager inputManager = (InputMethodManager) fragment.commentInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(fragment.commentInput, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
