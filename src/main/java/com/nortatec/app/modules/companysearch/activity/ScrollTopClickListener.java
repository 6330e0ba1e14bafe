/*
 * Smoothly scrolls the company detail page back to its top when the title text it is attached to
 * is clicked.
 */
package com.nortatec.app.modules.companysearch.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ScrollTopClickListener implements OnClickListener {

	final QueryCompanyDetailAcitivity activity;

	ScrollTopClickListener(QueryCompanyDetailAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.scrollView.smoothScrollTo(0, 0);
	}

}
