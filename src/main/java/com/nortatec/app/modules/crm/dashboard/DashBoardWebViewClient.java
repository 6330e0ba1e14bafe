/*
 * Supplies the WebView client for the dashboard chart page, holding the owning show activity;
 * page-finished handling defers to the default behaviour.
 */
package com.nortatec.app.modules.crm.dashboard;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DashBoardWebViewClient extends WebViewClient {
    final DashBoardShowActivity activity;

    DashBoardWebViewClient(DashBoardShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
