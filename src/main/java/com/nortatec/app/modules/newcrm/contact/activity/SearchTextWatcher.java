/*
 * Keeps the contact main screen's search state in step with the search box. Before each edit it
 * sets the clear button and search icon from the old text, and after each edit it stores the new
 * text as activity.keyword. Clearing the box hides the search list and shows the refresh view; if
 * a search had been running, it restores displayedContacts from savedContacts and clears the
 * searching flag before both adapters are refreshed. Any non-empty text shows the clear button and
 * calls activity.initialize().
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框里的文本监听
 */
class SearchTextWatcher implements TextWatcher {
    final CrmContactMainActivity activity;

    SearchTextWatcher(CrmContactMainActivity activity) {
        super();
        this.activity=activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

        // This sees the text as it was before the change, so typing the first character still
        // takes the empty branch here.
        if (TextUtils.isEmpty(s.toString())) {

            activity.clearSearchButton.setVisibility(View.GONE);
            activity.disableSearchIcon();

        } else {
            activity.clearSearchButton.setVisibility(View.VISIBLE);
            activity.initialize();
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        String text = s.toString();
        activity.keyword = s.toString();

        if (TextUtils.isEmpty(text)) {
            activity.clearSearchButton.setVisibility(View.GONE);
            activity.refreshView.setVisibility(View.VISIBLE);
            activity.searchListView.setVisibility(View.GONE);
            // Restoring only while the flag is set keeps repeated empty-text events from copying
            // the list again.
            if (activity.searching) {
                activity.displayedContacts.clear();
                activity.displayedContacts.addAll(activity.savedContacts);
                activity.searching = false;
            }

            activity.contactAdapter.notifyDataSetChanged();
            activity.searchAdapter.notifyDataSetChanged();
            activity.disableSearchIcon();
        } else {
            activity.clearSearchButton.setVisibility(View.VISIBLE);
            activity.initialize();

        }
    }

}
