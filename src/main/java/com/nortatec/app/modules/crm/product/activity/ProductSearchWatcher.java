/*
 * Keeps ProductMainActivity's search controls in step with the query box. An empty box hides the
 * clear button and disables search, and any text shows the button and enables search. When the box
 * is emptied after a search, the stored name is also cleared and the list reloads through a header
 * refresh.
 */
package com.nortatec.app.modules.crm.product.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ProductSearchWatcher implements TextWatcher {
	final ProductMainActivity activity;
	
	ProductSearchWatcher(ProductMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// This callback sees the text from before the edit, so the state it sets can be stale;
		// onTextChanged then sets it again for the new text.
		String str = s.toString();
		if (TextUtils.isEmpty(str)) {
			activity.searchClearButton.setVisibility(View.GONE);
			activity.disableSearch();
		} else {
			activity.searchClearButton.setVisibility(View.VISIBLE);
			activity.enableSearch();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = s.toString();
		if (TextUtils.isEmpty(str)) {
			activity.searchClearButton.setVisibility(View.GONE);
			activity.name = "";
			activity.disableSearch();
			// 当searchActive为真，说明之前是搜索的界面
			if (activity.searchActive) {
				activity.refreshView.headerRefreshing();
				activity.searchActive = false;
			}
		} else {
			activity.searchClearButton.setVisibility(View.VISIBLE);
			activity.enableSearch();
		}
	}
}
