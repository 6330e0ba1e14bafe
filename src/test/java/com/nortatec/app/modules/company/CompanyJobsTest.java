package com.nortatec.app.modules.company;

import static com.nortatec.app.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.login.LoginActivity;
import com.nortatec.app.model.company.Company;
import com.nortatec.app.model.company.WhetherSelect;
import com.nortatec.app.modules.company.activity.BySearchCompanyAddressActivity;
import com.nortatec.app.modules.company.activity.BySearchCompanyIndustryActivity;
import com.nortatec.app.modules.company.activity.ClientSearchActivity;
import com.nortatec.app.modules.company.activity.CompanyActivity;
import com.nortatec.app.modules.company.activity.CompanyDetailActivity;
import com.nortatec.app.modules.company.activity.CompanySearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import standin.server.StandInServer;

/** The company library through its screens: a searched company opens in detail and joins the CRM once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class CompanyJobsTest {

	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandIn.start();
		StandIn.signIn("101", "1", "张伟", "2");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void aSearchedCompanyJoinsTheCrmOnce() throws Exception {
		((QKYApplication) RuntimeEnvironment.getApplication()).identityList.getSocial().setIsauthentication("1");
		CompanySearchActivity search = Robolectric.buildActivity(CompanySearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.query)).setText("照明");
		search.findViewById(R.id.btn_query).performClick();
		settle();
		ListView results = (ListView) search.findViewById(R.id.list);
		// The header row, then the one lighting company.
		assertEquals(2, results.getAdapter().getCount());
		assertEquals("明辉照明有限公司", ((Company) results.getAdapter().getItem(1)).getCompanyname());

		results.performItemClick(null, 1, 1);
		Intent opened = shadowOf(search).getNextStartedActivity();
		CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class, opened).setup().get();
		settle();
		assertEquals("明辉照明有限公司", ((TextView) detail.findViewById(R.id.tv_company_name)).getText().toString());
		StandIn.tap(detail, detail.findViewById(R.id.ll_add_crm));
		settle();
		assertFalse(detail.findViewById(R.id.ll_add_crm).isEnabled());
		JSONObject customer = server.store().find("crm_customers", "companyid", "c9001");
		assertEquals("101", customer.getString("userid"));
	}

	@Test
	public void anIndustryChosenAfterASearchNarrowsItToThatIndustry() throws Exception {
		CompanyActivity library = Robolectric.buildActivity(CompanyActivity.class).setup().get();
		settle();
		EditText query = (EditText) library.findViewById(R.id.query);
		query.setText("有限公司");
		query.performClick();
		settle();
		ListView listed = (ListView) library.findViewById(R.id.list);
		assertEquals(5, listed.getAdapter().getCount());

		library.findViewById(R.id.ll_select_industry).performClick();
		Intent pick = StandIn.next(library);
		BySearchCompanyIndustryActivity picker = Robolectric.buildActivity(BySearchCompanyIndustryActivity.class, pick).setup().get();
		// 咨询策划, the last of the thirteen
		((ListView) picker.findViewById(R.id.company_select_byindustry)).performItemClick(null, 12, 12);
		picker.findViewById(R.id.common_confirm_bt).performClick();
		shadowOf(library).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		settle();
		assertEquals("咨询策划", ((TextView) library.findViewById(R.id.tv_industry_select)).getText().toString());
		assertEquals(1, listed.getAdapter().getCount());
		assertEquals("云帆咨询有限公司", ((Company) listed.getAdapter().getItem(0)).getCompanyname());
	}

	@Test
	public void theConditionSearchNarrowsToAChosenIndustry() throws Exception {
		ClientSearchActivity search = Robolectric.buildActivity(ClientSearchActivity.class).setup().get();
		search.findViewById(R.id.layout_address_select).performClick();
		shadowOf(search).receiveResult(StandIn.next(search), Activity.RESULT_OK,
				new Intent().putExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS, "浙江"));
		search.findViewById(R.id.btn_ok).performClick();
		settle();
		ListView listed = (ListView) search.findViewById(R.id.list);
		assertEquals(2, listed.getAdapter().getCount());

		WhetherSelect tools = new WhetherSelect();
		tools.setName("五金工具");
		ArrayList<WhetherSelect> chosen = new ArrayList<WhetherSelect>();
		chosen.add(tools);
		search.findViewById(R.id.layout_industry_select).performClick();
		shadowOf(search).receiveResult(StandIn.next(search), Activity.RESULT_OK,
				new Intent().putExtra(BySearchCompanyIndustryActivity.industryListKey, chosen));
		settle();
		assertEquals("五金工具", ((TextView) search.findViewById(R.id.tv_industry_select)).getText().toString());
		assertEquals(1, listed.getAdapter().getCount());
		assertEquals("瑞丰五金制品厂", ((Company) listed.getAdapter().getItem(0)).getCompanyname());
	}

	@Test
	public void theSecondCompanysMemberAddsALibraryCompanyFromTheCrmTab() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText("13800000004");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		StandIn.next(login);
		CommunityListActivity choice = Robolectric.buildActivity(CommunityListActivity.class).setup().get();
		ListView companies = (ListView) choice.findViewById(R.id.mListView);
		StandIn.onScreen(choice, choice.getTitleBar().getTitleTextButton());
		assertEquals(2, companies.getChildCount());
		assertEquals("星拓网络科技有限公司",
				((TextView) companies.getChildAt(1).findViewById(R.id.itemsTitle)).getText().toString());
		StandIn.tap(choice, companies.getChildAt(1));
		StandIn.next(choice);

		// the CRM tab's add menu: 企业库, its first company, 加入CRM
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class,
				new Intent().putExtra("information", "customer")).setup().get();
		settle();
		// the first visit's two guides go with a tap each
		StandIn.tap(main, main.findViewById(R.id.rl_ceo_first_guide));
		StandIn.tap(main, main.findViewById(R.id.rl_crm_first_guide));
		Fragment crm = main.getSupportFragmentManager().getFragments().get(0);
		StandIn.tap(main, crm.getView().findViewById(R.id.rl_title_left));
		ListView menu = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
		assertEquals("企业库", menu.getAdapter().getItem(2));
		menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
		CompanyActivity library = Robolectric.buildActivity(CompanyActivity.class, StandIn.next(main)).setup().get();
		settle();
		ListView listed = (ListView) library.findViewById(R.id.list);
		StandIn.onScreen(library, library.getTitleBar().getTitleTextButton());
		// the header row, then the companies
		TextView first = (TextView) listed.getChildAt(1).findViewById(R.id.company_name);
		String name = first.getText().toString();
		StandIn.tap(library, first);
		CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class, StandIn.next(library)).setup().get();
		settle();
		StandIn.tap(detail, detail.findViewById(R.id.ll_add_crm));
		settle();
		JSONObject customer = server.store().find("crm_customers", "customername", name);
		assertEquals("301", customer.getString("listid"));
		assertEquals("109", customer.getString("userid"));
	}
}
