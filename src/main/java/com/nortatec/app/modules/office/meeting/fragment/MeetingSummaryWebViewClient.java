/*
 * Hides the summary fragment's webCardLayout whenever the WebView reports that a page has finished
 * loading. It keeps the fragment passed to its constructor to reach that layout.
 */
package com.nortatec.app.modules.office.meeting.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MeetingSummaryWebViewClient extends WebViewClient {
	private final MeetingSummaryFragment summaryFragment;

	MeetingSummaryWebViewClient(MeetingSummaryFragment meetingSummaryFragment) {
		summaryFragment = meetingSummaryFragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		summaryFragment.webCardLayout.setVisibility(View.GONE);
	}
}
