/*
 * Hosts two views in R.id.center_layout, a line chart fragment and a table fragment, and switches
 * between them with two tabs. initialize finds each fragment by tag, so fragments restored after
 * recreation are reused, or adds a new one. onIndicatorSelected hides both fragments and shows the
 * one for selectedIndex; onResume calls it again each time. The refresh button makes both
 * fragments reload.
 */
package com.nortatec.app.modules.office.monitor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.office.monitor.fragment.GrayRateFigureFragment;
import com.nortatec.app.modules.office.monitor.fragment.GrayRateTableFragment;
import com.umeng.analytics.MobclickAgent;

public class GrayRateActivity extends BaseActivity {

	@ViewInject(R.id.tv_gray_rate_image)
	private TextView imageTab;

	@ViewInject(R.id.view_gray_rate_image)
	private View imageIndicator;

	@ViewInject(R.id.tv_gray_rate_excel)
	private TextView excelTab;

	@ViewInject(R.id.view_gray_rate_excel)
	private View excelIndicator;

	private FragmentManager fragmentManager;

	private GrayRateFigureFragment figureFragment; // 折线图
	private GrayRateTableFragment tableFragment; // 表格

	/**
	 * 0 shows the line chart and 1 shows the table; onResume reapplies it.
	 */
	private int selectedIndex = 0; // 默认选中位置是 0

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gary_reat);
		ViewUtils.inject(this);
		
		fragmentManager = getSupportFragmentManager();
		initialize();
	}

	private void initialize() {
		figureFragment = (GrayRateFigureFragment) fragmentManager
				.findFragmentByTag("GrayRateFigureFragment");
		if (figureFragment == null) {
			// 创建默认的折线图Fragment
			figureFragment = new GrayRateFigureFragment();
			// Both fragments start out added and visible; onResume's onIndicatorSelected then
			// hides the one not selected.
			fragmentManager
					.beginTransaction()
					.add(R.id.center_layout, figureFragment,
							"GrayRateFigureFragment").commit();
		}
		tableFragment = (GrayRateTableFragment) fragmentManager
				.findFragmentByTag("GrayRateTableFragment");
		if (tableFragment == null) {
			tableFragment = new GrayRateTableFragment();
			fragmentManager.beginTransaction()
					.add(R.id.center_layout, tableFragment, "GrayRateTableFragment")
					.commit();
		}
	}

	/**
	 * @param transaction
	 *            描述： 隐藏Fragment
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Null checks keep this usable before either fragment exists.
		if (figureFragment != null) {
			transaction.hide(figureFragment);
		}
		if (tableFragment != null) {
			transaction.hide(tableFragment);
		}
	}

	// 上级界面返回按钮
	@OnClick(R.id.ll_nav_back)
	private void clickBack(View view) {
		finish();
	}

	/* 选择Excel */
	@OnClick(R.id.view_gray_rate_tab_excel)
	private void clickGaraRateExeclText(View view) {
		// Switches content first, then restyles the tabs: table tab highlighted, chart underline
		// hidden.
		selectedIndex = 1;
		onIndicatorSelected(selectedIndex);

		imageTab.setTextColor(getResources().getColor(
				R.color.text_color_home_black));
		imageIndicator.setVisibility(View.GONE);

		excelTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
		excelIndicator.setVisibility(View.VISIBLE);

	}

	/* 选择折线图 */
	@OnClick(R.id.view_gray_rate_tab_image)
	private void clickGaraRateImageText(View view) {
		selectedIndex = 0;
		onIndicatorSelected(selectedIndex);

		imageTab.setTextColor(getResources().getColor(R.color.bg_blue_task));
		imageIndicator.setVisibility(View.VISIBLE);

		excelTab.setTextColor(getResources().getColor(
				R.color.text_color_home_black));
		excelIndicator.setVisibility(View.GONE);
	}

	// 刷新请求
	@OnClick(R.id.ll_nav_refresh)
	private void clickRefresh(View view) {
		// Fragments are looked up by tag, and getParameter is called on both even when one is
		// hidden, so both reload.
		GrayRateFigureFragment figureFragment = (GrayRateFigureFragment) fragmentManager
				.findFragmentByTag("GrayRateFigureFragment");
		if (figureFragment != null) {
			figureFragment.getParameter();
		}

		GrayRateTableFragment tableFragment = (GrayRateTableFragment) fragmentManager
				.findFragmentByTag("GrayRateTableFragment");
		if (tableFragment != null) {
			tableFragment.getParameter();
		}
	}

	public void onIndicatorSelected(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Both fragments are hidden first, so exactly one is visible afterwards when its fragment
		// exists.
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (figureFragment == null) {
				// 创建默认的折线图Fragment
				figureFragment = new GrayRateFigureFragment();
				transaction.add(R.id.center_layout, figureFragment,
						"GrayRateFigureFragment").commit();
			} else {
				transaction.show(figureFragment);
			}
			break;
		case 1:
			if (tableFragment == null) {
				tableFragment = new GrayRateTableFragment();
				transaction.add(R.id.center_layout, tableFragment,
						"GrayRateTableFragment");
			} else {
				transaction.show(tableFragment);
			}
			break;
		default:
			break;
		}
		// commitAllowingStateLoss lets this run even after the state has been saved, accepting
		// that this change may be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("GrayRateActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// For example, right after onCreate both fragments are visible; with selectedIndex 0 this
		// hides the table.
		onIndicatorSelected(selectedIndex);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("GrayRateActivity");
	}
}
