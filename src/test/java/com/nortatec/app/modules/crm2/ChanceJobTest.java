package com.nortatec.app.modules.crm2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.modules.newcrm.chance.activity.CrmChanceDetailActivity;
import com.nortatec.app.modules.newcrm.chance.activity.CrmMarketChanceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** Job 1: sales chances, mine and in detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class ChanceJobTest {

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
	public void myChancesAreListedAndOneOpensInDetail() throws Exception {
		CrmMarketChanceActivity chances = Robolectric.buildActivity(CrmMarketChanceActivity.class).setup().get();
		StandIn.settle();
		ListView mine = (ListView) chances.findViewById(R.id.center_layout).findViewById(R.id.list);
		assertEquals(2, mine.getAdapter().getCount());

		CrmChanceDetailActivity detail = Robolectric.buildActivity(CrmChanceDetailActivity.class,
				new Intent().putExtra("chanceid", "8001")).setup().get();
		StandIn.settle();
		assertEquals("华信科技ERP采购", ((TextView) detail.findViewById(R.id.tv_chance_name)).getText().toString());
	}

	@Test
	public void myChancesAreSearchedByNameFromTheSearchButton() throws Exception {
		CrmMarketChanceActivity chances = Robolectric.buildActivity(CrmMarketChanceActivity.class).setup().get();
		StandIn.settle();
		View mine = chances.getSupportFragmentManager().findFragmentByTag("CrmChanceToMineFragment").getView();
		((EditText) mine.findViewById(R.id.query)).setText("华信");
		StandIn.tap(chances, mine.findViewById(R.id.search_customer_image));
		StandIn.settle();
		assertEquals(1, ((ListView) mine.findViewById(R.id.list)).getAdapter().getCount());
	}
}
