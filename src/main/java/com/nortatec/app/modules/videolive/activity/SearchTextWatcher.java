/*
 * Keeps the search box in step with its text. The clear icon and the search action follow whether
 * text is present, and clearing the text while in search mode puts back the list saved before the
 * search.
 */
package com.nortatec.app.modules.videolive.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final VideoLiveMainActivity activity;
	SearchTextWatcher(VideoLiveMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		activity.keyword = s.toString();
		if(TextUtils.isEmpty(text)) {
			activity.searchClearImage.setVisibility(View.GONE);
			// Restores the saved browse list and shows the empty-state text if that list is empty.
			if(activity.searchMode) {
				activity.videoList.clear();
				activity.videoList.addAll(activity.originalVideos);
				activity.enterSearchMode();
				activity.showSearchEmptyState();
			}
			activity.adapter.notifyDataSetChanged();
			activity.disableSearchCustomer();
		}else{
			activity.searchClearImage.setVisibility(View.VISIBLE);
			activity.enableSearchCustomer();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Runs on the old text; onTextChanged then sets the same widgets again from the new text.
		String text = s.toString();
		if(TextUtils.isEmpty(text)) {
			activity.searchClearImage.setVisibility(View.GONE);
			activity.disableSearchCustomer();
		}else{
			activity.searchClearImage.setVisibility(View.VISIBLE);
			activity.enableSearchCustomer();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
