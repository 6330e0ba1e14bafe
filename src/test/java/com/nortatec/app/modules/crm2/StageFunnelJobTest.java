package com.nortatec.app.modules.crm2;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.modules.newcrm.chance.activity.CrmSetChanceStateActivity;
import com.nortatec.app.modules.newcrm.chance.activity.StatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the stage funnel per member, and setting up the stages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class StageFunnelJobTest extends Crm2StandIn {

	@Before
	public void boss() {
		signIn("101", "2");
	}

	@Test
	public void theFunnelListsTheBossAndHisThreeReports() throws Exception {
		StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
		statistics.findViewById(R.id.ll_mine_and_my_subordinate).performClick();
		settle();
		assertEquals(4, ((ListView) statistics.findViewById(R.id.list_all)).getAdapter().getCount());
	}

	@Test
	public void aNewStageIsSavedAndListed() throws Exception {
		CrmSetChanceStateActivity setUp = Robolectric.buildActivity(CrmSetChanceStateActivity.class).setup().get();
		settle();
		ListView stages = (ListView) setUp.findViewById(R.id.list);
		int before = stages.getAdapter().getCount();
		setUp.findViewById(R.id.tv_new_state).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ed_sale_state)).setText("样品试用");
		((EditText) dialog.findViewById(R.id.ed_sale_state_rate)).setText("50");
		dialog.findViewById(R.id.tv_submit_ok).performClick();
		settle();
		assertEquals(before + 1, stages.getAdapter().getCount());
	}

	@Test
	public void aStageWithARateOfAHundredIsNotSaved() throws Exception {
		CrmSetChanceStateActivity setUp = Robolectric.buildActivity(CrmSetChanceStateActivity.class).setup().get();
		settle();
		ListView stages = (ListView) setUp.findViewById(R.id.list);
		int before = stages.getAdapter().getCount();
		setUp.findViewById(R.id.tv_new_state).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ed_sale_state)).setText("全部完成");
		((EditText) dialog.findViewById(R.id.ed_sale_state_rate)).setText("100");
		dialog.findViewById(R.id.tv_submit_ok).performClick();
		settle();
		assertEquals(before, stages.getAdapter().getCount());
	}
}
