/*
 * Watches the customer search box and keeps the clear button and search icon in step with whether
 * the box holds text. searchKeyword follows the current text. When the text becomes empty, search
 * mode ends: the normal list is shown, the search list is hidden, and any active search is undone
 * by copying savedCustomers back into the shown list.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 关键词查询的关闭按钮
 */
class SearchTextWatcher implements TextWatcher {
    final CrmAttendCustomerFragment fragment;

    SearchTextWatcher(final CrmAttendCustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // This sees the text as it was before the edit, so it reflects the old state;
        // onTextChanged then sets the same controls from the new text.
        if (TextUtils.isEmpty(s.toString())) {
            fragment.clearSearchButton.setVisibility(View.GONE);
            fragment.disableSearchIcon();
        }else {
            fragment.clearSearchButton.setVisibility(View.VISIBLE);
            fragment.enableSearchIcon();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text=s.toString();
        fragment.searchKeyword = s.toString();
        if(TextUtils.isEmpty(text)){
            fragment.clearSearchButton.setVisibility(View.GONE);
            fragment.refreshView.setVisibility(View.VISIBLE);
            fragment.searchListView.setVisibility(View.GONE);
            // The saved list is restored only once per search, because isSearching is cleared
            // right after.
            if(fragment.isSearching){
                fragment.customers.clear();
                fragment.customers.addAll(fragment.savedCustomers);
                fragment.isSearching = false;
            }
            // Both adapters are notified even when nothing was restored.
            fragment.customerAdapter.notifyDataSetChanged();
            fragment.searchResultAdapter.notifyDataSetChanged();
            fragment.disableSearchIcon();
        }else{
            fragment.clearSearchButton.setVisibility(View.VISIBLE);
            fragment.enableSearchIcon();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
