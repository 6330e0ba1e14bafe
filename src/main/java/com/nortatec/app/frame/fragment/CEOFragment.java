/*
 * Hosts a WebView for the CEO application page. onCreate resolves memberId from the application's
 * identity, loading it through DbUtil when it isn't cached, and shows a toast when no identity
 * exists. onCreateView turns on JavaScript, extends the user agent, attaches the clients and loads
 * the base URL; loadUrl reloads with memberId appended. onActivityResult hands a picked Uri to the
 * pending uploadCallback, and desdroyWebView releases the WebView.
 */
package com.nortatec.app.frame.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ab.util.AbToastUtil;
import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

public class CEOFragment extends Fragment {

	public QKYApplication app;
	/** 接收CEO信息 */
	private String memberId;
	private Context context;
	/** ceo申请地址 */
	private String ceoApplyUrl = QKYHttpConfig.siteUrl + "dreamhui/ceoapply/ceoapplyinfo";
	/** ceo申请界面 */
	private WebView webView;
	/** 展示ceo webview的layout */
	LinearLayout webCardLayout;
	
	public void desdroyWebView(){
		// webView is null until onCreateView has run, so the check lets this be called at any
		// time.
		if (webView != null) {
			webView.destroy();
		}
	}
	
	public void loadUrl(){
		// memberId is joined straight onto the base path with no separator.
		webView.loadUrl(ceoApplyUrl+""+memberId);
	}
	
	/**
	 * A pending upload callback; onActivityResult delivers one result to it and then clears it, so
	 * it fires once.
	 */
	ValueCallback<Uri> uploadCallback;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 1) {
			if (null != uploadCallback) {
				// Passes null when the pick was cancelled or returned no intent, and the data Uri
				// otherwise.
				Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
						: intent.getData();
				uploadCallback.onReceiveValue(result);
				uploadCallback = null;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		app = (QKYApplication) getActivity().getApplication();
		// Loads the identity from DbUtil only when the application has none cached.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		// With no identity, only the toast is shown and memberId stays null.
		if (app.identityList == null
				|| app.identityList.getIdentity() == null) {
			AbToastUtil.showToast(context, R.string.login_user_error);
		}
		else {
			memberId = app.getmIdentityList().getIdentity().getCeo_memberid();
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ceo, container, false);
		webCardLayout = (LinearLayout) view.findViewById(R.id.ll_web_Card);
		webView = (WebView) view.findViewById(R.id.me_detail_wv);
		webCardLayout.setVisibility(View.VISIBLE);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Adds " Nortatec" to the default user agent, so every request from this WebView carries
		// it.
		webSettings.setUserAgentString(webSettings.getUserAgentString()+" Nortatec");
		webView.setWebViewClient(new CEOWebViewClient(this));
		webView.setWebChromeClient(new CeoWebChromeClient(this));
		// Loads the base URL without memberId; loadUrl() is the path that appends it.
		webView.loadUrl(ceoApplyUrl);
		return view;
	}

	@Override
	public void onPause() {
		// onPageEnd here pairs with onPageStart in onResume, so Umeng counts the time the page is
		// visible.
		super.onPause();
		/** 友盟页面统计 */
		MobclickAgent.onPageEnd("CEOFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		/** 友盟页面统计 */
		MobclickAgent.onPageStart("CEOFragment");
	}
	
	
}
