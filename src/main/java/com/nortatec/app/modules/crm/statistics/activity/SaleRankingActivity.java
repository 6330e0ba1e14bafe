/*
 * Hosts three sales-ranking fragments (chance, agreement and return money) stacked in one
 * container, switched by three header tabs. onCreate injects views and sets context before the
 * title bar and tabs are touched. On a first launch it adds all three fragments under fixed tags;
 * on recreation it recovers the instances the fragment manager restored under those tags. Every
 * tab click goes through onTabSelected, which hides all fragments, restyles the tabs and shows the
 * chosen one in one transaction. The same tags let onActivityResult and selectDate find whichever
 * fragments are attached and forward the call to each.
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
import com.nortatec.app.modules.crm.statistics.fragment.SaleRankingAgreeementFragment;
import com.nortatec.app.modules.crm.statistics.fragment.SaleRankingChanceFragment;
import com.nortatec.app.modules.crm.statistics.fragment.SaleRankingReturnMoneyFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 客户统计 销售排名
 *
 */

public class SaleRankingActivity extends BaseActivity {

	/**
	 * Assigned in onCreate before initTitleBar runs, because the title bar's right image view is
	 * built from it.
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
	 * The fragment fields stay null until initialize or the tag lookup in onCreate fills them,
	 * which is why hideFragments and onTabSelected check them for null.
	 */
	private FragmentManager fragmentManager;
	private SaleRankingAgreeementFragment agreementFragment;
	private SaleRankingReturnMoneyFragment returnMoneyFragment;
	private SaleRankingChanceFragment chanceFragment;

	/**
	 * Each fragment goes into R.id.center_layout in its own committed transaction, under a fixed
	 * tag that later lookups depend on. All three sit in the same container at once, so
	 * onTabSelected must hide the others for only one to be visible.
	 */
	private void initialize() {

		agreementFragment = new SaleRankingAgreeementFragment();
		fragmentManager.beginTransaction().add(R.id.center_layout, agreementFragment, "SaleRankingAgreeementFragment").commit();

		chanceFragment = new SaleRankingChanceFragment();
		fragmentManager.beginTransaction().add(R.id.center_layout, chanceFragment, "SaleRankingChanceFragment").commit();

		returnMoneyFragment = new SaleRankingReturnMoneyFragment();
		fragmentManager.beginTransaction().add(R.id.center_layout, returnMoneyFragment, "SaleRankingReturnMoneyFragment").commit();

	}

	/**
	 * 隐藏掉所有的Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks let this run before any fragment exists; a hidden fragment stays
		// attached and keeps its state.
		if (agreementFragment != null) {
			transaction.hide(agreementFragment);
		}
		if (chanceFragment != null) {
			transaction.hide(chanceFragment);
		}
		if (returnMoneyFragment != null) {
			transaction.hide(returnMoneyFragment);
		}
	}

	private void initTitleBar() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.sale_ranking);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);

		// The right-hand image only decorates the bar; no click handler is attached to it here.
		ImageView calanderImg = new ImageView(context);
		calanderImg.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(calanderImg);
	}

	/**
	 * Tab indices used by onTabSelected: 0 is the chance tab, 1 the agreement tab and 2 the
	 * return-money tab.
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
		// Only request code 1 is fanned out to the fragments; any other code goes to the base
		// activity. The fragments are looked up by tag rather than taken from the fields, and one
		// that is not attached is skipped. A result therefore reaches every attached fragment,
		// whichever tab is showing.
		switch (requestCode) {
		case 1:
			SaleRankingAgreeementFragment agreeementFragment = (SaleRankingAgreeementFragment) fragmentManager.findFragmentByTag("SaleRankingAgreeementFragment");
			SaleRankingReturnMoneyFragment returnMoneyFragment = (SaleRankingReturnMoneyFragment) fragmentManager.findFragmentByTag("SaleRankingReturnMoneyFragment");
			SaleRankingChanceFragment chanceFragment = (SaleRankingChanceFragment) fragmentManager.findFragmentByTag("SaleRankingChanceFragment");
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
		// A null bundle means a fresh start, so the fragments are created here. After recreation
		// the fragment manager has already restored them under the same tags, so they are only
		// looked up; adding new ones would stack duplicates in the container.
		if (savedInstanceState == null) {
			initialize();
		} else {
			agreementFragment = (SaleRankingAgreeementFragment) fragmentManager.findFragmentByTag("SaleRankingAgreeementFragment");
			chanceFragment = (SaleRankingChanceFragment) fragmentManager.findFragmentByTag("SaleRankingChanceFragment");
			returnMoneyFragment = (SaleRankingReturnMoneyFragment) fragmentManager.findFragmentByTag("SaleRankingReturnMoneyFragment");
		}
		// Runs on both paths, so the agreement tab is selected and every other fragment, restored
		// ones included, is hidden.
		onTabSelected(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd here pairs with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("SaleRankingActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SaleRankingActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * 设置Tab按钮的选中状态
	 * 
	 * @param index
	 */
	public void onTabSelected(int index) {
		// All hides, plus the show or add for the chosen tab, go into one transaction, so the
		// switch applies as a single step. An index other than 0, 1 or 2 hides every fragment and
		// leaves the tab styles unchanged.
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

			// A null field means the fragment was never created or was not found by tag, so a new
			// one is added under the usual tag; otherwise the hidden instance is shown again.
			if (chanceFragment == null) {
				chanceFragment = new SaleRankingChanceFragment();
				transaction.add(R.id.center_layout, chanceFragment, "SaleRankingChanceFragment");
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
				agreementFragment = new SaleRankingAgreeementFragment();
				transaction.add(R.id.center_layout, agreementFragment, "SaleRankingAgreeementFragment");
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
				returnMoneyFragment = new SaleRankingReturnMoneyFragment();
				transaction.add(R.id.center_layout, returnMoneyFragment, "SaleRankingReturnMoneyFragment");
			} else {
				transaction.show(returnMoneyFragment);
			}
			break;
		}

		// commitAllowingStateLoss does not throw when the activity state has already been saved,
		// but in that case the switch may be lost when the activity is restored.
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * Passes i unchanged to each attached fragment found by tag, so all three follow the same date
	 * choice whichever tab is visible; fragments not attached are skipped.
	 */
	public void selectDate(int i){
		
		SaleRankingAgreeementFragment agreeementFragment = (SaleRankingAgreeementFragment) fragmentManager.findFragmentByTag("SaleRankingAgreeementFragment");
		SaleRankingReturnMoneyFragment returnMoneyFragment = (SaleRankingReturnMoneyFragment) fragmentManager.findFragmentByTag("SaleRankingReturnMoneyFragment");
		SaleRankingChanceFragment chanceFragment = (SaleRankingChanceFragment) fragmentManager.findFragmentByTag("SaleRankingChanceFragment");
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
