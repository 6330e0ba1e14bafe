/*
 * Keeps the customer search box and its clear button in step with the typed text, calling the
 * activity's search methods as the text empties or fills. Only an empty new text resets the
 * searchname request parameter and reloads the customer list.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

	final SelectCustomerByGroupAcitivty activity;
	SearchTextWatcher(SelectCustomerByGroupAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		// Here s is the text before the edit, so this branch reacts to the old contents.
		if (TextUtils.isEmpty(s.toString())) {
			activity.searchClear.setVisibility(View.GONE);
			activity.disableSearch();
		}
		else {
			activity.searchClear.setVisibility(View.VISIBLE);
			activity.initialize();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s.toString())) {
			activity.searchClear.setVisibility(View.GONE);
			activity.disableSearch();
			
			activity.requestParams.put("searchname", "");
			activity.reloadCustomers();
		}
		else {
			activity.searchClear.setVisibility(View.VISIBLE);
			activity.initialize();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
