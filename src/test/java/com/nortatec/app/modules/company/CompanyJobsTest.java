package com.nortatec.app.modules.company;

import static com.nortatec.app.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.company.Company;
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
}
