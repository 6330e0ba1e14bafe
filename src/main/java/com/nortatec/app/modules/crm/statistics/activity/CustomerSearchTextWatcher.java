/*
 * Keeps StatisticsCustomerActivity's customer list in step with its search box by writing straight
 * into the activity's shared fields. Each edit stores the new text as keyword. Non-empty text
 * shows the clear button and calls the activity's initialize(). Empty text hides the search list,
 * shows the pull-to-refresh list and refills displayedCustomers from allCustomers.
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class CustomerSearchTextWatcher implements TextWatcher{

	final StatisticsCustomerActivity customerActivity;
	
	CustomerSearchTextWatcher(StatisticsCustomerActivity activity){
		this.customerActivity = activity;
	}
	
	/**
	 * Here s is the text before the edit, so this pass reflects the old content; onTextChanged
	 * runs next with the new text and sets the state that remains.
	 */
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (TextUtils.isEmpty(s.toString())) {
			customerActivity.clearButton.setVisibility(View.GONE);
			customerActivity.deactivateSearchIcon();
		} else {
			customerActivity.clearButton.setVisibility(View.VISIBLE);
			customerActivity.initialize();
		}
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = s.toString();
		customerActivity.keyword = s.toString();
		if (TextUtils.isEmpty(str)) {
			customerActivity.clearButton.setVisibility(View.GONE);
			customerActivity.pullToRefreshView.setVisibility(View.VISIBLE);
			customerActivity.searchListView.setVisibility(View.GONE);
			// Clearing before addAll means the restored list holds each customer once rather than
			// appending a second copy. Both adapters are then notified of the change.
			customerActivity.displayedCustomers.clear();
			customerActivity.displayedCustomers.addAll(customerActivity.allCustomers);
			customerActivity.adapter.notifyDataSetChanged();
			customerActivity.searchAdapter.notifyDataSetChanged();
			customerActivity.deactivateSearchIcon();
		} else {
			customerActivity.clearButton.setVisibility(View.VISIBLE);
			customerActivity.initialize();
		}
	}

	public void afterTextChanged(Editable s) {
	}

}
