/*
 * Keeps the clear button and search state of a SelectProductActivity in step with the text of its
 * search box, writing straight into that activity's fields.
 */
package com.nortatec.app.modules.crm.product.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

	final SelectProductActivity activity;

	SearchTextWatcher(SelectProductActivity companyNumbersActivity) {
		this.activity = companyNumbersActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

		// Sees the text as it was before the edit; onTextChanged then sets the state from the new
		// text.
		if (TextUtils.isEmpty(s.toString())) {
			activity.clearButton.setVisibility(View.GONE);
			activity.disableSearch();
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
			activity.enableSearch();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (TextUtils.isEmpty(s.toString())) {
			activity.clearButton.setVisibility(View.GONE);
			// The filter is undone only while type index 0 is selected; with another type or none
			// (-1), the shown list keeps its filtered contents.
			if (activity.typeAdapter.getSelectItem() == 0) {
				activity.shownProducts.clear();
				activity.shownProducts.addAll(activity.allProducts);
				activity.productAdapter.notifyDataSetChanged();
			}
			activity.disableSearch();
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
			activity.enableSearch();
		}
	}
}
