/*
 * Handles the clear button beside the search box: it hides the soft keyboard and empties the
 * search text, and the text watcher on that box answers by restoring the full list.
 */
package com.nortatec.app.modules.office.contacts.activity;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class ClearSearchClickListener implements View.OnClickListener {
    MemberActivity activity;
    ClearSearchClickListener(MemberActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a view has focus, because that view's window token is
        // needed to hide it.
        if(activity.self.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if(activity.self.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(activity.self.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        activity.searchEdit.getText().clear();
    }
}
