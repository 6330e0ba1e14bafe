/*
 * Keeps the meeting list's search state in step with the search box. Each change shows or hides
 * the clear button and enables or disables search. When the box empties during a search, one
 * header refresh reloads the list and the searching flag is cleared.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class MeetingSearchTextWatcher implements TextWatcher {

	final MeetingListActivity activity;
	
	MeetingSearchTextWatcher(MeetingListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String param = s.toString();
		// The keyword is stored on every change, including an empty one.
		activity.keyword = s.toString();
		
		if(TextUtils.isEmpty(param)){
			activity.searchClearButton.setVisibility(View.GONE);
			activity.disableSearch();
			
			if (activity.searching) {
				activity.pullRefreshView.headerRefreshing();
				activity.searching = false;
			}
			
		}else{
			activity.searchClearButton.setVisibility(View.VISIBLE);
			activity.enableSearch();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Runs on the text before the change, so the button and search state are first set from
		// the old value and then reset from the new one in onTextChanged.
		String param = s.toString();
		
		if(TextUtils.isEmpty(param)){
			activity.searchClearButton.setVisibility(View.GONE);
			activity.disableSearch();
		}else{
			activity.searchClearButton.setVisibility(View.VISIBLE);
			activity.enableSearch();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
