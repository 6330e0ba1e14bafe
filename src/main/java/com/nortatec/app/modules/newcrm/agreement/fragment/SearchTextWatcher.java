/*
 * Keeps a CrmMyAgreementFragment's search controls in step with its query box. A non-empty query
 * shows the clear button and enables the search icon. An empty one hides the button, disables the
 * icon and leaves search mode. Every change also copies the text into the fragment's searchTheme.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 显示和关闭合同搜索按钮
 */
class SearchTextWatcher implements TextWatcher {
    /**
     * outer fragment
     */
    final CrmMyAgreementFragment fragment;

    /**
     * constructor
     * 
     * @param fragment
     *              outer fragment object
     */
    SearchTextWatcher(CrmMyAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable edit) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // s is the text before the edit. onTextChanged runs afterwards with the new text and sets
        // the same controls again, so its result is the one that stays.
        if (TextUtils.isEmpty(s.toString())) {
            fragment.clearSearchButton.setVisibility(View.GONE);
            fragment.disableSearchIcon();
        }
        else {
            fragment.clearSearchButton.setVisibility(View.VISIBLE);
            fragment.enableSearchIcon();
        }
    }

    @Override
    public void onTextChanged(CharSequence string, int arg1, int arg2, int arg3) {
        String s = string.toString();
        // Stored on every change, including an empty one, so searchTheme always matches the box.
        fragment.searchTheme = string.toString();
        if (TextUtils.isEmpty(s)) {
            fragment.clearSearchButton.setVisibility(View.GONE);
            fragment.pullToRefreshView.setVisibility(View.VISIBLE);
            fragment.searchList.setVisibility(View.GONE);
            if (fragment.searching) { // 搜索时点击清空
                fragment.agreements.clear();
                // Copies savedAgreements back into agreements and turns search mode off, so the
                // paged list returns in place of the search results.
                fragment.agreements.addAll(fragment.savedAgreements);
                fragment.searching = false;
            }
            fragment.listAdapter.notifyDataSetChanged();
            fragment.searchAdapter.notifyDataSetChanged();
            fragment.disableSearchIcon();
        }
        else {
            fragment.clearSearchButton.setVisibility(View.VISIBLE);
            fragment.enableSearchIcon();
        }
    }
}
