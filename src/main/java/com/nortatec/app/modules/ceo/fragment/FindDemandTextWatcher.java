/*
 * Keeps the clear icon and search button of CeoFindDemandFragment in step with its search box.
 * When the box is emptied after a search, it resets the keyword and reloads the full demand list.
 */
package com.nortatec.app.modules.ceo.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class FindDemandTextWatcher implements TextWatcher {
	final CeoFindDemandFragment fragment;
	
	FindDemandTextWatcher(CeoFindDemandFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s.toString())) {
			fragment.searchClear.setVisibility(View.GONE);
			fragment.keyword = "";
			fragment.disableSearchButton();
			// The full list is reloaded only when a search had run, and the flag is cleared at
			// once so further empty edits do not reload again.
			if (fragment.searching) {
				fragment.loadDemands();
				fragment.searching = false;
			}
		} else {
			fragment.searchClear.setVisibility(View.VISIBLE);
			fragment.enableSearchButton();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// This sees the text before the edit; onTextChanged then sets the state from the new text.
		if (TextUtils.isEmpty(s.toString())) {
			fragment.searchClear.setVisibility(View.GONE);
			fragment.disableSearchButton();
		} else {
			fragment.searchClear.setVisibility(View.VISIBLE);
			fragment.enableSearchButton();
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
