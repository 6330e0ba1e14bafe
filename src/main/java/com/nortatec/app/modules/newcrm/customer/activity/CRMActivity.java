/*
 * Shows the CRM home menu and opens one CRM screen for each tapped entry. onCreate inflates the
 * layout and binds the annotated views and click handlers through xUtils. It then reads from the
 * "share" preferences whether the product tip is still due, and calls initialize. initialize hides
 * or shows entries and sets the product label from the permission flags and the list version, and
 * non-Chinese locales then lose the company library entry. Each @OnClick method builds an explicit
 * Intent with context, so the handlers rely on onCreate having set it first.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.baidu.MarkerClusterActivity;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.modules.company.activity.CompanyActivity;
import com.nortatec.app.modules.crm.dashboard.DashBoardMainActivity;
import com.nortatec.app.modules.crm.market.activity.CrmMarketActivity;
import com.nortatec.app.modules.crm.product.activity.ProductMainActivity;
import com.nortatec.app.modules.crm.record.activity.CrmRecordMainActivity;
import com.nortatec.app.modules.crm.statistics.activity.StatisticsMainActivity;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementMainActivity;
import com.nortatec.app.modules.newcrm.chance.activity.CrmMarketChanceActivity;
import com.nortatec.app.modules.newcrm.chance.activity.StatisticsActivity;
import com.nortatec.app.modules.newcrm.contact.activity.CrmContactMainActivity;
import com.nortatec.app.modules.newcrm.customergroup.activity.CustomerGroupListActivity;
import com.nortatec.app.modules.newcrm.helper.activity.CrmGroupHelperActivity;
import com.nortatec.app.modules.newcrm.market.activity.CrmMarketGoalActivity;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.ArrayList;

public class CRMActivity extends BaseActivity {
	@ViewInject(R.id.txt_crm_product_module)
	private TextView productText;
	@ViewInject(R.id.crm_product_imageView_module)
	private ImageView productImage;
	/**
	 * Tip overlay above the menu; it stays hidden unless firstCrmProduct is true, and initialize
	 * chooses the tap listener set on it.
	 */
	@ViewInject(R.id.crm_first_product)
	LinearLayout firstProductLayout;
	@ViewInject(R.id.crm_first_boss_or_staff)
	private ImageView firstBossOrStaffImage;
	@ViewInject(R.id.rl_statistics)
	private RelativeLayout statisticsLayout;
	@ViewInject(R.id.rl_crm_dashboard)
	private RelativeLayout dashboardLayout;
	@ViewInject(R.id.view_dashboard_line)
	private View dashboardLine;
	@ViewInject(R.id.rl_statistics_view)
	private View statisticsLine;
	@ViewInject(R.id.rl_company)
	private RelativeLayout companyLayout;
	@ViewInject(R.id.view_company_line)
	private View companyLine;
	@ViewInject(R.id.rl_search_customer)
	private RelativeLayout searchCustomerLayout;
	@ViewInject(R.id.view_search_customer)
	private View searchCustomerLine;
	@ViewInject(R.id.ll_crm_market_activities)
	private LinearLayout marketActivitiesLayout;
	@ViewInject(R.id.txt_crm_contact_module)
	private TextView contactText;
	
	/**
	 * Set to this activity in onCreate; every click handler builds its Intent from it.
	 */
	private Context context;
	/**
	 * Assigned at the end of onCreate from the application context.
	 */
	public QKYApplication app;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * Whether the first-time product tip still has to be shown; initialize shows
	 * firstProductLayout only while it is true.
	 */
	boolean firstCrmProduct;
	
	@OnClick(R.id.txt_back)
	private void clickBack(View view) {
		finish();
	}
	
	@OnClick(R.id.rl_crm_setting)
	private void clickCrmSetting(View view){
		startActivity(new Intent(context, CRMSettingActivity.class));
	}
	
	@OnClick(R.id.rl_group_helper)
	private void clickGroupGelper(View view){
		startActivity(new Intent(context, CrmGroupHelperActivity.class));
	}
	
	@OnClick(R.id.rl_group)
	private void clickNearByCustomerr(View view){
		startActivity(new Intent(context, MarkerClusterActivity.class));
	}
	
	@OnClick(R.id.rl_search_customer)
	private void clickSearchCustomer(View view){
		startActivity(new Intent(context, CrmCustomerPreventThesame.class));
	}
	
	/**
	 * Lays out the menu in two steps. First, the flag at index 4 decides the contact label and the
	 * company and customer-search entries. Then the list version and the flags at 0 and 2 decide
	 * the statistics, dashboard and market entries, the product label and which listener dismisses
	 * the tip. Example: version 2 with flag 0 set shows statistics, hides the dashboard, uses the
	 * product_manager label and sets CrmSecondTipDismissClickListener. Version 1 with neither flag
	 * hides statistics, dashboard and market activities, uses the product_company label and sets
	 * CrmThirdTipDismissClickListener.
	 */
	private void initialize() {
		// Indices 0, 2 and 4 are read, so the list needs at least five elements; each element is
		// unboxed in a condition, so a null one would throw NullPointerException.
		ArrayList<Boolean> permission = QkyCommonUtils.GetProxy(context);
		int crmVersion = QkyCommonUtils.getListVersion(context);
		
		// 修改客户为联系人
		if (!permission.get(4)) {
			contactText.setText(getResources().getString(R.string.record_about_person));
			// 企业库 客户在库搜索 （销售）
			companyLayout.setVisibility(View.GONE);
			companyLine.setVisibility(View.GONE);
			searchCustomerLayout.setVisibility(View.GONE);
			searchCustomerLine.setVisibility(View.GONE);
		}else {
			companyLayout.setVisibility(View.VISIBLE);
			companyLine.setVisibility(View.VISIBLE);
			
			searchCustomerLayout.setVisibility(View.VISIBLE);
			searchCustomerLine.setVisibility(View.VISIBLE);
		}
		
		// Both version 2 branches keep the dashboard hidden; only the branch for flag 0 or 2 shows
		// statistics.
		if (crmVersion == 2) {
			if (permission.get(0) || permission.get(2)) {
				// CRM数据报表（企业级权限）、产品管理（管理员）
				dashboardLayout.setVisibility(View.GONE);
				dashboardLine.setVisibility(View.GONE);
				
				statisticsLayout.setVisibility(View.VISIBLE);
				statisticsLine.setVisibility(View.VISIBLE);
				
				productImage.setImageResource(R.drawable.product);
				productText.setText(getResources().getString(R.string.product_manager));

				// The tip overlay is shown only while firstCrmProduct is true; the listener this
				// branch sets on it handles the tap.
				if (firstCrmProduct) {
					firstProductLayout.setVisibility(View.VISIBLE);
					
					firstProductLayout.setOnClickListener(new CrmSecondTipDismissClickListener(this));
				}else {
					firstProductLayout.setVisibility(View.GONE);
				}
			}else {
				// 产品管理（一般人员、联系人）
				dashboardLayout.setVisibility(View.GONE);
				dashboardLine.setVisibility(View.GONE);
				
				statisticsLayout.setVisibility(View.GONE);
				statisticsLine.setVisibility(View.GONE);
				
				productImage.setImageResource(R.drawable.product);
				productText.setText(getResources().getString(R.string.product_company));

				if (firstCrmProduct) {
					firstProductLayout.setVisibility(View.VISIBLE);
					
					// The staff branches swap the overlay picture for the staff version; the
					// manager branches keep whatever image the layout sets.
					firstBossOrStaffImage.setImageResource(R.drawable.crm_first_product_staff);
					firstProductLayout.setOnClickListener(new CrmFirstTipDismissClickListener(this));
				}else {
					firstProductLayout.setVisibility(View.GONE);
				}
			}
		}else {
			dashboardLayout.setVisibility(View.GONE);
			dashboardLine.setVisibility(View.GONE);
			
			statisticsLayout.setVisibility(View.GONE);
			statisticsLine.setVisibility(View.GONE);
			
			// Only lists whose version is not 2 hide market activities; the version 2 branches
			// leave that entry as the layout defines it.
			marketActivitiesLayout.setVisibility(View.GONE);
			
			// Statistics and dashboard are already hidden here, so flags 0 and 2 only pick the
			// product label and the tip listener.
			if (permission.get(0) || permission.get(2)) {
				// 产品管理（管理员）
				productImage.setImageResource(R.drawable.product);
				productText.setText(getResources().getString(R.string.product_manager));

				if (firstCrmProduct) {
					firstProductLayout.setVisibility(View.VISIBLE);
					
					firstProductLayout.setOnClickListener(new CrmFourthTipDismissClickListener(this));
				}else {
					firstProductLayout.setVisibility(View.GONE);
				}
			}else {
				// 产品管理（一般人员、联系人）
				productImage.setImageResource(R.drawable.product);
				productText.setText(getResources().getString(R.string.product_company));

				if (firstCrmProduct) {
					firstProductLayout.setVisibility(View.VISIBLE);
					
					firstBossOrStaffImage.setImageResource(R.drawable.crm_first_product_staff);
					firstProductLayout.setOnClickListener(new CrmThirdTipDismissClickListener(this));
				}else {
					firstProductLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm);
		this.context = this;
		// Binds the @ViewInject fields and @OnClick handlers; initialize below would hit null
		// fields if it ran before this.
		ViewUtils.inject(this);
		// Same "share" file that CRMSettingActivity writes; isFirstCrmProduct reads as true when
		// it has never been stored. Read before initialize(), which shows the product tip by it.
		preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
		firstCrmProduct = preferences.getBoolean("isFirstCrmProduct", true);
		editor = preferences.edit();
		initialize();
		
		// Runs after initialize, so outside Chinese locales the company entry is hidden even when
		// flag 4 made it visible.
		if (!QkyCommonUtils.isZh(context)) {
			companyLayout.setVisibility(View.GONE);
			companyLine.setVisibility(View.GONE);
		}
		
		app = (QKYApplication) context.getApplicationContext();
	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 进入统计界面
	@OnClick(R.id.rl_statistics)
	public void clickstatistics(View view) {
		Intent intent = new Intent(context, StatisticsMainActivity.class);
		// Started through context, which is this activity, so it behaves like the plain
		// startActivity calls in the other handlers.
		context.startActivity(intent);
	}
	
	// 进入客户界面
	@OnClick(R.id.rl_customer)
	public void clickCustomer(View view) {
		// The customer entry opens the tabbed customer screen.
		Intent intent = new Intent(context, ClaimCustomerFromPublicActivity.class);
		context.startActivity(intent);
	}
	
	// 进入联系人界面
	@OnClick(R.id.rl_crm_contact)
	public void clickContact(View view) {
		Intent intent = new Intent(context, CrmContactMainActivity.class);
		context.startActivity(intent);
	}
	
	// 进入市场活动界面
	@OnClick(R.id.rl_crm_market)
	public void clickMarket(View view) {
		Intent intent = new Intent(context, CrmMarketActivity.class);
		context.startActivity(intent);
	}

	// 进入业务机会统计界面
	@OnClick(R.id.rl_statistics_chance)
	public void clickChanceStaistics(View view) {
		startActivity(new Intent(context, StatisticsActivity.class));
	}

	// 进入商机界面
	@OnClick(R.id.rl_crm_market_chance)
	public void clickMarketChance(View view) {
		startActivity(new Intent(context, CrmMarketChanceActivity.class));
	}

	// 进入我的客户圈(客户群)
	@OnClick(R.id.rl_customer_group)
	public void clickCustomerGroup(View view) {
		startActivity(new Intent(context, CustomerGroupListActivity.class));
	}

	// 进入产品界面
	@OnClick(R.id.rl_crm_product)
	public void clickProduct(View view) {
		Intent intent = new Intent(context, ProductMainActivity.class);
		context.startActivity(intent);
	}

	// 进入报备界面
	@OnClick(R.id.rl_crm_record)
	public void clickRecord(View view) {
		Intent intent = new Intent(context, CrmRecordMainActivity.class);
		context.startActivity(intent);
	}
	
	// 进入协议界面
	@OnClick(R.id.rl_agreement)
	public void clickAgreement(View view) {
		Intent intent = new Intent(context, CrmAgreementMainActivity.class);
		context.startActivity(intent);
	}

	// 数据看板
	@OnClick(R.id.rl_crm_dashboard)
	public void clickDashboard(View view) {
		Intent intent = new Intent(context, DashBoardMainActivity.class);
		context.startActivity(intent);
	}

	// 进入企业库界面
	@OnClick(R.id.rl_company)
	public void clickCompany(View view) {
		startActivity(new Intent(context, CompanyActivity.class));
	}

	// 进入市场目标界面
	@OnClick(R.id.ll_crm_marked_goal)
	public void clickMarkedGoal(View view) {
		Intent intent = new Intent(context, CrmMarketGoalActivity.class);
		context.startActivity(intent);
	}
}
