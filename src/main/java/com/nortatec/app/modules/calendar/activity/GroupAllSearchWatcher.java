/*
 * Keeps the search controls in step with the search box text. Empty text hides the clear button
 * and disables search; non-empty text shows it and enables search. Clearing the box after a search
 * also resets the keyword and reloads the list.
 */
package com.nortatec.app.modules.calendar.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class GroupAllSearchWatcher implements TextWatcher {
	final CalendarGroupAllListActivity activity;
	GroupAllSearchWatcher(CalendarGroupAllListActivity the_activity) {
		this.activity = the_activity;
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		// beforeTextChanged sees the text as it was before the edit, so onTextChanged then sets
		// the controls for the new text.
		if (TextUtils.isEmpty(s.toString())) {
			activity.searchClear.setVisibility(View.GONE);
			activity.disableSearch();
		} else {
			activity.searchClear.setVisibility(View.VISIBLE);
			activity.enableSearch();
		}
	}
	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		if (TextUtils.isEmpty(s.toString())) {
			activity.searchClear.setVisibility(View.GONE);
			activity.keyword = "";
			activity.disableSearch();
			// The searching flag limits this to one header refresh; later empty-text events do not
			// reload again until the flag is set again.
			if(activity.searching)
			{
				activity.refreshView.headerRefreshing();
				activity.searching = false;
			}
		} else {
			activity.searchClear.setVisibility(View.VISIBLE);
			activity.enableSearch();
		}
	}
}
