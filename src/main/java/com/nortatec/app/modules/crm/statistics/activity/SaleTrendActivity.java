/*
 * Shows sales-trend data through three fragments (chance, agreement and return money) in one
 * container, switched by three header tabs. onCreate injects the tab views and stores context
 * before building the title bar, then either creates the fragments or, after recreation, finds the
 * restored ones by tag. Tab clicks go through onTabSelected, which hides every fragment, recolours
 * the three tabs and shows or lazily adds the chosen fragment in one transaction. onActivityResult
 * and selectDate find the fragments by tag and forward the call to each one that is attached.
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.crm.statistics.fragment.SaleTrendAgreementFragment;
import com.nortatec.app.modules.crm.statistics.fragment.SaleTrendChanceFragment;
import com.nortatec.app.modules.crm.statistics.fragment.SaleTrendReturnMoneyFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 客户统计 销售趋势
 *
 */

public class SaleTrendActivity extends BaseActivity {

	/**
	 * Set in onCreate before initTitleBar, which needs it to construct the right-hand ImageView.
	 */
	private Context context;
	private AbTitleBar titleBar;

	@ViewInject(R.id.tv_header_chance)
	private TextView chanceTab;

	@ViewInject(R.id.tv_header_agreement)
	private TextView agreementTab;

	@ViewInject(R.id.tv_header_backmoney)
	private TextView backMoneyTab;

	/**
	 * The fragment references may be null until initialize or the tag lookup in onCreate sets
	 * them; hideFragments and onTabSelected guard against that.
	 */
	private FragmentManager fragmentManager;
	private SaleTrendAgreementFragment agreementFragment;
	private SaleTrendReturnMoneyFragment returnMoneyFragment;
	private SaleTrendChanceFragment chanceFragment;

	/**
	 * Adds the three fragments to R.id.center_layout, each committed separately under a fixed tag.
	 * Because they share one container, all three are present at once until onTabSelected hides
	 * the ones not chosen.
	 */
	private void initialize() {

		agreementFragment = new SaleTrendAgreementFragment();
		fragmentManager.beginTransaction().add(R.id.center_layout, agreementFragment, "SaleTrendAgreementFragment").commit();

		returnMoneyFragment = new SaleTrendReturnMoneyFragment();
		fragmentManager.beginTransaction().add(R.id.center_layout, returnMoneyFragment, "SaleTrendReturnMoneyFragment").commit();

		chanceFragment = new SaleTrendChanceFragment();
		fragmentManager.beginTransaction().add(R.id.center_layout, chanceFragment, "SaleTrendChanceFragment").commit();

	}

	/**
	 * 隐藏掉所有的Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Skips fragments that do not exist yet; hiding keeps a fragment attached, so its view and
		// data survive a tab switch.
		if (agreementFragment != null) {
			transaction.hide(agreementFragment);
		}
		if (returnMoneyFragment != null) {
			transaction.hide(returnMoneyFragment);
		}
		if (chanceFragment != null) {
			transaction.hide(chanceFragment);
		}
	}

	private void initTitleBar() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.sale_trend);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);

		// The image is added only as decoration; this method attaches no listener to it.
		ImageView calanderImg = new ImageView(context);
		calanderImg.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(calanderImg);
	}

	/**
	 * Index mapping for onTabSelected: 0 chance, 1 agreement, 2 return money.
	 */
	@OnClick(R.id.tv_header_agreement)
	public void clickAgreementTab(View view) {
		onTabSelected(1);
	}

	@OnClick(R.id.tv_header_backmoney)
	public void clickBackMoneyTab(View view) {
		onTabSelected(2);
	}

