/*
 * Holds a SearchHistoryAdapter reference, but its onClick body is empty, so clicks have no effect.
 */
package com.nortatec.app.modules.company.adapter;

import android.view.View;

class SearchHistoryClickListener implements View.OnClickListener {
	final SearchHistoryAdapter adapter;
	
	SearchHistoryClickListener(SearchHistoryAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
	}
}
