package com.nortatec.app.modules.crm2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.modules.common.activity.DateAndTimePickerActivity;
import com.nortatec.app.modules.newcrm.returnplan.activity.ReturnPlanCreateActivity;
import com.nortatec.app.modules.newcrm.returnplan.activity.ReturnPlanDetailActivity;
import com.nortatec.app.modules.newcrm.returnplan.activity.ReturnPlanListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** Job 4: a contract's return plans, listed, one in detail and opened for editing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class ReturnPlanJobTest {

	private StandInServer server;

	@Before
	public void boss() throws Exception {
		server = StandIn.start();
		StandIn.signIn("101", "1", "张伟", "2");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void theContractsPlanIsListedAndShown() throws Exception {
		// Only the sysid is set. The list screen asks for plans by the agreement passed in the
		// "agreement" extra.
		CrmAgreement agreement = new CrmAgreement();
		agreement.setSysid("9002");
		ReturnPlanListActivity plans = Robolectric.buildActivity(ReturnPlanListActivity.class,
				new Intent().putExtra("agreement", agreement)).setup().get();
		StandIn.settle();
		// Contract 9002 has exactly one return plan.
		assertEquals(1, ((ListView) plans.findViewById(R.id.plan_list)).getAdapter().getCount());

		ReturnPlanDetailActivity detail = Robolectric.buildActivity(ReturnPlanDetailActivity.class,
				new Intent().putExtra("returnplanid", "9201")).setup().get();
		StandIn.settle();
		assertEquals("第二期回款", ((TextView) detail.findViewById(R.id.et_returnplan_theme)).getText().toString());

		// 编辑 opens the plan, whose date picker starts on the plan's own time
		detail.findViewById(R.id.ll_title_right).performClick();
		// The title button opens a popup menu. Its first row opens the plan for editing.
		ListView menu = (ListView) shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
		menu.performItemClick(null, 0, 0);
		Activity edit = Robolectric.buildActivity(ReturnPlanCreateActivity.class,
				shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
		edit.findViewById(R.id.ll_returnplan_date).performClick();
		Activity picker = Robolectric.buildActivity(DateAndTimePickerActivity.class,
				shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
		// The button is pressed without changing anything. The result is therefore the time the
		// picker was opened with, which is the plan's own.
		picker.findViewById(R.id.get_time_btn).performClick();
		assertEquals("2027-01-20 09:00:00", shadowOf(picker).getResultIntent().getStringExtra("time"));
	}
}
