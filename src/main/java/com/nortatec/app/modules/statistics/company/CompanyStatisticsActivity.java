/*
 * Sets the company statistics title and fills the inherited sliding tab view with seven statistics
 * fragments, each paired with a title string by position.
 */
package com.nortatec.app.modules.statistics.company;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nortatec.R;
import com.nortatec.app.modules.statistics.BaseStatisticsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司统计主Acitivity
 */
public class CompanyStatisticsActivity extends BaseStatisticsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText(R.string.company_statistics);
		// 创建tabfragment
		CompanySignFragment companySignFragment = new CompanySignFragment();
		CompanyApplyFragment companyApplyFragment = new CompanyApplyFragment();
		CompanyApprovalFragment companyApprovalFragment = new CompanyApprovalFragment();
		CompanyDailyFragment companyDailyLogFragment = new CompanyDailyFragment();
		CompanyTaskFragment companyTaskFragment = new CompanyTaskFragment();
		CompanyCustomerFragment companyCustomerFragment = new CompanyCustomerFragment();
		CompanyMoneyFragment companyMoneyFragment = new CompanyMoneyFragment();
		// 数据准备
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(companySignFragment);
		fragments.add(companyApplyFragment);
		fragments.add(companyApprovalFragment);
		fragments.add(companyDailyLogFragment);
		fragments.add(companyTaskFragment);
		fragments.add(companyCustomerFragment);
		fragments.add(companyMoneyFragment);
		// Titles are added in the same order as the fragments, so title i labels fragment i; keep
		// both lists in step when adding or reordering tabs.
		List<String> titles = new ArrayList<String>();
		titles.add(getString(R.string.statistics_sign));
		titles.add(getString(R.string.statistics_apply));
		titles.add(getString(R.string.statistics_approval));
		titles.add(getString(R.string.statistics_log));
		titles.add(getString(R.string.statistics_task));
		titles.add(getString(R.string.statistics_customer));
		titles.add(getString(R.string.statistics_money));
		// 设置SlideTabView属性
		slidingTabView.setTabTextColor(resources.getColor(R.color.text_color_home_black));
		// Selected tab text is rgb(30, 168, 131); other tabs use text_color_home_black, set just
		// above.
		slidingTabView.setTabSelectColor(Color.rgb(0x1e, 0xa8, 0x83));
		slidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
		slidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
		slidingTabView.addItemViews(titles, fragments);// tab初始化完成
		slidingTabView.setTabPadding(20, 8, 20, 8);
	}

}
