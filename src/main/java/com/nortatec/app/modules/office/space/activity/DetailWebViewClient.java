/*
 * WebView client for the detail page that hides the activity's loading layout once a page finishes
 * loading. The layout is made visible in onCreate before loadUrl is called.
 */
package com.nortatec.app.modules.office.space.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 简讯web监听
 */
class DetailWebViewClient extends WebViewClient {
	/** 外部类引用 */
	final EventDetailActivity activity;

	DetailWebViewClient(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The super call comes first so the default page-finished handling happens before the
		// overlay is hidden.
		super.onPageFinished(view, url);
		/** 去除加载效果 */
		activity.loadingLayout.setVisibility(View.GONE);
	}
}
