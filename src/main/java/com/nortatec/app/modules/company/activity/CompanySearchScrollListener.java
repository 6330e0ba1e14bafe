/*
 * Hides the soft keyboard each time the attached list's scroll state changes, such as when a drag
 * starts or stops; individual scroll steps are ignored.
 */
package com.nortatec.app.modules.company.activity;

import android.widget.AbsListView;

import com.nortatec.app.frame.util.KeyboardUtils;

class CompanySearchScrollListener implements AbsListView.OnScrollListener {

	final CompanySearchActivity activity;

	
	CompanySearchScrollListener(CompanySearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		KeyboardUtils.hideSoftKeybord(activity);
	}
	
}
