/*
 * Hides the fragment's webCard view, by setting it to GONE, once the WebView reports that a page
 * has finished loading.
 */
package com.nortatec.app.modules.office.monitor.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FigureWebViewClient extends WebViewClient {
    final FigureFragment fragment;

    FigureWebViewClient(FigureFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // The default handling runs first, and only then is the card removed from the layout.
        this.fragment.webCard.setVisibility(View.GONE);
    }
}
