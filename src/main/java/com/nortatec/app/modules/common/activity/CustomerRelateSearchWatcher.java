/*
 * Drives the customer search box: on every edit it toggles the clear button, then either restores
 * the full customer list or calls the activity's initialize(). beforeTextChanged runs the
 * empty/non-empty test on the text before the edit and onTextChanged runs it on the text after, so
 * one keystroke that leaves text in the box can call initialize() from both callbacks.
 */
package com.nortatec.app.modules.common.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索对客户进行过滤
 */
class CustomerRelateSearchWatcher implements TextWatcher {
    final CustomerRelateActivity activity;
    CustomerRelateSearchWatcher(CustomerRelateActivity customerRelateActivity)
    {
        activity=customerRelateActivity;
    }
    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        if (TextUtils.isEmpty(arg0.toString())) {
            activity.clearSearchButton.setVisibility(View.GONE);
            activity.hideSearchIcon();
        } else {
            // 编辑框不为空的时候清空按钮可见
            activity.clearSearchButton.setVisibility(View.VISIBLE);
            activity.initialize();
        }
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        String filterStr = arg0.toString();

        // customerName is updated on every change, including to the empty string when the box is
        // cleared.
        activity.customerName = arg0.toString();

            if (TextUtils.isEmpty(filterStr)) {
                activity.clearSearchButton.setVisibility(View.GONE);
                activity.pullToRefreshView.setVisibility(View.VISIBLE);
                activity.searchListView.setVisibility(View.GONE);
                // Clearing the box refills displayedCustomers in place from savedCustomers. It
                // then puts the pull-to-refresh view back in place of the search list and notifies
                // both adapters.
                activity.displayedCustomers.clear();
                activity.displayedCustomers.addAll(activity.savedCustomers);
                activity.customerAdapter.notifyDataSetChanged();
                activity.searchAdapter.notifyDataSetChanged();
                activity.hideSearchIcon();
            } else {
                activity.clearSearchButton.setVisibility(View.VISIBLE);
                activity.initialize();
            }
    }
}
