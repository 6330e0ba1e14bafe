package com.nortatec.app.modules.office.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.modules.office.monitor.activity.GrayRateActivity;
import com.nortatec.app.modules.office.monitor.activity.MonitorMainActivity;
import com.nortatec.app.modules.office.monitor.activity.TrackSelectActivity;
import com.nortatec.app.modules.office.monitor.fragment.FigureFragment;
import com.nortatec.app.modules.office.monitor.fragment.GrayRatePictureFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import standin.server.StandInServer;

/** Manager monitoring through its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class MonitorJobsTest {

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

	@Test
	public void theMonitoringMapShowsEveryoneAndNobodyPlacedIsGray() throws Exception {
		MonitorMainActivity monitor = Robolectric.buildActivity(MonitorMainActivity.class).setup().visible().get();
		StandIn.settle();
		Fragment map = monitor.getSupportFragmentManager().findFragmentByTag("monitor");
		AdapterView<?> people = (AdapterView<?>) map.getView().findViewById(R.id.view_pager);
		assertEquals(8, people.getAdapter().getCount());
		assertEquals("8", ((TextView) map.getView().findViewById(R.id.tv_gray)).getText().toString());
		// the map leaves room for the people under it
		assertTrue(people.getHeight() > 0);

		map.getView().findViewById(R.id.ll_gray_rate).performClick();
		GrayRateActivity grayRate = Robolectric.buildActivity(GrayRateActivity.class, StandIn.next(monitor)).setup().visible().get();
		// the chart leaves room for its period filters, each with its word
		TextView month = (TextView) grayRate.findViewById(R.id.tv_tomonth);
		assertEquals("本月", month.getText().toString());
		assertTrue(grayRate.findViewById(R.id.ll_tomonth).getHeight() > 0);
		grayRate.findViewById(R.id.view_gray_rate_tab_excel).performClick();
		StandIn.settle();
		ListView rows = (ListView) grayRate.getSupportFragmentManager().findFragmentByTag("GrayRateTableFragment").getView()
				.findViewById(R.id.list);
		assertEquals(8, rows.getAdapter().getCount());
		assertTrue(rows.getChildCount() > 0);
	}

	/** The gray-rate screen, recreated (a turn of the phone), keeps one chart and one table. */
	@Test
	public void theGrayRateScreenRecreatedKeepsOneChartAndOneTable() throws Exception {
		ActivityController<GrayRateActivity> grayRate = Robolectric.buildActivity(GrayRateActivity.class).setup();
		grayRate.recreate();
		assertEquals(2, grayRate.get().getSupportFragmentManager().getFragments().size());
	}

	/** A person's track, opened from the monitoring map: a touch at the centre of a day's cell on its calendar, a finger
	 * (48dp) wide, picks that day. */
	@Test
	public void theTrackCalendarPicksTheTouchedDay() throws Exception {
		MonitorMainActivity monitor = Robolectric.buildActivity(MonitorMainActivity.class).setup().visible().get();
		StandIn.settle();
		AdapterView<?> people = (AdapterView<?>) monitor.getSupportFragmentManager().findFragmentByTag("monitor").getView()
				.findViewById(R.id.view_pager);
		people.performItemClick(people.getAdapter().getView(0, null, people), 0, 0);
		TrackSelectActivity track = Robolectric.buildActivity(TrackSelectActivity.class, StandIn.next(monitor)).setup()
				.visible().get();
		StandIn.settle();
		StandIn.tap(track, track.findViewById(R.id.ll_track_select_time));
		Field popup = TrackSelectActivity.class.getDeclaredField("calendarPopup");
		popup.setAccessible(true);
		ArrayList<View> days = new ArrayList<View>();
		((PopupWindow) popup.get(track)).getContentView().findViewById(R.id.popupwindow_calendar)
				.findViewsWithText(days, "15", View.FIND_VIEWS_WITH_TEXT);
		StandIn.tap(track, days.get(0));
		assertEquals(new SimpleDateFormat("yyyy-MM-15").format(new Date()),
				((TextView) track.findViewById(R.id.tv_time)).getText().toString());
		assertTrue(days.get(0).getWidth() >= 48 * track.getResources().getDisplayMetrics().density);
	}


	/** The figure and gray-rate pages (no screen hosts them yet, so a bare one does): once the chart's page has loaded,
	 * the chart shows. */
	@Test
	public void theFigureAndGrayRatePagesShowTheirChartsOnceLoaded() throws Exception {
		for (Fragment page : new Fragment[] { new FigureFragment(), new GrayRatePictureFragment() }) {
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
			StandIn.settle();
			WebView chart = (WebView) page.getView().findViewById(R.id.me_detail_wv);
			shadowOf(chart).getWebViewClient().onPageFinished(chart, shadowOf(chart).getLastLoadedUrl());
			StandIn.chartShown(host, chart);
		}
	}
}
