package com.nortatec.app.launcher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.login.LoginActivity;
import com.nortatec.app.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** The launcher: splash, version check against the stand-in, then the guide on the first start, else the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandIn.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static String next() throws InterruptedException {
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		return StandIn.next(launcher).getComponent().getClassName();
	}

	@Test
	public void theFirstStartLeadsToTheGuide() throws Exception {
		// the preferences holder outlives one test: state the first start
		PreferenceUtils.getInstance(QKYApplication.getInstance(), null).setIsFirstStart(true);
		assertEquals(NavigationActivity.class.getName(), next());
	}

	@Test
	public void laterStartsLeadToTheLoginScreen() throws Exception {
		PreferenceUtils.getInstance(QKYApplication.getInstance(), null).setIsFirstStart(false);
		assertEquals(LoginActivity.class.getName(), next());
	}
}
