/*
 * Keeps the search controls in step with HelpSearchActivity's query text: empty text hides the
 * clear button, disables search and empties the result list, while any text shows the clear button
 * and enables search.
 */
package com.nortatec.app.modules.set.help.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchQueryWatcher implements TextWatcher {
	final HelpSearchActivity searchActivity;
	SearchQueryWatcher(HelpSearchActivity activity) {
		this.searchActivity = activity;
	}
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		// beforeTextChanged sees the text before the edit, so its choice can be one keystroke
		// behind; onTextChanged runs next with the new text and sets the final state.
		if (TextUtils.isEmpty(arg0.toString())) {
			searchActivity.clearButton.setVisibility(View.INVISIBLE);
			searchActivity.disableSearchButton();
		} else {
			searchActivity.clearButton.setVisibility(View.VISIBLE);
			searchActivity.initialize();
		}
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		if (TextUtils.isEmpty(arg0.toString())) {
			searchActivity.clearButton.setVisibility(View.INVISIBLE);
			searchActivity.disableSearchButton();
			if (searchActivity.helpList != null && searchActivity.helpList.size() > 0) {
				searchActivity.helpList.clear();
				searchActivity.adapter.notifyDataSetInvalidated();

			}

		} else {
			searchActivity.clearButton.setVisibility(View.VISIBLE);
			searchActivity.initialize();
		}

	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}
}
