package com.nortatec.app.modules.crm2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.modules.newcrm.returnplan.activity.ReturnPlanDetailActivity;
import com.nortatec.app.modules.newcrm.returnplan.activity.ReturnPlanListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 4: a contract's return plans, listed and one in detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class ReturnPlanJobTest extends Crm2StandIn {

	@Before
	public void boss() {
		signIn("101", "2");
	}

	@Test
	public void theContractsPlanIsListedAndShown() throws Exception {
		CrmAgreement agreement = new CrmAgreement();
		agreement.setSysid("9002");
		ReturnPlanListActivity plans = Robolectric.buildActivity(ReturnPlanListActivity.class,
				new Intent().putExtra("agreement", agreement)).setup().get();
		settle();
		assertEquals(1, ((ListView) plans.findViewById(R.id.plan_list)).getAdapter().getCount());

		ReturnPlanDetailActivity detail = Robolectric.buildActivity(ReturnPlanDetailActivity.class,
				new Intent().putExtra("returnplanid", "9201")).setup().get();
		settle();
		assertEquals("第二期回款", ((TextView) detail.findViewById(R.id.et_returnplan_theme)).getText().toString());
	}
}
