package com.nortatec.app.modules.crm2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.modules.newcrm.chance.activity.CrmSetChanceStateActivity;
import com.nortatec.app.modules.newcrm.chance.activity.StatisticsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the stage funnel for a period and per member, and setting up the stages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class StageFunnelJobTest {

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
	public void theFunnelListsTheBossAndHisThreeReports() throws Exception {
		StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
		statistics.findViewById(R.id.ll_mine_and_my_subordinate).performClick();
		StandIn.settle();
		assertEquals(4, ((ListView) statistics.findViewById(R.id.list_all)).getAdapter().getCount());
		View each = statistics.getSupportFragmentManager().findFragmentByTag("CrmstatisticsSubordinateFragment").getView();
		assertEquals(4, ((ListView) each.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void theTeamNumbersFollowThePeriod() throws Exception {
		StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
		TextView added = (TextView) statistics.findViewById(R.id.tv_add_chance_num);
		TextView cycle = (TextView) statistics.findViewById(R.id.tv_average_contract_num);
		since(statistics, "2026-10-01");
		assertEquals(statistics.getString(R.string.crm_agreeemnt_product_num, "4"), added.getText().toString());
		assertEquals(statistics.getString(R.string.unit_day_fen, "12"), cycle.getText().toString());
		since(statistics, "2026-11-01");
		assertEquals(statistics.getString(R.string.crm_agreeemnt_product_num, "3"), added.getText().toString());
		assertEquals(statistics.getString(R.string.unit_day_fen, "0"), cycle.getText().toString());
	}

	/** Picks a day the team page counts from, as its date picker would answer. */
	private static void since(StatisticsActivity statistics, String day) throws Exception {
		statistics.findViewById(R.id.ll_custom).performClick();
		shadowOf(statistics).receiveResult(shadowOf(statistics).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("time", day));
		StandIn.settle();
	}

	@Test
	public void aNewStageIsSavedAndListed() throws Exception {
		CrmSetChanceStateActivity setUp = Robolectric.buildActivity(CrmSetChanceStateActivity.class).setup().get();
		StandIn.settle();
		ListView stages = (ListView) setUp.findViewById(R.id.list);
		int before = stages.getAdapter().getCount();
		setUp.findViewById(R.id.tv_new_state).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ed_sale_state)).setText("样品试用");
		((EditText) dialog.findViewById(R.id.ed_sale_state_rate)).setText("50");
		dialog.findViewById(R.id.tv_submit_ok).performClick();
		StandIn.settle();
		assertEquals(before + 1, stages.getAdapter().getCount());
	}

	@Test
	public void aStageWithARateOfAHundredIsNotSaved() throws Exception {
		CrmSetChanceStateActivity setUp = Robolectric.buildActivity(CrmSetChanceStateActivity.class).setup().get();
		StandIn.settle();
		ListView stages = (ListView) setUp.findViewById(R.id.list);
		int before = stages.getAdapter().getCount();
		setUp.findViewById(R.id.tv_new_state).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ed_sale_state)).setText("全部完成");
		((EditText) dialog.findViewById(R.id.ed_sale_state_rate)).setText("100");
		dialog.findViewById(R.id.tv_submit_ok).performClick();
		StandIn.settle();
		assertEquals(before, stages.getAdapter().getCount());
	}
}
