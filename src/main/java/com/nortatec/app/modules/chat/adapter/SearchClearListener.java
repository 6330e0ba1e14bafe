/*
 * Handles a click on the search bar's clear button by hiding the soft keyboard and then emptying
 * the search box. The adapter's context must be an Activity, because it is cast to one to reach
 * the window and the focused view.
 */
package com.nortatec.app.modules.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 在search_bar_with_padding.xml中，用于清除搜索框的点击事件
 */
class SearchClearListener implements View.OnClickListener {
	final MemberAdapter adapter;//成员列表的adapter适配器

	SearchClearListener(MemberAdapter adapter) {
        super();
        this.adapter = adapter;
    }

	/**
	 * 隐藏输入法并清除EditText中的内容
	 */
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) adapter.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    // The keyboard is hidden only when the window's soft input mode is not
	    // SOFT_INPUT_STATE_HIDDEN and a focused view exists to supply a window token. With
	    // HIDE_NOT_ALWAYS, a keyboard the user forced open stays visible.
	    if (((Activity) adapter.getContext()).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && ((Activity) adapter.getContext()).getCurrentFocus() != null){
	    	imm.hideSoftInputFromWindow(((Activity) adapter.getContext()).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	    // Clearing the text triggers MemberSearchWatcher with empty input, which resets the
	    // filter, hides the clear button and shows the sidebar again.
	    adapter.searchEdit.getText().clear();
	}
}
