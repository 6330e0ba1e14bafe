/*
 * Hosts three application forms in a swipeable pager and keeps a row of three text tabs, each with
 * an indicator bar, in step with the visible page. Page 0 is ApplyTravelFragment, 1 is
 * ApplyLeaveFragment and 2 is ApplyOtherFragment. The tab clicks and onPageSelected apply the same
 * highlight for each index, so a click and a swipe leave the tabs looking the same. The title
 * bar's right button opens ApplyListActivity.
 */
package com.nortatec.app.modules.office.apply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.office.apply.adapter.ApplyViewPagerAdapter;
import com.nortatec.app.modules.office.apply.fragment.ApplyLeaveFragment;
import com.nortatec.app.modules.office.apply.fragment.ApplyOtherFragment;
import com.nortatec.app.modules.office.apply.fragment.ApplyTravelFragment;
import com.nortatec.core.widget.HackyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/** 
* @description 创建申请
*/
public class ApplyMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	
	/**
	 * The pager and the tab and indicator views below are injected by ViewUtils.inject in
	 * onCreate, so none of them can be used before that call.
	 */
	@ViewInject(R.id.apply_viewpager)
	private HackyViewPager viewPager;
	
	@ViewInject(R.id.tv_apply)
	private TextView applyTab;
	@ViewInject(R.id.tv_apply_view)
	private View applyIndicator;
	
	@ViewInject(R.id.tv_travel)
	private TextView travelTab;
	@ViewInject(R.id.tv_travel_view)
	private View travelIndicator;
	
	@ViewInject(R.id.tv_other)
	private TextView otherTab;
	@ViewInject(R.id.tv_other_view)
	private View otherIndicator;
	
	private ApplyViewPagerAdapter pagerAdapter;
	/**
	 * The order of this list fixes the page indexes that the tab handlers and onPageSelected rely
	 * on.
	 */
	private List<Fragment> fragments;
	private Context context;
	
	/**
	 * Set only by the tab click handlers, so a swipe does not change it.
	 */
	private int currentIndex = 0;
	
	/**
	 * The tv_apply tab maps to page 1, not page 0; the travel tab is page 0.
	 */
	@OnClick(R.id.tv_apply)
	public void onApplyClick(View view){
		currentIndex = 1;
		viewPager.setCurrentItem(1);
		// The highlight is set here directly rather than left to onPageSelected. The three click
		// handlers differ only in which tab gets the blue color and the visible indicator.
		applyTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
		applyIndicator.setVisibility(View.VISIBLE);
		travelTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
		travelIndicator.setVisibility(View.GONE);
		otherTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
		otherIndicator.setVisibility(View.GONE);
	}
	
	@OnClick(R.id.tv_travel)
	public void onTravelClick(View view){
		currentIndex = 0;
		viewPager.setCurrentItem(0);
		applyTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
		applyIndicator.setVisibility(View.GONE);
		travelTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
		travelIndicator.setVisibility(View.VISIBLE);
		otherTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
		otherIndicator.setVisibility(View.GONE);
	}
	
	@OnClick(R.id.tv_other)
	public void onOtherClick(View view){
		currentIndex = 2;
		viewPager.setCurrentItem(2);
		applyTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
		applyIndicator.setVisibility(View.GONE);
		travelTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
		travelIndicator.setVisibility(View.GONE);
		otherTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
		otherIndicator.setVisibility(View.VISIBLE);
	}
	
	/** 返回 */
	@OnClick(R.id.bt_apply_list_main_back)
	public void clickBack(View v){
		// Closes this screen without passing a result.
		finish();
	}
	
	/** 申请列表*/
	@OnClick(R.id.bt_apply_list_main_right)
	public void clickTitleRight(View v){
		// Opened with plain startActivity, so no result comes back to this screen.
		Intent intent = new Intent(context,ApplyListActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_apply_main);
		ViewUtils.inject(this);
		context = this;
		
		fragments = new ArrayList<Fragment>();
		fragments.add(new ApplyTravelFragment());
		fragments.add(new ApplyLeaveFragment());
		fragments.add(new ApplyOtherFragment());
		
		// The adapter is given the list itself, so all fragments must be added before this line.
		pagerAdapter = new ApplyViewPagerAdapter(getSupportFragmentManager(), context, fragments);
		viewPager.setAdapter(pagerAdapter);
		// This activity is its own page listener, and only onPageSelected does any work.
		viewPager.setOnPageChangeListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ApplyMainActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// Page timing is reported to the analytics agent under this class name, paired with the
		// onPageEnd call in onPause.
		super.onResume();
		MobclickAgent.onPageStart("ApplyMainActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Position 0 highlights the travel tab, 1 the apply tab and 2 the other tab, matching the
		// click handlers; any other position changes nothing.
		switch (position){
			case 0 :
				applyTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
				applyIndicator.setVisibility(View.GONE);
				travelTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
				travelIndicator.setVisibility(View.VISIBLE);
				otherTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
				otherIndicator.setVisibility(View.GONE);
				break ;
			case 1 :
				applyTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
				applyIndicator.setVisibility(View.VISIBLE);
				travelTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
				travelIndicator.setVisibility(View.GONE);
				otherTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
				otherIndicator.setVisibility(View.GONE);
				break ;
			case 2 :
				applyTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
				applyIndicator.setVisibility(View.GONE);
				travelTab.setTextColor(getResources().getColor(R.color.text_color_home_black));
				travelIndicator.setVisibility(View.GONE);
				otherTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
				otherIndicator.setVisibility(View.VISIBLE);
				break ;
			default :
				break ;
		}
	}
}
