/*
 * Keeps the activity's clear and search buttons in step with the search field: empty text hides
 * the clear button and disables searching, while any other text shows the clear button and calls
 * the activity's initialize.
 */
package com.nortatec.app.modules.company.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

 class SearchTextWatcher implements TextWatcher {
        SearchTextWatcher(CompanySearchActivity cmp) {
			activity = cmp;
		}
		final CompanySearchActivity activity;

		@Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	// Sees the text as it was before the edit; onTextChanged runs afterwards with the new
        	// text, so its decision is the one that remains.
        	if (TextUtils.isEmpty(s.toString().toString())) {
        		activity.clearButton.setVisibility(View.INVISIBLE);
				activity.disableSearchButton();
			}else {
				activity.clearButton.setVisibility(View.VISIBLE);
				activity.initialize();
			}
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	if (TextUtils.isEmpty(s.toString())) {
        		activity.clearButton.setVisibility(View.INVISIBLE);
				activity.disableSearchButton();
			}else {
				activity.clearButton.setVisibility(View.VISIBLE);
				activity.initialize();
			}
        }
    }
