package com.nortatec.app.modules.crm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.CameraStandIn;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.modules.crm.customer.activity.CustomDicSelectActivity;
import com.nortatec.app.modules.crm.market.activity.CrmAddMarketActivity;
import com.nortatec.app.modules.crm.market.activity.CrmAddMarketRecordActivity;
import com.nortatec.app.modules.crm.market.activity.CrmMarketActivity;
import com.nortatec.app.modules.crm.market.activity.CrmMarketDetailActivity;
import com.nortatec.app.modules.crm.market.fragment.MarketPlanFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Job 6: marketing activities by status, one in detail, and a new one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class MarketingJobTest {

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
	public void theActivityInProgressIsListedAndOpens() throws Exception {
		CrmMarketActivity markets = Robolectric.buildActivity(CrmMarketActivity.class).setup().get();
		StandIn.settle();
		Fragment inProgress = markets.getSupportFragmentManager().findFragmentByTag("MarketProgressFragment");
		assertEquals(1, ((ListView) inProgress.getView().findViewById(R.id.list)).getAdapter().getCount());

		CrmMarketDetailActivity detail = Robolectric.buildActivity(CrmMarketDetailActivity.class,
				new Intent().putExtra("marketid", "9401")).setup().get();
		StandIn.settle();
		assertEquals("春季新品发布会", ((TextView) detail.findViewById(R.id.market_name)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFollowUpCarriesThePictureTheCameraTook() throws Exception {
		CameraStandIn.install();
		CrmMarketDetailActivity detail = Robolectric.buildActivity(CrmMarketDetailActivity.class,
				new Intent().putExtra("marketid", "9401")).setup().get();
		StandIn.settle();
		detail.findViewById(R.id.tv_titlebar_right1).performClick();
		CrmAddMarketRecordActivity record = Robolectric.buildActivity(CrmAddMarketRecordActivity.class, StandIn.next(detail))
				.setup().get();
		record.findViewById(R.id.iv_add_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_choice_camera).performClick();
		Intent camera = shadowOf(record).getNextStartedActivityForResult().intent;
		CameraStandIn.shoot(camera, 1600, 1200);
		// with an output file the camera returns no thumbnail
		shadowOf(record).receiveResult(camera, Activity.RESULT_OK, null);
		((EditText) record.findViewById(R.id.et_add_news)).setText("客户到场试用了新品");
		record.findViewById(R.id.head_layout).findViewById(R.id.title_right).performClick();
		for (int i = 0; i < 30 && server.store().where("crm_records", "crmtext", "客户到场试用了新品").isEmpty(); i++) {
			StandIn.settle();
		}
		JSONObject followUp = server.store().where("crm_records", "crmtext", "客户到场试用了新品").get(0);
		assertEquals(1600, CameraStandIn.width(server.store(), followUp.getString("imageurl")));
	}

	@Test
	public void aFailedRefreshAfterTwoPagesShowsNoRowTwice() throws Exception {
		for (int i = 0; i < 11; i++) {
			server.store().insert("crm_markets", "sysid", JSON.parseObject("{'activityname':'路演 " + i
					+ "','activitystatus':'计划中','ids':'101','listid':'101','createtime':'2026-11-" + (10 + i) + " 09:00:00'}"));
		}
		CrmMarketActivity markets = Robolectric.buildActivity(CrmMarketActivity.class).setup().get();
		StandIn.settle();
		MarketPlanFragment planned = (MarketPlanFragment) markets.getSupportFragmentManager().findFragmentByTag("MarketPlanFragment");
		ListView list = (ListView) planned.getView().findViewById(R.id.list);
		planned.onFooterLoad(null);
		StandIn.settle();
		assertEquals(11, list.getAdapter().getCount());
		int port = server.port();
		server.stop();
		planned.onHeaderRefresh(null);
		StandIn.settle();
		server.start(port);
		planned.onFooterLoad(null);
		StandIn.settle();
		assertEquals(11, list.getAdapter().getCount());
	}

	@Test
	public void aNewActivityNeedsItsDatesAndOffersTheTypes() throws Exception {
		CrmMarketActivity markets = Robolectric.buildActivity(CrmMarketActivity.class).setup().get();
		markets.findViewById(R.id.tv_title_right).performClick();
		CrmAddMarketActivity add = Robolectric.buildActivity(CrmAddMarketActivity.class, StandIn.next(markets)).setup().get();
		StandIn.settle();
		((EditText) add.findViewById(R.id.et_market_name)).setText("秋季订货会");
		add.findViewById(R.id.tv_header_right).performClick();
		StandIn.settle();
		assertEquals(add.getString(R.string.market_start_date_null_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		add.findViewById(R.id.et_market_add_activity_type).performClick();
		CustomDicSelectActivity types = Robolectric.buildActivity(CustomDicSelectActivity.class,
				shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
		StandIn.settle();
		assertEquals(3, ((ListView) types.findViewById(R.id.list)).getAdapter().getCount());
	}
}
