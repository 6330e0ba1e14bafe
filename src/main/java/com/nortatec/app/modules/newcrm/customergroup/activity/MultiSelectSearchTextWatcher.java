/*
 * Tracks the multi-select search box: it stores each change in searchName, toggles the clear
 * button, and either disables search or calls initialize.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框文本改变的事件监听器
 */
class MultiSelectSearchTextWatcher implements TextWatcher {

    final CustomerMultiSelectActivity activity;

    MultiSelectSearchTextWatcher(CustomerMultiSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (TextUtils.isEmpty(s.toString())) {
            activity.clearSearchButton.setVisibility(View.GONE);
            activity.disableSearch();
        } else {
            activity.clearSearchButton.setVisibility(View.VISIBLE);
            activity.initialize();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String sname = s.toString();
        // searchName follows every keystroke, but customerParams changes here only when the box
        // becomes empty.
        activity.searchName = s.toString();

        if (TextUtils.isEmpty(sname)) {
            activity.clearSearchButton.setVisibility(View.GONE);
            activity.disableSearch();
            // Emptying the box sends a reload with searchname set to the empty string, which drops
            // the earlier search term.
            activity.customerParams.put("searchname", "");
            activity.reloadCustomers();
        } else {
            activity.clearSearchButton.setVisibility(View.VISIBLE);
            // Non-empty text sends no request here.
            activity.initialize();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
