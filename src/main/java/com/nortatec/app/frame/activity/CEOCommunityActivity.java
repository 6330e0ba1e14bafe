/*
 * Shows a community web page in a WebView for the current user. onCreate finds the member id in
 * the application's cached identity list, and reads it from the local database when that cache is
 * empty. initView then binds the views, and setWebView turns on JavaScript, adds a user agent
 * suffix and custom clients, and loads baseUrl followed by the member id. The back button steps
 * through the WebView history before it closes the screen. File-chooser results for request code 1
 * go to fileUploadCallback.
 */
package com.nortatec.app.frame.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

public class CEOCommunityActivity extends BaseActivity {
	private WebView webView;//CEO社区视图
	private String memberId;
	LinearLayout webCardLayout;//CEO社区(包含标题)layout
	private Context context;//上下文
	/**
	 * 共同部分的地址，最后拼接成一个完整URL链接
	 * client_key：mobile token开放给第三方使用的标识符
	 * client_secret：mobile token 第三方调用密钥
	 * memberid：当前用户的ID
	 */
	private String baseUrl = QKYHttpConfig.mobileUrl + "login?client_key=1&client_secret=1&memberid=";

	/**
	 * 返回按钮点击监听方法
	 */
	@OnClick(R.id.title_bar_common_iv_left)
	public void clickBack(View view) {
		// Does nothing while webView is null, which is the case before initView has run.
		if(webView!=null){
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				finish(); 
			}
		}
	}
	/**
	 * 退出按钮点击监听方法
	 */
	@OnClick(R.id.title_bar_common_iv_right)
	public void clickExit(View view) {
		finish(); 
	}
	
	/**
	 * Holds one pending chooser answer. It is set to null after delivery, so the same callback
	 * never gets a second value.
	 */
	ValueCallback<Uri> fileUploadCallback;//文件选择回调
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (null != fileUploadCallback) {
				// A cancelled chooser or a missing Intent both give null. The null is still passed
				// on, so the page learns that no file was chosen.
				Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
				fileUploadCallback.onReceiveValue(result);
				fileUploadCallback = null;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ceo);
		ViewUtils.inject(this);

		context = this;
		IdentityList currentIdentityList = qkyApplication.identityList;
		//防止判断时，角色信息为空，去查找本地数据库
		if(currentIdentityList==null){
			qkyApplication.identityList = DbUtil.getIdentityList(context);
			currentIdentityList=qkyApplication.identityList;
		}
		// Both getIdentity and getSocial must be non-null. Otherwise memberId stays unset and a
		// toast is shown, but the page still loads below.
		if(currentIdentityList!=null&&currentIdentityList.getIdentity()!=null&&currentIdentityList.getSocial()!=null){
			memberId = currentIdentityList.getIdentity().getCeo_memberid();
		} else{
			AbToastUtil.showToast(context,R.string.login_user_error);
		}

		initView();
		setWebView();
		
	}
	
	/**
	 * 初始化界面参数
	 */
	private void initView(){
		webCardLayout=(LinearLayout) findViewById(R.id.ll_web_Card);
		webView =(WebView) findViewById(R.id.me_detail_wv);
		webCardLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 初始化webView，写明拼接好的URL
	 */
	private void setWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		String userAgent = webSettings.getUserAgentString();
		// Appending keeps the WebView's default user agent and adds an app marker that the server
		// can see.
		webSettings.setUserAgentString(userAgent + " Nortatec");
		webView.setWebViewClient(new CeoWebViewClient(CEOCommunityActivity.this));
		webView.setWebChromeClient(new CeoWebChromeClient(
				CEOCommunityActivity.this));
		webView.loadUrl(baseUrl+memberId);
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
		MobclickAgent.onPageEnd("CEOCommunityActivity"); 
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CEOCommunityActivity"); 
		MobclickAgent.onResume(this);
	}
}
