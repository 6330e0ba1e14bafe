/*
 * Keeps the department member screen's search controls in step with the search box. Empty text
 * hides the clear button and gives the search button its disabled look; any text shows the clear
 * button and enables search. Both callbacks apply this rule: beforeTextChanged sees the text
 * before the edit, and onTextChanged sees the text after it.
 */
package com.nortatec.app.modules.common.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框内容监听, 切换清除按钮和搜索按钮的状态
 */
class DepartmentSearchWatcher implements TextWatcher {

	final SelectMemberByDepartmentActivity activity;
	
	DepartmentSearchWatcher(SelectMemberByDepartmentActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if (TextUtils.isEmpty(s.toString())) {
			activity.searchClearButton.setVisibility(View.GONE);
			activity.disableSearch();
		} else {
			activity.searchClearButton.setVisibility(View.VISIBLE);
			activity.initialize();
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s.toString())) {
			activity.searchClearButton.setVisibility(View.GONE);
			// The full member list is restored after the box is emptied only while the first
			// department entry, index 0, is selected.
			if (activity.departNameAdapter.getSelectItem() == 0) {
				activity.memberItems.clear();
				activity.memberItems.addAll(activity.allMembers);
				activity.memberAdapter.notifyDataSetChanged();
			}
			activity.disableSearch();
		} else {
			activity.searchClearButton.setVisibility(View.VISIBLE);
			activity.initialize();
		}
	}

}
