package com.nortatec.app.alipay;

import static com.nortatec.app.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.application.AppDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import standin.server.StandInServer;

/** Paying for the e-contract app (199 a year) on the pay screen: unpaid by default, bought once the payment goes through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class AppPayJobsTest {

	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandIn.start();
		// Signs in as user "1", sysid "101", in department "2".
		StandIn.signIn("101", "1", "张伟", "2");
	}

	@After
	public void stop() {
		server.stop();
	}

	@After
	public void backToUnpaid() {
		PayTask.answerPaid(false);
	}

	private static AppPayActivity payScreen() {
		AppDetail app = new AppDetail();
		app.setSysid("42");
		app.setAppname("电子合同");
		app.setAppdescription("在线签署合同");
		// The price is "199", a year's use, as the class comment says.
		app.setAppprice("199");
		return Robolectric.buildActivity(AppPayActivity.class, new Intent().putExtra("app", app)).setup().get();
	}

	@Test
	public void anUnpaidOrderBuysNothing() throws Exception {
		AppPayActivity pay = payScreen();
		pay.findViewById(R.id.pay_btn).performClick();
		// settle waits a fixed time. Its comment says answers arriving later are not seen.
		settle();
		assertFalse(pay.isFinishing());
		// An unpaid answer must leave the order marked "unpaid" and record no purchase.
		assertEquals("unpaid", server.store().find("apporders", "appid", "42").getString("status"));
		assertNull(server.store().find("appbuys", "appid", "42"));
	}

	@Test
	public void aPaidOrderBuysAYear() throws Exception {
		PayTask.answerPaid(true);
		AppPayActivity pay = payScreen();
		pay.findViewById(R.id.pay_btn).performClick();
		settle();
		assertTrue(pay.isFinishing());
		// The expected end date is one year from the day the assertion runs, as yyyy-MM-dd in the
		// default time zone.
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(nextYear.getTime()),
				server.store().find("appbuys", "appid", "42").getString("endtime"));
	}
}
