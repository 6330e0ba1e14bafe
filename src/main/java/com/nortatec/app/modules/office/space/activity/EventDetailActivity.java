/*
 * Shows an article inside a WebView, with a styled title bar and a loading overlay. onCreate sets
 * up the title bar, reads the typeid extra, shows the overlay, enables JavaScript, extends the
 * user agent and loads siteUrl plus the article path with that id. DetailWebViewClient hides the
 * overlay when loading ends, and onDestroy destroys the WebView.
 */
package com.nortatec.app.modules.office.space.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.view.titlebar.AbTitleBar;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.config.QKYHttpConfig;

/**
 * 事件详情页面
 */
public class EventDetailActivity extends BaseActivity {
	private AbTitleBar titleBar;
	/**
	 * The article id is appended directly to this prefix, which ends in the articleid query
	 * parameter.
	 */
	private String detailUrl = QKYHttpConfig.siteUrl + "article/articledetail?articleid=";
	private String eventTypeId;
	/**
	 * This field is package-private so that DetailWebViewClient can hide it when the page
	 * finishes.
	 */
	LinearLayout loadingLayout;
	private Context context;
	private WebView webView;

	/**
	 * 初始化通用信息
	 */
	private void initialize() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.informal_essay);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		// The ImageView is built with the context field, so context must already be set when
		// initialize runs.
		ImageView rightViewImages = new ImageView(context);
		rightViewImages.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(rightViewImages);
	}

	/**
	 * 销毁webView
	 */
	public void desdroyWebView() {
		// The WebView is found in onCreate; this check covers the case where that lookup never
		// happened or returned null.
		if (null != webView) {
			webView.destroy();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.fragment_ceo);
		// This assignment must come before initialize(), which creates an ImageView from context
		// and would otherwise receive null.
		context = this;
		// 初始化信息
		initialize();

		Intent intent = getIntent();
		if (intent != null) {
			// If there is no intent or no typeid extra, eventTypeId stays null, and the string
			// concatenation in loadUrl appends the text "null".
			eventTypeId = intent.getStringExtra("typeid");
		}
		loadingLayout = (LinearLayout) findViewById(R.id.ll_web_Card);
		webView = (WebView) findViewById(R.id.me_detail_wv);
		// 显示加载框
		loadingLayout.setVisibility(View.VISIBLE);
		// webView属性配置
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 设置UserAgent
		settings.setUserAgentString(settings.getUserAgentString() + " Nortatec");
		// The client is attached before loadUrl, so the first page's finish callback reaches it
		// and hides the overlay.
		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.loadUrl(detailUrl + eventTypeId);
	}

	/**
	 * 销毁Activity时,销毁webView
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed here after super.onDestroy, so its resources are released when
		// the page closes.
		desdroyWebView();
	}
}
