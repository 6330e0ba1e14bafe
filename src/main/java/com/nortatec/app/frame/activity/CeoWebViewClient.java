package com.nortatec.app.frame.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * CEO社区页面加载完成后隐藏标题卡片
 */
class CeoWebViewClient extends WebViewClient {

	final CEOCommunityActivity activity;

	CeoWebViewClient(CEOCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Runs on every finished load, including later navigations.
		activity.webCardLayout.setVisibility(View.GONE);
	}
}
