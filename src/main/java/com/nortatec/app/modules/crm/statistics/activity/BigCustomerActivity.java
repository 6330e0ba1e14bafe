/*
 * Shows big-customer statistics as three tabs over one container: chance (index 0), agreement (1)
 * and return money (2). Each tab is a fragment found under a fixed tag. onCreate either adds all
 * three fragments or, after a restore, finds the ones the FragmentManager rebuilt. It then calls
 * onTabSelected, which hides every fragment, restyles the tab headers and shows the chosen one.
 * Activity results with request code 1 and date selections go to every fragment that is currently
 * registered, visible or not.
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
import com.nortatec.app.modules.crm.statistics.fragment.BigCustomerAgreementFragment;
import com.nortatec.app.modules.crm.statistics.fragment.BigCustomerChanceFragment;
import com.nortatec.app.modules.crm.statistics.fragment.BigCustomerReturnMoneyFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 大客户统计
 */
public class BigCustomerActivity extends BaseActivity {

	/**
	 * Holds the activity itself; set in onCreate before initTitleBar and onTabSelected use it for
	 * views and resources.
	 */
	private Context context;
	@ViewInject(R.id.tv_header_chance)
	private TextView chanceTab;
	@ViewInject(R.id.tv_header_agreement)
	private TextView agreementTab;
	@ViewInject(R.id.tv_header_backmoney)
	private TextView backMoneyTab;
	private AbTitleBar titleBar;

	private FragmentManager fragmentManager;
	/**
	 * Each fragment field stays null until initialize or onTabSelected creates the fragment, or
	 * onCreate finds it again by tag after a restore.
	 */
	private BigCustomerAgreementFragment agreementFragment;
	private BigCustomerChanceFragment chanceFragment;
	private BigCustomerReturnMoneyFragment returnMoneyFragment;

	/**
	 * Adds all three fragments to center_layout, each in its own transaction, on a fresh start
	 * only. The tag strings here must match the ones in onCreate, onActivityResult, selectDate and
	 * onTabSelected, or those lookups return null and the fragment is skipped or added a second
	 * time.
	 */
	private void initialize() {
		agreementFragment = new BigCustomerAgreementFragment();
		fragmentManager.beginTransaction().add(R.id.center_layout, agreementFragment, "BigCustomerAgreementFragment")
				.commit();
		chanceFragment = new BigCustomerChanceFragment();
		fragmentManager.beginTransaction().add(R.id.center_layout, chanceFragment, "BigCustomerChanceFragment")
				.commit();
		returnMoneyFragment = new BigCustomerReturnMoneyFragment();
		fragmentManager.beginTransaction().add(R.id.center_layout, returnMoneyFragment, "BigCustomerReturnMoneyFragment")
				.commit();
	}

