package com.nortatec.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.frame.fragment.NotificationFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.login.LoginActivity;
import com.nortatec.app.login.SelectBossOrEmployeeActivity;
import com.nortatec.app.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;
import standin.server.Store;

/** The launcher: splash, version check against the stand-in, then the guide on the first start, else the login screen;
 * a push notice it was started for is carried to the main frame's notice tab. */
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
		// Set explicitly for the same reason: the holder may still say first start from another
		// test.
		PreferenceUtils.getInstance(QKYApplication.getInstance(), null).setIsFirstStart(false);
		assertEquals(LoginActivity.class.getName(), next());
	}

	@Test
	public void aRequiredUpdateCannotBeCancelled() throws Exception {
		// The default server is stopped before one with altered settings replaces it. Because the
		// field is reassigned, stop() then shuts down the new one.
		server.stop();
		JSONObject seed = JSON.parseObject(new String(Store.class.getResourceAsStream("seed.json").readAllBytes(), "UTF-8"));
		// Version "2" with versionFlag "1" is what this test expects the launcher to treat as a
		// required update.
		seed.getJSONObject("settings").put("version", "2");
		seed.getJSONObject("settings").put("versionFlag", "1");
		server = StandIn.start(new Store(seed));
		PreferenceUtils.getInstance(QKYApplication.getInstance(), null).setIsFirstStart(false);
		Robolectric.buildActivity(LauncherActivity.class).setup();
		// Waits up to 50 settles for the update dialog.
		for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
			StandIn.settle();
		}
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_cancel).getVisibility());
	}

	/** Started by a push notice, the launcher leads through the login, the company and, for a boss, the boss or employee choice. */
	@Test
	public void aPushNoticeOpensTheNoticeTab() throws Exception {
		PreferenceUtils.getInstance(QKYApplication.getInstance(), null).setIsFirstStart(false);
		// The "notice" extra must survive every screen until the main frame opens on its notice
		// tab.
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent().putExtra("notice", true)).setup().get();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, StandIn.next(launcher)).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Activity companies = Robolectric.buildActivity(CommunityListActivity.class, StandIn.next(login)).setup().get();
		Intent choice = StandIn.next(companies);
		assertEquals(SelectBossOrEmployeeActivity.class.getName(), choice.getComponent().getClassName());
		Activity select = Robolectric.buildActivity(SelectBossOrEmployeeActivity.class, choice).setup().get();
		// The employee side is chosen, so the notice tab is reached without the boss dashboard.
		select.findViewById(R.id.img_employee).performClick();
		MainFrameActivity frame = Robolectric.buildActivity(MainFrameActivity.class, shadowOf(select).getNextStartedActivity())
				.setup().visible().get();
		StandIn.settle();
		assertTrue(frame.getSupportFragmentManager().findFragmentById(R.id.content) instanceof NotificationFragment);
	}
}
