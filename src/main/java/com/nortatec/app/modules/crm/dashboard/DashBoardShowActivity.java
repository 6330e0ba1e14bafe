/*
 * Shows one CRM chart as a web page chosen by the integer requestCode the caller passes. onCreate
 * reads that code (0 when absent), titles the bar from it, enables JavaScript in the WebView,
 * makes sure the application-wide identity list is loaded, then appends the current identity's
 * sysid to the matching chart URL as the listuserid parameter and loads it. onDestroy detaches and
 * destroys the WebView. Pause and resume report page timing to MobclickAgent.
 */
package com.nortatec.app.modules.crm.dashboard;


import com.nortatec.app.global.application.QKYApplication;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.view.titlebar.AbTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 前台WebView加载图表，同时需要把当前用户id传给服务器端
 */
public class DashBoardShowActivity extends BaseActivity {
    private Context context;
    private AbTitleBar titleBar;
    /**
     * Defaults to 0, so a missing extra falls back to the funnel chart.
     */
    private int requestCode = 0;  //0:漏斗图 1:仪表图 2：时间折线图 3：Top10柱状图
    private String url;

    /**
     * Each constant ends with the listuserid= query key so the sysid can be appended directly; for
     * example, code 2 gives mobileUrl + "showLine?listuserid=" + sysid.
     */
    private static final String FUNNEL_URL = QKYHttpConfig.mobileUrl + "showFunnel?listuserid=";  //漏斗图加载URL
    private static final String GAUGE_URL = QKYHttpConfig.mobileUrl + "showGauge?listuserid=";    //仪表图加载URL
    private static final String LINE_URL = QKYHttpConfig.mobileUrl + "showLine?listuserid=";    //时间折线图加载URL
    private static final String BAR_URL = QKYHttpConfig.mobileUrl + "showBar?listuserid=";    //Top10柱状图加载URL

    @ViewInject(R.id.dashboard_show)
    private WebView webView;
    @ViewInject(R.id.rootlayout)
    private LinearLayout rootLayout;


    private void initialize() {
        titleBar = getTitleBar();
        //set title text
        switch (requestCode) {
            case 0:
                titleBar.setTitleText(R.string.sales_funnel);
                break;
            case 1:
                titleBar.setTitleText(R.string.sales_dashboard);
                break;
            case 2:
                titleBar.setTitleText(R.string.sales_trend);
                break;
            case 3:
                titleBar.setTitleText(R.string.sales_top_customer);
                break;
            // Codes outside 0-3 get the generic dashboard title, while onCreate's URL switch sends
            // them to the funnel chart.
            default:
                titleBar.setTitleText(R.string.crm_dashboard);
        }
        //set title background
        titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
        //set title style
        titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
        //set logo
        titleBar.setLogo(R.drawable.button_selector_back);

        ImageView addImageView = new ImageView(context);
        addImageView.setImageResource(R.drawable.title_bar_reight_bg);
        titleBar.addRightView(addImageView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_dashboard_show);
        ViewUtils.inject(this);

        context = this;
        //获取到使调用者requestCode使调用者能够区分每个图表并拼装成该图表的URL对应后台取数的URL
        Intent intent = this.getIntent();
        if (intent != null) {
            requestCode = intent.getIntExtra("requestCode", 0);
        }
        // initialize runs after requestCode is read because the title text depends on it.
        initialize();

        //进行Web加载准备工作
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps page navigation inside this WebView instead of handing
        // URLs to another app.
        webView.setWebViewClient(new DashBoardWebViewClient(this));

        // The identity list is cached on the application singleton; it is read from the local
        // database only when not yet cached, and later screens reuse the cached copy.
        if (QKYApplication.getInstance().identityList == null){
            QKYApplication.getInstance().identityList = DbUtil.getIdentityList(context);
        }

        // Both the list and its current identity must be present before the sysid can be read.
        if (QKYApplication.getInstance().identityList != null && QKYApplication.getInstance().identityList.getIdentity() != null) {
            //根据requestCode拼装URL地址加载相应的WEB内容
            switch (requestCode) {
                case 0:
                    url = FUNNEL_URL + QKYApplication.getInstance().identityList.getIdentity().getSysid();
                    break;
                case 1:
                    url = GAUGE_URL + QKYApplication.getInstance().identityList.getIdentity().getSysid();
                    break;
                case 2:
                    url = LINE_URL + QKYApplication.getInstance().identityList.getIdentity().getSysid();
                    break;
                case 3:
                    url = BAR_URL + QKYApplication.getInstance().identityList.getIdentity().getSysid();
                    break;
                default:
                    url = FUNNEL_URL + QKYApplication.getInstance().identityList.getIdentity().getSysid();
            }
        }

        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        /*
        *把WebView占用的资源在activity销毁时释放出来
        */
        rootLayout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("DashBoardShowActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("DashBoardShowActivity");
    }
}
