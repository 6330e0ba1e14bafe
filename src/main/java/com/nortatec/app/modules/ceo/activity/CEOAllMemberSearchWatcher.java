/*
 * Reacts to edits of the member search box on CEOAllMemberActivity by showing or hiding the clear
 * icon and calling disableSearch or initialize. An empty box also drops the search term and, when
 * a search was running, refreshes the list with no filter.
 */
package com.nortatec.app.modules.ceo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 添加输入框搜索框监听
 */
class CEOAllMemberSearchWatcher implements TextWatcher {
    final CEOAllMemberActivity activity;

    CEOAllMemberSearchWatcher(CEOAllMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            activity.searchClearButton.setVisibility(View.GONE); // 输入框无搜索内容
            activity.searchName = ""; // 输入框为空时清空搜索条件

            activity.disableSearch();
            // Emptying the box reloads the list only when a search had been run, so typing and
            // deleting without searching sends no request. Resetting searching stops the next
            // empty text from reloading again.
            if (activity.searching) {
                activity.refreshView.headerRefreshing();
                activity.searching = false;
            }
        } else {
            activity.searchClearButton.setVisibility(View.VISIBLE); // 更改清除输入框的图标
            activity.initialize();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (TextUtils.isEmpty(s.toString())) {
            activity.searchClearButton.setVisibility(View.GONE);
            activity.disableSearch();
        } else {
            activity.searchClearButton.setVisibility(View.VISIBLE); // 更改清除输入框的图标
            activity.initialize();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
