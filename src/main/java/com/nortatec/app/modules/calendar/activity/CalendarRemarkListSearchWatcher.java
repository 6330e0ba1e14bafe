/*
 * Watches the remark list's search box. The clear button and the search action follow whether the
 * text is empty; the check runs on the old text before each change and on the new text after it.
 */
package com.nortatec.app.modules.calendar.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class CalendarRemarkListSearchWatcher implements TextWatcher {
	
	final CalendarRemarkListActivity activity;

	CalendarRemarkListSearchWatcher(CalendarRemarkListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
			activity.keyword = "";
			activity.disableSearch();

			// When the box is emptied after a search, the list refreshes once with the keyword
			// cleared. searching is then reset, so later empty edits do not refresh again.
			if (activity.searching) {
				activity.refreshView.headerRefreshing();
				activity.searching = false;
			}
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
			activity.enableSearch();
		}
	}
}
