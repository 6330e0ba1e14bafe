package com.nortatec.app.modules.newcrm.customer.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the duplicate-check search box only while it holds text. The search
 * itself runs on the query button.
 */
class KeywordWatcher implements TextWatcher {
    /**
     * searchClear is read straight off this activity, so the watcher must be given the screen that
     * owns it.
     */
    private final CrmCustomerPreventThesame activity;

    KeywordWatcher(CrmCustomerPreventThesame activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * This runs after every edit, including a clear done in code, so the button hides again
     * whenever the box ends up empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        activity.searchClear.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
    }
}
