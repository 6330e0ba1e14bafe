package com.nortatec.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import com.nortatec.R;
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.app.login.LoginActivity;
import com.nortatec.app.model.community.Community;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.model.personal.IdentityList;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;
import standin.server.Store;

/** Test helper: the server stand-in on a free port with the app pointed at it, signing in, and waiting for answers. */
public final class StandIn {

	private StandIn() {
	}

	/** Starts a fresh server stand-in and points the app's one address setting at it. */
	public static StandInServer start() throws Exception {
		// Starts with the seeded data the tests' accounts and passwords come from.
		return start(Store.seeded());
	}

	/** Starts a server stand-in holding the given data and points the app's one address setting at it. */
	public static StandInServer start(Store store) throws Exception {
		// Port 0 picks a free port, so parallel or repeated runs never collide.
		StandInServer server = new StandInServer(store).start(0);
		String address = "http://127.0.0.1:" + server.port();
		// Both the property and the config fields are set, so both ways of reading the address
		// reach this server.
		System.setProperty("nortatec.server", address);
		QKYHttpConfig.SITE_URL = address;
		QKYHttpConfig.siteUrl = address + "/";
		QKYHttpConfig.mobileUrl = QKYHttpConfig.siteUrl + "mobile/";
		return server;
	}

	/** Makes the member (of company 101) the one using the app, as a login would. */
	public static QKYApplication signIn(String sysid, String userid, String name, String departid) {
		// The cast needs the test to run with QKYApplication as its application.
		QKYApplication app = (QKYApplication) RuntimeEnvironment.getApplication();
		Identity identity = new Identity();
		identity.setSysid(sysid);
		identity.setUserid(userid);
		identity.setUser_name(name);
		identity.setDepartid(departid);
		Community company = new Community();
		company.setListid("101");
		IdentityList identityList = new IdentityList();
		identityList.setIdentity(identity);
		identityList.setSocial(company);
		// Replaces whatever identity the app held. No request reaches the server.
		app.identityList = identityList;
		return app;
	}

	/** Logs the account in (password 123456) and enters its only company, as the login screens do. */
	public static void enter(String mobile) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// Waits only until login starts its next screen. That intent is dropped and the company
		// list is built fresh.
		next(login);
		next(Robolectric.buildActivity(CommunityListActivity.class).setup().get());
	}

	/** Runs the main looper, letting background answers arrive, until the activity has started another one (up to 20 s). */
	public static Intent next(Activity activity) throws InterruptedException {
		// The deadline is 20 s of wall time. The sleep gives background threads time to deliver.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity consumes the intent it returns.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("nothing started from " + activity);
	}

	/** Runs the main looper for a while, letting background answers arrive. */
	public static void settle() throws InterruptedException {
		// A fixed wait of about 300 ms with no condition. An answer that comes later is not seen.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Lays the activity out on a 480x800 screen and returns the text view, checking that it stands within the screen. */
	public static TextView onScreen(Activity activity, View view) {
		View screen = activity.getWindow().getDecorView();
		// An EXACTLY spec at 480x800 makes the layout independent of the test host's default
		// display.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Only the bottom edge is checked here. tap checks all four edges.
		if (!view.isAttachedToWindow() || view.getWidth() == 0 || view.getHeight() == 0 || at[1] + view.getHeight() > 800) {
			throw new AssertionError(view + " is not within the 480x800 screen");
		}
		// Throws ClassCastException if the view is not a TextView.
		return (TextView) view;
	}

	/** Lays the activity out on a 480x800 screen and checks that the chart shows there, with a size (a WebView takes no
	 * frame under the test host, so its measure tells its size; it is the one that takes what room is left). */
	public static void chartShown(Activity activity, View chart) {
		View screen = activity.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		// Checks the measured size, not getWidth, as the method comment explains.
		if (!chart.isShown() || chart.getMeasuredWidth() == 0 || chart.getMeasuredHeight() == 0) {
			throw new AssertionError(chart + " is not shown on the 480x800 screen");
		}
	}

	/** Lays the activity out on a 480x800 screen, scrolls the view into sight as a finger would, checks that it stands
	 * within the screen and touches the screen at its centre: whatever view stands there takes the tap (a list's row
	 * once its press has shown). The screen is the window the view stands in: the activity's, or a popup's over it. */
	public static void tap(Activity activity, View view) {
		// The root view is a popup's window when the view is in one, so the popup is laid out as
		// its own screen.
		View screen = view.getRootView();
		// Two passes: before the first layout the view's size may be 0. The second pass lays out
		// again after requestRectangleOnScreen has scrolled.
		for (int pass = 0; pass < 2; pass++) {
			screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 480, 800);
			view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		if (!view.isAttachedToWindow() || view.getWidth() == 0 || view.getHeight() == 0 || at[0] < 0 || at[1] < 0
				|| at[0] + view.getWidth() > 480 || at[1] + view.getHeight() > 800) {
			throw new AssertionError(view + " is not within the 480x800 screen");
		}
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Down and up share one time. A metaState of 0 means no modifier keys.
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			screen.dispatchTouchEvent(event);
			event.recycle();
		}
		// Advancing the clock 200 ms lets the delayed press and click messages come due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}
}