	@OnClick(R.id.tv_header_chance)
	public void clickChanceTab(View view) {
		onTabSelected(0);
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		AbLogUtil.i("crmdebug", "ceshi requestCode "+requestCode);
		// Request code 1 is delivered to every attached fragment, whichever tab is visible; other
		// codes are handed to the base activity. Tag lookups return null for fragments that are
		// not attached, and those are skipped.
		switch (requestCode) {
		case 1:
			SaleTrendAgreementFragment agreeementFragment = (SaleTrendAgreementFragment) fragmentManager.findFragmentByTag("SaleTrendAgreementFragment");
			SaleTrendReturnMoneyFragment returnMoneyFragment = (SaleTrendReturnMoneyFragment) fragmentManager.findFragmentByTag("SaleTrendReturnMoneyFragment");
			SaleTrendChanceFragment chanceFragment = (SaleTrendChanceFragment) fragmentManager.findFragmentByTag("SaleTrendChanceFragment");
			if(agreeementFragment != null){
				agreeementFragment.onActivityResult(requestCode, resultCode, data);
			}
			if(returnMoneyFragment != null){
				returnMoneyFragment.onActivityResult(requestCode, resultCode, data);
			}
			if(chanceFragment != null){
				chanceFragment.onActivityResult(requestCode, resultCode, data);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_sale_trend);
		ViewUtils.inject(this);
		this.context = this;
		initTitleBar();
		fragmentManager = getSupportFragmentManager();
		// With no saved state the fragments are created fresh. Otherwise the fragment manager has
		// already re-added them, so creating them again would leave duplicates in the container;
		// the fields are only re-pointed at the restored instances.
		if (savedInstanceState == null) {
			initialize();
		} else {
			agreementFragment = (SaleTrendAgreementFragment) fragmentManager.findFragmentByTag("SaleTrendAgreementFragment");
			returnMoneyFragment = (SaleTrendReturnMoneyFragment) fragmentManager.findFragmentByTag("SaleTrendReturnMoneyFragment");
			chanceFragment = (SaleTrendChanceFragment) fragmentManager.findFragmentByTag("SaleTrendChanceFragment");
		}
		// 默认是第2页
		onTabSelected(1);
	}

	/**
	 * Ends the page record begun in onResume, using the same page name.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SaleTrendActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SaleTrendActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * 设置Tab按钮的选中状态
	 * 
	 * @param index
	 */
	public void onTabSelected(int index) {
		// The hides and the show or add share one transaction. An index outside 0 to 2 would hide
		// everything and change no tab style.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			chanceTab.setBackgroundResource(R.drawable.bg_sale_trend_header_left_pre);
			agreementTab.setBackgroundColor(context.getResources().getColor(R.color.white));
			backMoneyTab.setBackgroundResource(R.drawable.bg_sale_trend_header_right_normal);

			chanceTab.setTextColor(context.getResources().getColor(R.color.white));
			agreementTab.setTextColor(context.getResources().getColor(R.color.crm_trend_text_blue));
			backMoneyTab.setTextColor(context.getResources().getColor(R.color.crm_trend_text_blue));

			// If the field is still null the fragment is built and added; otherwise the already
			// attached, hidden instance is shown.
			if (chanceFragment == null) {
				chanceFragment = new SaleTrendChanceFragment();
				transaction.add(R.id.center_layout, chanceFragment, "SaleTrendChanceFragment");
			} else {
				transaction.show(chanceFragment);
			}
			break;

		case 1:
			chanceTab.setBackgroundResource(R.drawable.bg_sale_trend_header_left_normal);
			agreementTab.setBackgroundColor(context.getResources().getColor(R.color.crm_trend_blue));
			backMoneyTab.setBackgroundResource(R.drawable.bg_sale_trend_header_right_normal);

			chanceTab.setTextColor(context.getResources().getColor(R.color.crm_trend_text_blue));
			agreementTab.setTextColor(context.getResources().getColor(R.color.white));
			backMoneyTab.setTextColor(context.getResources().getColor(R.color.crm_trend_text_blue));

			if (agreementFragment == null) {
				agreementFragment = new SaleTrendAgreementFragment();
				transaction.add(R.id.center_layout, agreementFragment, "SaleTrendChanceFragment");
			} else {
				transaction.show(agreementFragment);
			}
			break;
		case 2:
			chanceTab.setBackgroundResource(R.drawable.bg_sale_trend_header_left_normal);
			agreementTab.setBackgroundColor(context.getResources().getColor(R.color.white));
			backMoneyTab.setBackgroundResource(R.drawable.bg_sale_trend_header_right_pre);

			chanceTab.setTextColor(context.getResources().getColor(R.color.crm_trend_text_blue));
			agreementTab.setTextColor(context.getResources().getColor(R.color.crm_trend_text_blue));
			backMoneyTab.setTextColor(context.getResources().getColor(R.color.white));

			if (returnMoneyFragment == null) {
				returnMoneyFragment = new SaleTrendReturnMoneyFragment();
				transaction.add(R.id.center_layout, returnMoneyFragment, "SaleTrendReturnMoneyFragment");
			} else {
				transaction.show(returnMoneyFragment);
			}
			break;
		}

		// Allows the commit even after onSaveInstanceState; the tab change is then not kept if the
		// activity is later restored.
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * Sends i to each of the three fragments currently attached, found by tag, so hidden tabs stay
	 * in step with the visible one; absent fragments are skipped.
	 */
	public void selectDate(int i){
		
		SaleTrendAgreementFragment agreeementFragment = (SaleTrendAgreementFragment) fragmentManager.findFragmentByTag("SaleTrendAgreementFragment");
		SaleTrendReturnMoneyFragment returnMoneyFragment = (SaleTrendReturnMoneyFragment) fragmentManager.findFragmentByTag("SaleTrendReturnMoneyFragment");
		SaleTrendChanceFragment chanceFragment = (SaleTrendChanceFragment) fragmentManager.findFragmentByTag("SaleTrendChanceFragment");
		if(agreeementFragment != null){
			agreeementFragment.selectDate(i);
		}
		if(returnMoneyFragment != null){
			returnMoneyFragment.selectDate(i);
		}
		if(chanceFragment != null){
			chanceFragment.selectDate(i);
		}
	}

}
