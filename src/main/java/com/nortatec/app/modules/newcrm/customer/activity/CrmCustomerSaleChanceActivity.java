/*
 * Shows one sales opportunity of a customer as three swipeable tabs under a header whose back
 * button closes the screen. onCreate sets up the header first. It then fills an AbSlidingTabView
 * with a fragment list and a title list, which are paired by index.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingTabView;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.newcrm.chance.fragment.ChanceGeneralRecordFragment;
import com.nortatec.app.modules.newcrm.customer.fragment.CrmChanceStageTaskFragment;
import com.nortatec.app.modules.newcrm.customer.fragment.CrmCustomerChanceDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版CRM客户详情页面销售业务机会
 * 
 * */
public class CrmCustomerSaleChanceActivity extends BaseActivity implements View.OnClickListener {

	private AbSlidingTabView slidingTabView;

	/**
	 * Only the header's left button is given this listener, so a click on it finishes the activity
	 * and other ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_sale_chance);
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.head_layout).findViewById(R.id.title_left);
		TextView title = (TextView) findViewById(R.id.head_layout).findViewById(R.id.title);
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.head_layout).findViewById(R.id.title_right);
		// INVISIBLE rather than GONE hides the right slot but keeps its space in the header
		// layout.
		rightLayout.setVisibility(View.INVISIBLE);
		title.setText(R.string.crm_customer_request);
		leftLayout.setOnClickListener(this);

		slidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		// With three pages, a limit of 2 keeps every page's fragment alive whatever tab is shown,
		// so switching tabs does not recreate them.
		slidingTabView.getViewPager().setOffscreenPageLimit(2);
		// 阶段任务
		CrmChanceStageTaskFragment crmChanceStageTaskFragment = new CrmChanceStageTaskFragment();
		// 业务机会详情
		CrmCustomerChanceDetailFragment crmCustomerChanceDetailFragment = new CrmCustomerChanceDetailFragment();
		// 销售记录
		ChanceGeneralRecordFragment crmChanceRecordFragment = new ChanceGeneralRecordFragment();
		// Tab order comes from this list, not from the creation order above: detail first, then
		// stage tasks, then records.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(crmCustomerChanceDetailFragment);
		fragments.add(crmChanceStageTaskFragment);
		fragments.add(crmChanceRecordFragment);

		// Each title goes with the fragment at the same index, so a change to one list needs the
		// same change in the other.
		List<String> titles = new ArrayList<String>();
		titles.add(getString(R.string.sale_chance_detail));
		titles.add(getString(R.string.sale_stage));
		titles.add(getString(R.string.sale_record));
		slidingTabView.setTabTextColor(resources.getColor(R.color.text_color_home_black));
		slidingTabView.setTabSelectColor(Color.rgb(30, 168, 131));
		slidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
		slidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);

		slidingTabView.addItemViews(titles, fragments);
		slidingTabView.setTabPadding(20, 8, 20, 8);
	}

}
