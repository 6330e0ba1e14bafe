/*
 * Shows one app's detail page in a WebView. onCreate reads the "appid" extra; if it is non-empty
 * it builds the page URL, turns on JavaScript, extends the user agent, attaches an
 * AppDetailWebClient and loads the page, and otherwise it closes at once. onResume and onPause
 * bracket the screen as a page for MobclickAgent analytics, and onDestroy releases the WebView.
 */
package com.nortatec.app.modules.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 应用详情
 * 
 */
public class AppDetailActivity extends BaseActivity {
	private WebView webView;

	private String appId;
	private String url;
	private Context context;

	LinearLayout cardLayout;

	@OnClick(R.id.return_btn)
	private void clickBack(View v) {
		finish();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appdetail);
		ViewUtils.inject(this);

		context = this;

		Intent intent = getIntent();
		if (intent != null) {
			appId = intent.getStringExtra("appid");
		}
		// A missing intent or an empty appid finishes the screen right away, so webView is never
		// assigned in that case.
		if (!TextUtils.isEmpty(appId)) {
			// For appid "42" this gives SITE_URL + "/app/appdetail?appid=42&ids=…&listid=…", where
			// ids and listid come from QkyCommonUtils. appendQueryParameter encodes each value.
			url = Uri.parse(QKYHttpConfig.SITE_URL + "/app/appdetail").buildUpon().appendQueryParameter("appid", appId).appendQueryParameter("ids", QkyCommonUtils.getUserListId(context)).appendQueryParameter("listid", QkyCommonUtils.getListId(context)).build().toString();

			cardLayout = (LinearLayout) findViewById(R.id.ll_web_Card);
			webView = (WebView) findViewById(R.id.me_detail_wv);
			cardLayout.setVisibility(View.VISIBLE);

			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// The page receives the default WebView agent followed by " Nortatec".
			webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + "Nortatec");       // 追加UserAgent信息

			webView.setWebViewClient(new AppDetailWebClient(this));

			webView.loadUrl(url);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// webView is still null when onCreate finished early for lack of an appid.
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AppDetailActivity");
		MobclickAgent.onPause(this);
		// 统计应用 结束

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AppDetailActivity");
		MobclickAgent.onResume(this);
		// 统计应用 开始

	}
}