	/**
	 * 隐藏所有已创建的 Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks let this run before any fragment exists. It only queues hides on the
		// caller's transaction; the caller commits.
		if (agreementFragment != null)
			transaction.hide(agreementFragment);
		if (chanceFragment != null)
			transaction.hide(chanceFragment);
		if (returnMoneyFragment != null)
			transaction.hide(returnMoneyFragment);
	}

	/**
	 * 初始化头部
	 */
	private void initTitleBar() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.big_customer);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));

		titleBar.setLogo(R.drawable.button_selector_back);

		// Adds the right-hand image to the title bar with no click handler attached.
		ImageView backImage = new ImageView(context);
		backImage.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(backImage);
	}

	@OnClick(R.id.tv_header_agreement)
	public void clickAgreementTab(View v) {
		// Index 1 selects the agreement tab; the click handlers map chance to 0 and return money
		// to 2.
		onTabSelected(1);
	}

	@OnClick(R.id.tv_header_backmoney)
	public void clickBackMoneyTab(View v) {
		onTabSelected(2);
	}

	@OnClick(R.id.tv_header_chance)
	public void clickChanceTab(View v) {
		onTabSelected(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AbLogUtil.i("yinyin", "ceshi requestCode " + requestCode);
		// Only request code 1 is sent to the fragments, and each of the three tags is tried so
		// every registered fragment receives it. Any other code goes to the base class unchanged.
		switch (requestCode) {
		case 1:
			BigCustomerAgreementFragment baf = (BigCustomerAgreementFragment) fragmentManager
					.findFragmentByTag("BigCustomerAgreementFragment");
			BigCustomerReturnMoneyFragment bmf = (BigCustomerReturnMoneyFragment) fragmentManager
					.findFragmentByTag("BigCustomerReturnMoneyFragment");
			BigCustomerChanceFragment bcf = (BigCustomerChanceFragment) fragmentManager
					.findFragmentByTag("BigCustomerChanceFragment");
			if (baf != null) {
				baf.onActivityResult(requestCode, resultCode, data);
			}
			if (bmf != null) {
				bmf.onActivityResult(requestCode, resultCode, data);
			}
			if (bcf != null) {
				bcf.onActivityResult(requestCode, resultCode, data);
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_sale_trend);
		ViewUtils.inject(this);
		context = this;
		initTitleBar();
        
		fragmentManager = getSupportFragmentManager();
		// A saved state means the FragmentManager restored the fragments under their tags, so they
		// are looked up instead of added again. A restored layout would otherwise hold duplicates.
		if (savedInstanceState == null) {
			initialize();
		} else {
			agreementFragment = (BigCustomerAgreementFragment) fragmentManager
					.findFragmentByTag("BigCustomerAgreementFragment");
			chanceFragment = (BigCustomerChanceFragment) fragmentManager
					.findFragmentByTag("BigCustomerChanceFragment");
			returnMoneyFragment = (BigCustomerReturnMoneyFragment) fragmentManager
					.findFragmentByTag("BigCustomerReturnMoneyFragment");
		}
		// Always opens on the agreement tab, even after a restore.
		onTabSelected(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page-end call here and the page-start call in onResume share the same page name, so
		// each visit is recorded as one page view.
		MobclickAgent.onPageEnd("BigCustomerActivity"); 
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BigCustomerActivity" );
		MobclickAgent.onResume(this);
	}

	/**
	 * Hides all fragments in a single transaction, then shows only the chosen one. The selected
	 * header gets white text on the highlighted background, and the other two get blue text on
	 * their normal backgrounds.
	 */
	public void onTabSelected(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		hideFragments(ft);

		// An index outside 0–2 leaves every fragment hidden and the header styles unchanged.
		switch (index) {
		case 0:
			chanceTab.setBackgroundResource(R.drawable.bg_sale_trend_header_left_pre);
			agreementTab.setBackgroundColor(context.getResources().getColor(R.color.white));
			backMoneyTab.setBackgroundResource(R.drawable.bg_sale_trend_header_right_normal);
			chanceTab.setTextColor(context.getResources().getColor(R.color.white));
			agreementTab.setTextColor(context.getResources().getColor(R.color.crm_trend_text_blue));
			backMoneyTab.setTextColor(context.getResources().getColor(R.color.crm_trend_text_blue));
			// The field is null here only if the fragment was never added or restored. It is then
			// created and added with the same tag that the lookups use.
			if (chanceFragment == null) {
				chanceFragment = new BigCustomerChanceFragment();
				ft.add(R.id.center_layout, chanceFragment, "BigCustomerChanceFragment");
			} else {
				ft.show(chanceFragment);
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
				agreementFragment = new BigCustomerAgreementFragment();
				ft.add(R.id.center_layout, agreementFragment, "BigCustomerAgreementFragment");
			} else {
				ft.show(agreementFragment);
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
				returnMoneyFragment = new BigCustomerReturnMoneyFragment();
				ft.add(R.id.center_layout, returnMoneyFragment, "BigCustomerReturnMoneyFragment");
			} else {
				ft.show(returnMoneyFragment);
			}
			break;
		default:
			break;
		}
		// Allowing state loss lets the commit go through even if it runs after the state has been
		// saved, where a plain commit would throw.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Forwards the tab value to every fragment registered under the three tags, so all of them
	 * receive the same date choice, not just the visible one.
	 */
	public void selectDate(int tab) {
		BigCustomerAgreementFragment baf = (BigCustomerAgreementFragment) fragmentManager
				.findFragmentByTag("BigCustomerAgreementFragment");
		BigCustomerReturnMoneyFragment bmf = (BigCustomerReturnMoneyFragment) fragmentManager
				.findFragmentByTag("BigCustomerReturnMoneyFragment");
		BigCustomerChanceFragment bcf = (BigCustomerChanceFragment) fragmentManager
				.findFragmentByTag("BigCustomerChanceFragment");
		if (baf != null) {
			baf.selectDate(tab);
		}
		if (bmf != null) {
			bmf.selectDate(tab);
		}
		if (bcf != null) {
			bcf.selectDate(tab);
		}
	}
}
