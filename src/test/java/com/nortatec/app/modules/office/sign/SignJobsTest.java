package com.nortatec.app.modules.office.sign;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.modules.office.sign.activity.SignInMainActivity;
import com.nortatec.app.modules.office.sign.activity.SignMoreActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** Check-in and field work through their screens, at the place the location stand-in reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class SignJobsTest {

	private static StandInServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = StandIn.start();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Before
	public void signIn() {
		StandIn.signIn("101", "1", "张伟", "2");
	}

	private static Fragment page(SignInMainActivity main, int index) {
		return main.getSupportFragmentManager().getFragments().get(index);
	}

	@Test
	public void checkingInAtTheOfficeListsTheCheckInAndItsDay() throws Exception {
		SignInMainActivity main = Robolectric.buildActivity(SignInMainActivity.class).setup().get();
		StandIn.settle();
		Fragment indoor = page(main, 0);
		indoor.getView().findViewById(R.id.signin_none).performClick();
		StandIn.settle();
		assertEquals(1, ((ListView) indoor.getView().findViewById(R.id.list_sign)).getAdapter().getCount());

		SignMoreActivity history = Robolectric.buildActivity(SignMoreActivity.class).setup().get();
		StandIn.settle();
		assertEquals(1, ((ListView) history.findViewById(R.id.list_signin_all)).getAdapter().getCount());
	}

	@Test
	public void startingAndStoppingATrackListsBothPoints() throws Exception {
		SignInMainActivity main = Robolectric.buildActivity(SignInMainActivity.class).setup().get();
		StandIn.settle();
		Fragment external = page(main, 1);
		external.getView().findViewById(R.id.signin_open_track).performClick();
		StandIn.settle();
		external.getView().findViewById(R.id.signin_open_track).performClick();
		StandIn.settle();
		assertEquals(2, ((ListView) external.getView().findViewById(R.id.signin_track_list)).getAdapter().getCount());
	}

	@Test
	public void checkingInFarFromTheOfficeIsRefused() throws Exception {
		System.setProperty("nortatec.lat", "31.5");
		try {
			SignInMainActivity main = Robolectric.buildActivity(SignInMainActivity.class).setup().get();
			StandIn.settle();
			Fragment indoor = page(main, 0);
			int before = ((ListView) indoor.getView().findViewById(R.id.list_sign)).getAdapter().getCount();
			indoor.getView().findViewById(R.id.signin_none).performClick();
			StandIn.settle();
			assertEquals(before, ((ListView) indoor.getView().findViewById(R.id.list_sign)).getAdapter().getCount());
		} finally {
			System.clearProperty("nortatec.lat");
		}
	}
}
