package com.nortatec.app.modules.crm2;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.modules.newcrm.market.activity.ExecutorSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 5: the year's goal is shared among the boss's executors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class SalesTargetJobTest extends Crm2StandIn {

	@Before
	public void boss() {
		signIn("101", "2");
	}

	@Test
	public void theExecutorsAreTheBossesThreeReports() throws Exception {
		ExecutorSetActivity executors = Robolectric.buildActivity(ExecutorSetActivity.class).setup().get();
		settle();
		assertEquals(3, ((ListView) executors.findViewById(R.id.list)).getAdapter().getCount());
	}
}
