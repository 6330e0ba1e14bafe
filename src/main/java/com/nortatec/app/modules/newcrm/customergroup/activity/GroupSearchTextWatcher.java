/*
 * Keeps the group list's search controls in step with the search box: empty text hides the clear
 * button and disables search, and any other text shows the button and enables search.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框文本改变事件监听器
 */
class GroupSearchTextWatcher implements TextWatcher {

    final CustomerGroupListActivity activity;

    GroupSearchTextWatcher(CustomerGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // beforeTextChanged sees the text as it was before the edit, so these calls follow the old
        // contents until onTextChanged applies the new ones.
        if (TextUtils.isEmpty(s.toString())) {
            activity.clearButton.setVisibility(View.GONE);
            activity.disableSearch();
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.enableSearch();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            activity.clearButton.setVisibility(View.GONE);
            activity.disableSearch();
            // Emptying the box restores the unfiltered list by refilling displayedGroups from
            // allGroups.
            activity.displayedGroups.clear();
            activity.displayedGroups.addAll(activity.allGroups);
            activity.groupAdapter.notifyDataSetChanged();
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.enableSearch();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
