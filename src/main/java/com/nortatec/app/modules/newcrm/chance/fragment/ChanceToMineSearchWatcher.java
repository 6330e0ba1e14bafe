/*
 * Keeps CrmChanceToMineFragment's search bar in step with the search box text. The clear button is
 * visible and the search button enabled only while the box holds text. onTextChanged also copies
 * the text into searchName. When the box is emptied after a search, it reloads the full list and
 * clears the searching flag.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ChanceToMineSearchWatcher implements TextWatcher {
	final CrmChanceToMineFragment fragment;

	ChanceToMineSearchWatcher(CrmChanceToMineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Here s is the text before the edit, so this reflects the old content; onTextChanged
		// below checks the new text and sets the final state.
		if (TextUtils.isEmpty(s.toString())) {
			this.fragment.searchClearButton.setVisibility(View.GONE);// 不可见
			this.fragment.disableSearchButton();
		} else {
			this.fragment.searchClearButton.setVisibility(View.VISIBLE);// 可见
			this.fragment.enableSearchButton();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String contentStr = s.toString();
		// searchName follows every keystroke, so it is empty whenever the box is empty.
		this.fragment.searchName = s.toString();
		if (TextUtils.isEmpty(contentStr)) {
			this.fragment.searchClearButton.setVisibility(View.GONE);// 不可见
			this.fragment.chanceAdapter.notifyDataSetChanged();
			// The reload runs only when a search was active, so clearing an already empty box
			// sends no request.
			if (this.fragment.searching) {
				// 如果之前是搜索状态，则需要重新加载List
				this.fragment.reloadChanceList();
				this.fragment.searching = false;
			}

			// A null list is skipped; an empty one needs no clearing.
			if (this.fragment.chances != null && this.fragment.chances.size() > 0) {
				this.fragment.chances.clear();
			}
			this.fragment.disableSearchButton();
		} else {
			this.fragment.searchClearButton.setVisibility(View.VISIBLE);// 可见
			this.fragment.enableSearchButton();
		}
	}
}
