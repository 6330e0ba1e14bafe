/*
 * Shows the full text of one bulletin as scrollable HTML, under the same title bar as the list
 * screen. The text arrives in the content extra. onCreate sets the layout, injects the views and
 * builds the title bar, then reads the extra and renders it.
 */
package com.nortatec.app.modules.office.bulletin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.titlebar.AbTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 公告详情界面
 *
 */
public class BulletinDetailActivity extends BaseActivity {
	private AbTitleBar titleBar;
	private Context context;
	@ViewInject(R.id.bulletin_content)
	private TextView contentView;
	private String content;

	/**
	 * Builds the title bar; it needs context, so it runs after context is set in onCreate.
	 */
	private void initialize() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.bulletin);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(this.getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView moreView = new ImageView(context);
		moreView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(moreView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_bulletin_detail);
		ViewUtils.inject(this);
        context = this;
        initialize();
        
        Intent intent = getIntent();
        if(intent != null) {
            content = intent.getStringExtra("content");
            // With no text in the extra, the method returns early and the content view keeps its
            // layout default.
            if(TextUtils.isEmpty(content)) {
                return;
            }
        }
        // The movement method lets long content scroll inside the TextView; Html.fromHtml turns
        // the stored markup into styled text.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setText(Html.fromHtml(content));
	}
	
	/**
	 * 下面是用于统计Activity跳转次数的代码
	 * */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BulletinDetailActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BulletinDetailActivity");
		MobclickAgent.onResume(this);
	}
}
