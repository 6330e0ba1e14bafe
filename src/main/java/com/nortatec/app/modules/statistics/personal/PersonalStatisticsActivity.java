/*
 * Builds the personal statistics screen by creating six statistics fragments (sign-in, approvals,
 * work logs, tasks, customer follow-up and payments) and a matching list of tab titles. It then
 * styles the inherited sliding tab view and hands both lists to it. super.onCreate runs before any
 * use of the inherited titleView and slidingTabView.
 */
package com.nortatec.app.modules.statistics.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nortatec.R;
import com.nortatec.app.modules.statistics.BaseStatisticsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 个人统计页面
 *
 */
public class PersonalStatisticsActivity extends BaseStatisticsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 界面标题
		titleView.setText(R.string.my_statistics);
		
		// 签到统计
		SignStatisticsFragment signFragment = new SignStatisticsFragment();
		// 审批申请统计
		StatisticsApprovalFragment approvalFragment = new StatisticsApprovalFragment();
		// 工作日志统计
		StatisticsLogFragment logFragment = new StatisticsLogFragment();
		// 任务统计
		StatisticsTaskFragment taskFragment = new StatisticsTaskFragment();
		// 客户跟进统计
		StatisticsCustomerFragment customerFragment = new StatisticsCustomerFragment();
		// 回款统计
		StatisticsMoneyFragment moneyFragment = new StatisticsMoneyFragment();
		
		// 页面列表
		List<Fragment> fragmentList = new ArrayList<Fragment>();  
		// Fragments are added in a fixed order, sign first and money last; the title list below
		// follows the same order, so entry i of one list pairs with entry i of the other.
		fragmentList.add(signFragment);  
		fragmentList.add(approvalFragment);  
		fragmentList.add(logFragment);  
		fragmentList.add(taskFragment);  
		fragmentList.add(customerFragment);  
		fragmentList.add(moneyFragment); 
		
		// 分组标题
		List<String> items = new ArrayList<String>();
        items.add(getString(R.string.statistics_sign));
        items.add(getString(R.string.statistics_apply));
        items.add(getString(R.string.statistics_log));
        items.add(getString(R.string.statistics_task));
        items.add(getString(R.string.statistics_customer));
        items.add(getString(R.string.statistics_money));
        
        // 分组菜单
        slidingTabView.setTabTextColor(resources.getColor(R.color.text_color_home_black));
		// Selected tab text uses a fixed green, RGB 30, 168, 131, while unselected text takes the
		// color resource set just above.
		slidingTabView.setTabSelectColor(Color.rgb(30, 168, 131));
		slidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
		slidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
		// 添加标签项
		slidingTabView.addItemViews(items, fragmentList);
		slidingTabView.setTabPadding(20, 8, 20, 8);
	}
	
}
