/*
 * Hides AppDetailActivity's cardLayout each time the WebView finishes loading a page; nothing in
 * this class shows it again.
 */
package com.nortatec.app.modules.appstore.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AppDetailWebClient extends WebViewClient
{
    final AppDetailActivity activity;
    AppDetailWebClient(AppDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.cardLayout.setVisibility(View.GONE);
    }
}
