/*
 * Hides the fragment's webCardLayout by setting it to GONE once the WebView reports that a page
 * has finished loading.
 */
package com.nortatec.app.modules.office.monitor.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class GrayRatePictureWebViewClient extends WebViewClient {
    final GrayRatePictureFragment fragment;

    GrayRatePictureWebViewClient(GrayRatePictureFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // GONE takes the card out of the layout, so the WebView can use its space.
        this.fragment.webCardLayout.setVisibility(View.GONE);
    }
}
