/*
 * On a title click, hides the search result screen's network-error layout, then starts a header
 * refresh on its pull-to-refresh view, so the error view is gone before the reload begins.
 */
package com.nortatec.app.modules.companysearch.activity;

import android.view.View;

class TitleClickListener implements View.OnClickListener {

	final CompanySearchResultAcitivity activity;

	TitleClickListener(CompanySearchResultAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.netErrorLayout.setVisibility(View.GONE);
		activity.pullToRefreshView.headerRefreshing();
	}
}
