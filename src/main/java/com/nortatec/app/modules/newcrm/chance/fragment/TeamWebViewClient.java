/*
 * Hides the team fragment's webCardLayout once the WebView reports that a page finished loading,
 * after letting the base WebViewClient handle the event.
 */
package com.nortatec.app.modules.newcrm.chance.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TeamWebViewClient extends WebViewClient {
	final CrmstatisticsTeamFragment fragment;

	TeamWebViewClient(final CrmstatisticsTeamFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.webCardLayout.setVisibility(View.GONE);
	}
}
