/*
 * Watches the search box of the subordinate-agreement fragment. It toggles the clear button and
 * the search icon as text appears or goes away, and copies each new text into the fragment's
 * search term. When the box is emptied, it switches back from the search list to the pull-refresh
 * list.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SubordSearchTextWatcher implements TextWatcher {
    final CrmSubordAgreementFragment fragment;

    SubordSearchTextWatcher(CrmSubordAgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int arg1, int arg2,
            int arg3) {
        // Runs on the text as it was before the change, so the icons first reflect the old
        // content. onTextChanged then repeats the check on the new content.
        if (TextUtils.isEmpty(s.toString())) {
            fragment.clearButton.setVisibility(View.GONE);
            fragment.disableSearchIcon();
        } else {
            fragment.clearButton.setVisibility(View.VISIBLE);
            fragment.enableSearchIcon();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        String content = s.toString();
        fragment.searchTheme = s.toString();
        if (TextUtils.isEmpty(content)) {
            fragment.clearButton.setVisibility(View.GONE);
            fragment.pullRefreshView.setVisibility(View.VISIBLE);
            fragment.searchList.setVisibility(View.GONE);
            // If a search was active, the main list is refilled from the backup copy and the
            // searching flag is cleared. From then on, the sort and status listeners refresh the
            // main list instead of searching.
            if (fragment.searching) {
                fragment.agreements.clear();
                fragment.agreements.addAll(fragment.agreementsBackup);
                fragment.searching = false;
            }
            fragment.listAdapter.notifyDataSetChanged();
            fragment.searchAdapter.notifyDataSetChanged();
            fragment.disableSearchIcon();
        } else {
            fragment.clearButton.setVisibility(View.VISIBLE);
            fragment.enableSearchIcon();
        }
    }
}
