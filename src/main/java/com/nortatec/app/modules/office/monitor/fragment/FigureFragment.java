/*
 * Shows a department analysis web page in a WebView, with today, week and month tabs that pick the
 * period sent to the server. onCreate makes sure the application holds identity data, loading it
 * from the database if needed. onCreateView inflates the layout and finds the WebView, and
 * onViewCreated injects the annotated views and click handlers, shows the refresh time and
 * reapplies the selected tab. Each tab handler stores "0", "1" or "2" in the static type field,
 * restyles the three tabs and reloads the page. Because type is static, the last tab chosen is
 * shared by every instance and is restored when the view is rebuilt.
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

public class FigureFragment extends BaseFragment {

    // 上下文
    private Context context;
    /**
     * Application object whose identityList supplies the user and list ids for the page URL.
     */
    public QKYApplication app;
    // 数据参数
    private static String type = "0";
    /**
     * The fields marked ViewInject stay null until ViewUtils.inject runs in onViewCreated.
     */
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
    @ViewInject(R.id.tv_updatetime_year)
    private TextView updateYearText;
    @ViewInject(R.id.tv_updatetime_hour)
    private TextView updateHourText;
    // 数据加载参数
    Uri url;
    /**
     * Container of the WebView, made visible in onCreateView.
     */
    LinearLayout webCard;
    // 控件
    private WebView webView;


    @Override
    public String getFragmentName() {
        return "FigureFragment";
    }

    /**
     * 重新加载页面并刷新更新时间
     */
    public void getParameter() {
        // Public entry for a refresh: reloads the page for the current type, then stamps the new
        // time.
        loadData();
        showUpdateTime();
    }

    /**
     * WEB原生化模式加载
     */
    private void loadData() {
        // The URL is rebuilt from the current type on every call. Nothing is loaded when the
        // identity is missing, because onCreate only shows a toast then; the social part of
        // app.identityList must be non-null here.
        if (app.identityList == null || app.identityList.getIdentity() == null) {
            return;
        }
        // The type parameter is the tab code: "0" for today, "1" for week, "2" for month.
        url = Uri.parse(QKYHttpConfig.siteUrl + "oauth2/boss/getAnalysisMonitorDepartmentPage").buildUpon()
                .appendQueryParameter("client_key", "1")
                .appendQueryParameter("client_secret", "1")
                .appendQueryParameter("userid", app.identityList.getIdentity().getUserid())
                .appendQueryParameter("listid", app.identityList.getSocial().getListid())
                .appendQueryParameter("type", type)
                .build();
        // The settings and a new client bound to this fragment are applied again on every load.
        WebSettings settings = webView.getSettings();
        // 设置开启javascript脚本 WebView默认不支持JavaScript请求
        settings.setJavaScriptEnabled(true);
        // 设置浏览器代理参数
        settings.setUserAgentString(settings.getUserAgentString() + " Nortatec");
        webView.setWebViewClient(new FigureWebViewClient(this));
        webView.loadUrl(url.toString());
    }

    /**
     * 显示更新时间
     */
    private void showUpdateTime() {
        // The formatted text is always 11 characters: month and day in 0–4, a space at 5, and hour
        // and minute in 6–10, which the two substrings split.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        updateYearText.setText(str.substring(0, 5));
        updateHourText.setText(str.substring(6, 11));
    }

    /**
     * Only the clicked tab gets the green background, icon and text colour, and the other two are
     * set back to gray before the page reloads.
     */
    @SuppressLint("ResourceAsColor")
    @OnClick(R.id.ll_today)
    private void clickToday(View view) {
        type = "0";
        todayLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
        todayIcon.setImageResource(R.drawable.icon_today_label_green);
        todayText.setTextColor(getResources().getColor(R.color.company_text));

        weekLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
        weekIcon.setImageResource(R.drawable.icon_toweek_label);
        weekText.setTextColor(getResources().getColor(R.color.text_color_company_gray));

        monthLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
        monthIcon.setImageResource(R.drawable.icon_tomonth_label);
        monthText.setTextColor(getResources().getColor(R.color.text_color_company_gray));

        loadData();
    }

    @SuppressLint("ResourceAsColor")
    @OnClick(R.id.ll_toweek)
    private void clickToweek(View view) {
        // Week tab: type "1", week styled green, then reload.
        type = "1";
        todayLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
        todayIcon.setImageResource(R.drawable.icon_today_label);
        todayText.setTextColor(getResources().getColor(R.color.text_color_company_gray));

        weekLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
        weekIcon.setImageResource(R.drawable.icon_toweek_label_green);
        weekText.setTextColor(getResources().getColor(R.color.company_text));

        monthLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
        monthIcon.setImageResource(R.drawable.icon_tomonth_label);
        monthText.setTextColor(getResources().getColor(R.color.text_color_company_gray));

        loadData();
    }

    @SuppressLint("ResourceAsColor")
    @OnClick(R.id.ll_tomonth)
    private void clickTomonth(View view) {
        // Month tab: type "2", month styled green, then reload.
        type = "2";
        todayLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
        todayIcon.setImageResource(R.drawable.icon_today_label);
        todayText.setTextColor(getResources().getColor(R.color.text_color_company_gray));

        weekLayout.setBackgroundResource(R.drawable.company_select_address_back_gray);
        weekIcon.setImageResource(R.drawable.icon_toweek_label);
        weekText.setTextColor(getResources().getColor(R.color.text_color_company_gray));

        monthLayout.setBackgroundResource(R.drawable.company_select_address_back_green);
        monthIcon.setImageResource(R.drawable.icon_tomonth_label_green);
        monthText.setTextColor(getResources().getColor(R.color.company_text));

        loadData();
    }

    /**
     * 释放WebView
     */
    public void desdroyWebView() {
        // The WebView exists only after onCreateView, so the null check covers a call made before
        // the view is built.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        app = ((QKYApplication) getActivity().getApplication());
        // The identity is cached on the application and read from the database only when it is
        // missing.
        if (app.identityList == null) {
            app.identityList = DbUtil.getIdentityList(context);
        }
        // Only a toast is shown; the fragment keeps running, and loadData later returns without
        // loading.
        if (app.identityList == null || app.identityList.getIdentity() == null) {
            // 错误的个人身份信息
            AbToastUtil.showToast(context, R.string.login_user_error);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_figture, container, false);
        webCard = (LinearLayout) view.findViewById(R.id.ll_web_Card);  // 放置LinearLayout中
        webView = (WebView) view.findViewById(R.id.me_detail_wv);

        //设置控件可见
        webCard.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session started in onResume, using the same page name.
        MobclickAgent.onPageEnd("FigureFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FigureFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: the tab handlers and showUpdateTime use the injected views, and the
        // OnClick bindings are set up here.
        ViewUtils.inject(this, view);
        showUpdateTime();
        // The week and month handlers restyle the tabs and load data themselves; for "0" only
        // loadData runs and the tab styles are not reapplied.
        if ("1".equals(type)) {
            clickToweek(view);
        } else if ("2".equals(type)) {
            clickTomonth(view);
        } else {
            loadData();
        }
    }
}
