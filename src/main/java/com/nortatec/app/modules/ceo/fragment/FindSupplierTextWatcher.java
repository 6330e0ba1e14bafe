/*
 * Keeps the clear icon and search button of CeoFindSupplierFragment in step with its search box.
 * When the box is emptied, it blanks the keyword, and if a search had run it reloads all suppliers
 * once.
 */
package com.nortatec.app.modules.ceo.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class FindSupplierTextWatcher implements TextWatcher {
	final CeoFindSupplierFragment fragment;
	
	FindSupplierTextWatcher(CeoFindSupplierFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s.toString())) {
            fragment.searchClear.setVisibility(View.GONE);
            fragment.keyword = "";
            fragment.disableSearchButton();
            // Clearing searching right after the reload keeps later empty edits from reloading
            // again.
            if (fragment.searching) {
            	fragment.loadSuppliers();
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
		// Runs on the old text before the change lands, so onTextChanged has the final say on the
		// button and icon.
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
