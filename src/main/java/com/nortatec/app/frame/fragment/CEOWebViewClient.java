/*
 * Hides the fragment's webCardLayout each time the WebView reports that a page has finished
 * loading.
 */
package com.nortatec.app.frame.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示 CEO 界面，WebView效果事件回调
 */
class CEOWebViewClient extends WebViewClient {

    final CEOFragment fragment;

    CEOWebViewClient(CEOFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs for every finished page, so any later navigation hides the layout again as
        // well.
        fragment.webCardLayout.setVisibility(View.GONE);
    }
}
