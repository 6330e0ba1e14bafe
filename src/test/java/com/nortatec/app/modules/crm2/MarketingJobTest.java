package com.nortatec.app.modules.crm2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.modules.crm.market.activity.CrmMarketActivity;
import com.nortatec.app.modules.crm.market.activity.CrmMarketDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 6: marketing activities by status, and one in detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class MarketingJobTest extends Crm2StandIn {

	@Before
	public void boss() {
		signIn("101", "2");
	}

	@Test
	public void theActivityInProgressIsListedAndOpens() throws Exception {
		CrmMarketActivity markets = Robolectric.buildActivity(CrmMarketActivity.class).setup().get();
		settle();
		Fragment inProgress = markets.getSupportFragmentManager().findFragmentByTag("MarketProgressFragment");
		assertEquals(1, ((ListView) inProgress.getView().findViewById(R.id.list)).getAdapter().getCount());

		CrmMarketDetailActivity detail = Robolectric.buildActivity(CrmMarketDetailActivity.class,
				new Intent().putExtra("marketid", "9401")).setup().get();
		settle();
		assertEquals("春季新品发布会", ((TextView) detail.findViewById(R.id.market_name)).getText().toString());
	}
}
