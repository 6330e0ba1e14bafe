/*
 * Shows one help article in a WebView, loading a help-site page chosen by the "helpid" string
 * extra. onCreate builds the URL from baseUrl plus the id, turns on JavaScript, appends a marker
 * to the user agent and installs HelpDetailWebViewClient. That client hides the webCard loading
 * card once a page finishes, so webCard must be found and made visible before loadUrl runs.
 * onResume and onPause pair page reporting to MobclickAgent, and onDestroy releases the WebView.
 */
package com.nortatec.app.modules.set.help.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.umeng.analytics.MobclickAgent;

/**
 * 使用帮助的详情
 * 
 */
public class HelpDetailActivity extends BaseActivity {
	private WebView webView;
	private String detailUrl;
	/**
	 * For helpid "42" the loaded address is siteUrl followed by
	 * "help/mobile_helpdetail?helpid=42".
	 */
	private String baseUrl = QKYHttpConfig.siteUrl + "help/mobile_helpdetail?helpid=";
	private String helpId;
	//小卡片
	LinearLayout webCard;
	// ****生命周期中使用的方法*****
	@Override
	@SuppressLint("SetJavaScriptEnabled" )
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_detail);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		if (intent != null) {
			helpId = intent.getStringExtra("helpid");
		}
		// detailUrl is assigned only when an id arrived; otherwise it stays null.
		if (!TextUtils.isEmpty(helpId)) {
			detailUrl = baseUrl + helpId;
		}
		webCard = (LinearLayout)findViewById(R.id.ll_web_Card);
		webView = (WebView) findViewById(R.id.me_detail_wv);
		//显示小卡片
		webCard.setVisibility(View.VISIBLE);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置Web视图
		String userAgent = webSettings.getUserAgentString() + " Nortatec";
		webSettings.setUserAgentString(userAgent);
		webView.setWebViewClient(new HelpDetailWebViewClient(HelpDetailActivity.this));
		webView.loadUrl(detailUrl);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HelpDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HelpDetailActivity");
		MobclickAgent.onResume(this);
	}

	// ****生命周期中使用的方法*****


	// *****界面相关的操作方法*****
	@OnClick(R.id.back)
	private void clickBack(View view) {
		finish();
	}
	// *****界面相关的操作方法*****


}
