/*
 * Keeps the group list's search controls in step with the search box. Empty text hides the clear
 * button and disables searching, while any text shows the button and calls the activity's
 * initialize. When the text becomes empty after a search, onTextChanged also clears the keyword
 * and starts one pull-to-refresh reload.
 */
package com.nortatec.app.modules.calendar.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class GroupListSearchWatcher implements TextWatcher {
    final CalendarGroupListActivity activity;

    GroupListSearchWatcher(CalendarGroupListActivity act) {
        activity = act;
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This callback sees the text before the edit, and onTextChanged then applies the state
        // for the new text.
        if (TextUtils.isEmpty(s.toString())) {
            // 无文字输入，不能搜索
            activity.clearSearch.setVisibility(View.GONE);
            activity.disableSearch();
        } else {
            // 有文字输入，能够搜索
            activity.clearSearch.setVisibility(View.VISIBLE);
            activity.initialize();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            // 无文字输入，不能搜索
            activity.clearSearch.setVisibility(View.GONE);
            activity.keyword = "";
            activity.disableSearch();

            // 当之前已经进行过一次搜索并且搜索删除过程中没有搜索过其他
            // 如果存在其他关键字搜索，再次点击删除搜索词输入框时，会触发下拉刷新来重置列表
            if (activity.isSearching) {
                activity.mAbPullToRefreshView.headerRefreshing();
                activity.isSearching = false;
            }
        } else {
            // 有文字输入，能够搜索
            activity.clearSearch.setVisibility(View.VISIBLE);
            activity.initialize();
        }
    }
}
