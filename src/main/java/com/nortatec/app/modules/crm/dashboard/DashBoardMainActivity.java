/*
 * Lists the CRM chart menu entries and opens the chart screen for whichever one is tapped. Each
 * click handler starts DashBoardShowActivity with an integer "requestCode" extra that picks the
 * chart: 0 funnel, 1 gauge, 2 time line, 3 Top10 bar. The handlers use the context field, which
 * onCreate sets before any click can arrive, and onCreate injects the click bindings before
 * building the title bar. Pause and resume report page start and end to MobclickAgent.
 */
package com.nortatec.app.modules.crm.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ab.view.titlebar.AbTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 前台统一在这里把每个模块对应的图表菜单列出来，点击时每个模块所需要加载的URL地址写在对应的DashBoardShowActivity中，
 * 通过requestCode区分，点击其中任何一个进入后另起加载图表任务
 */
public class DashBoardMainActivity extends BaseActivity {
    private AbTitleBar titleBar;
    private Context context;

    /**
     * Bound through ViewUtils.inject; code 1 selects the gauge URL and title on the show screen,
     * so these extra values must stay in step with its switch statements.
     */
    @OnClick(R.id.sales_dashboard_layout)
    public void clickSalesDashboard(View v) {
        Intent intent = new Intent(context, DashBoardShowActivity.class);
        intent.putExtra("requestCode", 1);
        startActivity(intent);
    }

    @OnClick(R.id.sales_funnel_layout)
    public void clickSalesFunnel(View v) {
        Intent intent = new Intent(context, DashBoardShowActivity.class);
        intent.putExtra("requestCode", 0);
        startActivity(intent);
    }

    @OnClick(R.id.sales_top_customer_layout)
    public void clickSalesTopCustomer(View v) {
        Intent intent = new Intent(context, DashBoardShowActivity.class);
        intent.putExtra("requestCode", 3);
        startActivity(intent);
    }

    @OnClick(R.id.sales_trend_layout)
    public void clickSalesTrend(View v) {
        Intent intent = new Intent(context, DashBoardShowActivity.class);
        intent.putExtra("requestCode", 2);
        startActivity(intent);
    }

    private void initialize() {
        titleBar = getTitleBar();
        //set title text
        titleBar.setTitleText(R.string.crm_dashboard);
        //set title background
        titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
        //titlebar title style
        titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
        //set logo
        titleBar.setLogo(R.drawable.button_selector_back);

        // The right-side image added to the title bar gets no click listener here.
        ImageView addImageView = new ImageView(context);
        addImageView.setImageResource(R.drawable.title_bar_reight_bg);
        titleBar.addRightView(addImageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_dashboard_main);
        // Injection must follow setAbContentView so the annotated handlers find their views in the
        // inflated layout.
        ViewUtils.inject(this);

        context = this;
        initialize();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("DashBoardMainActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("DashBoardMainActivity");
    }
}
