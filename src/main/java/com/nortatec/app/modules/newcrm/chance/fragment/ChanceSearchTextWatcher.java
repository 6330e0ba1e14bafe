/*
 * Mirrors the search box into the fragment: it stores the text in searchKeyword, and it shows the
 * clear button and enables search only while the text is non-empty. Clearing the box while
 * searching is set reloads the chance list once.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ChanceSearchTextWatcher implements TextWatcher {
	final CrmChanceToPuisneFragment fragment;

	ChanceSearchTextWatcher(final CrmChanceToPuisneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Here s is the text before the edit, so onTextChanged reapplies the same state from the
		// new text.
		String str = s.toString();
		if (TextUtils.isEmpty(str)) {
			fragment.clearButton.setVisibility(View.GONE);
			fragment.disableSearchButton();
		} else {
			fragment.clearButton.setVisibility(View.VISIBLE);
			fragment.enableSearchButton();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = s.toString();

		fragment.searchKeyword = s.toString();
		if (TextUtils.isEmpty(str)) {
			fragment.clearButton.setVisibility(View.GONE);
			fragment.chanceAdapter.notifyDataSetChanged();
			// Reload once, then clear the flag so further empty edits do not reload again.
			if(fragment.searching){
				fragment.loadChanceList();
				fragment.searching = false;
			}
			if(fragment.chanceList != null && fragment.chanceList.size() > 0){
				fragment.chanceList.clear();
			}
			fragment.disableSearchButton();
		} else {
			fragment.clearButton.setVisibility(View.VISIBLE);
			fragment.enableSearchButton();
		}
	}
}
