/*
 * Hosts the help centre's four pages in a swipeable pager under a tab bar of four labels with
 * indicator views. Tab clicks and the "opentype" extra call onPageSelected to restyle the tabs and
 * then setCurrentItem to move the pager, while swipes reach onPageSelected through the pager's
 * listener, so the tab styling follows the page however it changes. Other buttons open
 * HelpSettingActivity and HelpSearchActivity; onResume and onPause report the page to
 * MobclickAgent.
 */
package com.nortatec.app.modules.set.help.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.office.apply.adapter.ApplyViewPagerAdapter;
import com.nortatec.app.modules.set.help.fragment.HelpCommonIssueFragment;
import com.nortatec.app.modules.set.help.fragment.HelpCrmTeachingFragment;
import com.nortatec.app.modules.set.help.fragment.HelpHomePageFragment;
import com.nortatec.app.modules.set.help.fragment.HelpWorkIntroductionFragment;
import com.nortatec.core.widget.HackyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 辅助系统的主页，带有viewpager的activity
 * 
 *
 */
public class SetMainHelpActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	private Context context;
	private List<Fragment> fragments;
	private ApplyViewPagerAdapter pagerAdapter;
	@ViewInject(R.id.viewpager)
	private HackyViewPager viewPager;
	//首页
	@ViewInject(R.id.tv_help_home_page)
	private TextView  homeTab;
	/**
	 * Each tab has a label and an indicator view; the selected tab's indicator is visible and the
	 * others are hidden.
	 */
	@ViewInject(R.id.view_help_home_page)
	private View homeIndicator;
	//工作指南
	@ViewInject(R.id.tv_work_introduction)
	private TextView workTab;
	@ViewInject(R.id.view_work_introduction)
	private View workIndicator;
	//产品使用指南
	@ViewInject(R.id.tv_crm_teaching)
	private TextView crmTab;
	@ViewInject(R.id.view_crm_teaching)
	private View crmIndicator;
	//常见问题
	@ViewInject(R.id.tv_common_issue)
	private TextView commonTab;
	@ViewInject(R.id.view_common_issue)
	private View commonIndicator;
	//判断是哪个fragment，还是默认选首页
	private String openType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_help_main);
		ViewUtils.inject(this);
		context = this;
		
		// 初始化页面
		fragments = new ArrayList<Fragment>();
		// The order of these adds fixes the page indices used everywhere else: 0 home, 1 work
		// introduction, 2 CRM teaching, 3 common issues.
		fragments.add(new HelpHomePageFragment());
		fragments.add(new HelpWorkIntroductionFragment());
		fragments.add(new HelpCrmTeachingFragment());
		fragments.add(new HelpCommonIssueFragment());
		pagerAdapter = new ApplyViewPagerAdapter(getSupportFragmentManager(), context, fragments);
		viewPager.setAdapter(pagerAdapter);
		// The activity itself listens, so swiping to a page restyles the tabs through
		// onPageSelected.
		viewPager.setOnPageChangeListener(this);
		Intent intent = getIntent();
		// opentype picks the starting page: "work" opens index 1, "crmteaching" 2 and "common" 3;
		// a missing or other value leaves the pager on index 0 without restyling, so the layout's
		// initial tab styling stays.
		if (intent != null) {
			openType = intent.getStringExtra("opentype");
			if (!TextUtils.isEmpty(openType)) {
				if ("work".equals(openType)) {
					onPageSelected(1);
					viewPager.setCurrentItem(1);
				} else if ("crmteaching".equals(openType)) {
					onPageSelected(2);
					viewPager.setCurrentItem(2);
				} else if ("common".equals(openType)) {
					// 常见问题
					onPageSelected(3);
					viewPager.setCurrentItem(3);
				} 
			}
		}
	}
	
	// *****界面相关的操作方法*****
	@OnClick(R.id.back)
	private void clickBack(View view) {
		finish();
	}
	
	@OnClick(R.id.ll_help_home_page)
	private void clickHelpHomePage(View view) {
		// onPageSelected is called directly because setCurrentItem on the page already shown does
		// not notify the listener, so the styling would not refresh; when the page does change the
		// listener applies the same styling again, which is harmless.
		onPageSelected(0);
		viewPager.setCurrentItem(0);
	}
	/**
	 * Opens the overlay on/off setting; no result comes back to this screen.
	 */
	@OnClick(R.id.onekey_setting)
	private void clickSetting(View view) {
		Intent intent = new Intent(context, HelpSettingActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.ll_work_introduction)
	private void clickWorkIntroduction(View view) {
		onPageSelected(1);
		viewPager.setCurrentItem(1);
	}
	@OnClick(R.id.ll_crm_teaching)
	private void clickCrmTeaching(View view) {
		onPageSelected(2);
		viewPager.setCurrentItem(2);
	}
	@OnClick(R.id.ll_common_issue)
	private void clickCommonIssue(View view) {
		onPageSelected(3);
		viewPager.setCurrentItem(3);
	}
	/**
	 * Opens keyword search over help articles.
	 */
	@OnClick(R.id.tv_help_search)
	private void clickSearch(View view){
		Intent intent = new Intent(SetMainHelpActivity.this, HelpSearchActivity.class);
		startActivity(intent);
	}

	// *****界面相关的操作方法*****

	// ******ViewPager OnPageChangeListener 的方法*****
	@Override
	public void onPageScrollStateChanged(int index) {
		
	}
	/**
	 * Scroll progress is not used; only onPageSelected updates the screen.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	/**
	 * Restyles the tab bar for index 0 to 3: the matching label gets bg_blue_task and its
	 * indicator shows, while the other three labels turn text_color_apply_gray with indicators
	 * gone. Example: index 2 highlights the CRM teaching tab and greys home, work and common
	 * issues.
	 */
	@Override
	public void onPageSelected(int index) {
		switch (index) {
		case 0: //选中首页，底下导航换颜色
			this.homeTab.setTextColor(this.getResources().getColor(R.color.bg_blue_task));
			this.homeIndicator.setVisibility(View.VISIBLE);
			this.workTab.setTextColor(this.getResources().getColor(R.color.text_color_apply_gray));
			this.workIndicator.setVisibility(View.GONE);
			this.crmTab.setTextColor(this.getResources().getColor(R.color.text_color_apply_gray));
			this.crmIndicator.setVisibility(View.GONE);
			this.commonTab.setTextColor(this.getResources().getColor(R.color.text_color_apply_gray));
			this.commonIndicator.setVisibility(View.GONE);
			break;
		case 1:
			this.homeTab.setTextColor(this.getResources().getColor(R.color.text_color_apply_gray));
			this.homeIndicator.setVisibility(View.GONE);
			this.workTab.setTextColor(this.getResources().getColor(R.color.bg_blue_task));
			this.workIndicator.setVisibility(View.VISIBLE);
			this.crmTab.setTextColor(this.getResources().getColor(R.color.text_color_apply_gray));
			this.crmIndicator.setVisibility(View.GONE);
			this.commonTab.setTextColor(this.getResources().getColor(R.color.text_color_apply_gray));
			this.commonIndicator.setVisibility(View.GONE);
			break;
		case 2:
			this.homeTab.setTextColor(this.getResources().getColor(R.color.text_color_apply_gray));
			this.homeIndicator.setVisibility(View.GONE);
			this.workTab.setTextColor(this.getResources().getColor(R.color.text_color_apply_gray));
			this.workIndicator.setVisibility(View.GONE);
			this.crmTab.setTextColor(this.getResources().getColor(R.color.bg_blue_task));
			this.crmIndicator.setVisibility(View.VISIBLE);
			this.commonTab.setTextColor(this.getResources().getColor(R.color.text_color_apply_gray));
			this.commonIndicator.setVisibility(View.GONE);
			break;
		case 3:
			this.homeTab.setTextColor(this.getResources().getColor(R.color.text_color_apply_gray));
			this.homeIndicator.setVisibility(View.GONE);
			this.workTab.setTextColor(this.getResources().getColor(R.color.text_color_apply_gray));
			this.workIndicator.setVisibility(View.GONE);
			this.crmTab.setTextColor(this.getResources().getColor(R.color.text_color_apply_gray));
			this.crmIndicator.setVisibility(View.GONE);
			this.commonTab.setTextColor(this.getResources().getColor(R.color.bg_blue_task));
			this.commonIndicator.setVisibility(View.VISIBLE);
			break;
		// Indexes outside 0 to 3 leave the tab bar unchanged; the adapter holds only four
		// fragments.
		default:
			
			break;
		}
	}
	// ******生命周期中使用的方法*****
	@Override
	protected void onPause() {
		// Ends the page span begun in onResume under the same name, so the two strings must match.
		super.onPause();
		MobclickAgent.onPageEnd("SetMainHelpActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SetMainHelpActivity");
		MobclickAgent.onResume(this);
	}
}
