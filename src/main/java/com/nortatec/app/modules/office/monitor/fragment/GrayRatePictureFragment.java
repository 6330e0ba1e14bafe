/*
 * Shows the gray-rate analysis as a server web page in a WebView, with today, week and month
 * buttons like the chart version. loadWebPage builds the page URL from the logged-in user's userid
 * and listid and the current rangeType, then loads it. rangeType is static, so the chosen range
 * outlives this instance. When a new view is created, onViewCreated replays that choice through
 * the matching click handler. onCreate warns when no login is found, and loadWebPage then does
 * nothing.
 */
package com.nortatec.app.modules.office.monitor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 员工分析图表
 */
public class GrayRatePictureFragment extends BaseFragment {
	private Context context;
	public QKYApplication app;
	/**
	 * Static, so a range picked in one instance is the starting range of the next. The values are
	 * "0" today, "1" week and "2" month.
	 */
	private static String rangeType = "0";
	@ViewInject(R.id.ll_today)
	private LinearLayout todayLayout;
	@ViewInject(R.id.iv_today)
	private ImageView todayIcon;
	@ViewInject(R.id.tv_today)
	private TextView todayText;
	
	@ViewInject(R.id.ll_toweek)
	private LinearLayout weekLayout;
	@ViewInject(R.id.iv_toweek)
	private ImageView weekIcon;
	@ViewInject(R.id.tv_toweek)
	private TextView weekText;
	
	@ViewInject(R.id.ll_tomonth)
	private LinearLayout monthLayout;
	@ViewInject(R.id.iv_tomonth)
	private ImageView monthIcon;
	@ViewInject(R.id.tv_tomonth)
	private TextView monthText;
	
	//更新日期
	@ViewInject(R.id.tv_updatetime_year)
	private TextView updateDateText;
	//更新时间
	@ViewInject(R.id.tv_updatetime_hour)
	private TextView updateTimeText;
	
	/**
	 * web卡片
	 */
	LinearLayout webCardLayout;
	/**
	 * web浏览控件
	 */
	private WebView webView;
	/**
	 * 指定加载网页的路径
	 */
	Uri requestUri;
	
	/**
	 * Used as the page name for MobclickAgent in onResume and onPause.
	 */
	@Override
    public String getFragmentName() {
		return "GrayRatePictureFragment";
	}
	
	/**
	 * "MM-dd HH:mm" always formats to 11 characters. Positions 0 to 4 fill the date label and 6 to
	 * 10 fill the time label.
	 */
	@SuppressLint("SimpleDateFormat")
	private void updateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		String timeStr = sdf.format(new Date(System.currentTimeMillis()));
		updateDateText.setText(timeStr.substring(0, 5));
		updateTimeText.setText(timeStr.substring(6, 11));
	}
	
	/**
	 * Public refresh entry: reloads the page for the current rangeType and stamps the current
	 * time.
	 */
	public void getParameter() {
		loadWebPage();
		updateTime();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = GrayRatePictureFragment.this.getActivity();
		// The login is loaded from the database if the application has none yet. Without an
		// identity, a toast is shown here and loadWebPage later returns early.
		app = (QKYApplication) GrayRatePictureFragment.this.getActivity().getApplication();
		if (app.identityList == null) {
			// 查询数据库，是否已经登录过，成功即已登录
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList == null || app.identityList.getIdentity() == null) {
			AbToastUtil.showToast(context, R.string.login_user_error);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_grayrate, container, false);
		// The web card is forced visible whether or not a page will load.
		webCardLayout = (LinearLayout) view.findViewById(R.id.ll_web_Card);
		webView = (WebView) view.findViewById(R.id.me_detail_wv);
		webCardLayout.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The injection must come first, because updateTime and the click handlers use the
		// injected views.
		ViewUtils.inject(this, view);
		updateTime();
		// Week and month go through their click handlers, which restyle the buttons and load the
		// page. The today case only loads, leaving the buttons as the layout first draws them.
		if ("1".equals(rangeType)) {
			clickToweek(view);
		} else if ("2".equals(rangeType)) {
			clickTomonth(view);
		} else {
			loadWebPage();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getFragmentName()); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getFragmentName()); // 统计页面
	}
	
	/**
	 * 加载WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebPage() {
		// 未登录时无法拼出用户参数
		if (app.identityList == null || app.identityList.getIdentity() == null
				|| app.identityList.getSocial() == null) {
			// Needs the identity and the social part, since both userid and listid go into the
			// query.
			return;
		}
		// Query values are added through Uri.Builder, which encodes them.
		requestUri = Uri.parse(QKYHttpConfig.siteUrl + "oauth2/boss/getAnalysisMonitorDepartmentPage")
				.buildUpon()
				.appendQueryParameter("client_key", "1")
				.appendQueryParameter("client_secret", "1")
				.appendQueryParameter("userid", app.identityList.getIdentity().getUserid() )
				.appendQueryParameter("listid", app.identityList.getSocial().getListid())
				.appendQueryParameter("type", rangeType)
				.build();
		
		WebSettings webSettings = webView.getSettings();  
        webSettings.setJavaScriptEnabled(true);  
        // The page receives the WebView's default user agent with " Nortatec" appended.
        webSettings.setUserAgentString(webSettings.getUserAgentString()+" Nortatec");  
        // A new client is set on every load, replacing the one set before.
        webView.setWebViewClient(new GrayRatePictureWebViewClient(this));  
        webView.loadUrl(requestUri.toString()); 
	}
	
	/**
	 * Each range handler sets the static rangeType, marks its own button green and the other two
	 * gray, and reloads the page.
	 */
	@OnClick(R.id.ll_today)
	@SuppressLint("ResourceAsColor")
	private void clickToday(View view) {
		//点击今日改变样式
		rangeType = "0";
		todayLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
		todayIcon.setImageResource(R.drawable.icon_today_label_green);
		todayText.setTextColor(getResources().getColor(R.color.company_text));
		
		weekLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		weekIcon.setImageResource(R.drawable.icon_toweek_label);
		weekText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		
		monthLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		monthIcon.setImageResource(R.drawable.icon_tomonth_label);
		monthText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		loadWebPage();
	}
	
	@OnClick(R.id.ll_toweek)
	@SuppressLint("ResourceAsColor")
	private void clickToweek(View view) {
		//点击本周改变样式
		rangeType = "1";
		todayLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		todayIcon.setImageResource(R.drawable.icon_today_label);
		todayText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		
		weekLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
		weekIcon.setImageResource(R.drawable.icon_toweek_label_green);
		weekText.setTextColor(getResources().getColor(R.color.company_text));
		
		monthLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		monthIcon.setImageResource(R.drawable.icon_tomonth_label);
		monthText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		loadWebPage();
	}
	
	@OnClick(R.id.ll_tomonth)
	@SuppressLint("ResourceAsColor")
	private void clickTomonth(View view) {
		//点击本月改变样式
		rangeType = "2";
		todayLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		todayIcon.setImageResource(R.drawable.icon_today_label);
		todayText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		
		weekLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
		weekIcon.setImageResource(R.drawable.icon_toweek_label);
		weekText.setTextColor(getResources().getColor(R.color.text_color_company_gray));
		
		monthLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
		monthIcon.setImageResource(R.drawable.icon_tomonth_label_green);
		monthText.setTextColor(getResources().getColor(R.color.company_text));
		loadWebPage();
	}
	
	/**
	 * Destroys the WebView but keeps the reference, so loadWebPage and the click handlers must not
	 * run afterwards.
	 */
	public void desdroyWebView() {
		if (webView != null) {
			webView.destroy();
		}
	}
}
