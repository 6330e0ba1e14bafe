/*
 * Hides HelpDetailActivity's webCard whenever a page in its WebView finishes loading, so the card
 * shown in onCreate stays up only during loading.
 */
package com.nortatec.app.modules.set.help.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpDetailWebViewClient extends WebViewClient {
	final HelpDetailActivity detailActivity;
	HelpDetailWebViewClient(HelpDetailActivity activity) {
		super();
		detailActivity = activity;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		//隐藏小卡片
		detailActivity.webCard.setVisibility(View.GONE);
	}
}
