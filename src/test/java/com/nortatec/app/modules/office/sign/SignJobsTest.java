package com.nortatec.app.modules.office.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.CameraStandIn;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.sign.Pois;
import com.nortatec.app.model.sign.TrajectoryList;
import com.nortatec.app.modules.office.sign.activity.FootPrintActivity;
import com.nortatec.app.modules.office.sign.activity.LookupReportLocationDetail;
import com.nortatec.app.modules.office.sign.activity.PersonalTrackActivity;
import com.nortatec.app.modules.office.sign.activity.SignInMainActivity;
import com.nortatec.app.modules.office.sign.activity.SignMoreActivity;
import com.nortatec.app.modules.office.sign.activity.SignReportPlaceActivity;
import com.nortatec.app.modules.office.sign.activity.SigninTrackRecordActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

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

	static Object read(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Taps the place popup on the page's map (the map stand-in takes no taps itself). */
	private static void tapPlace(Fragment page) throws Exception {
		BaiduMap map = ((MapView) page.getView().findViewById(R.id.abmapView)).getMap();
		((InfoWindow.OnInfoWindowClickListener) read(read(map, "infoWindow"), "listener")).onInfoWindowClick();
	}

	@Test
	public void checkingInAtTheOfficeListsTheCheckInAndItsDay() throws Exception {
		SignInMainActivity main = Robolectric.buildActivity(SignInMainActivity.class).setup().get();
		StandIn.settle();
		Fragment indoor = page(main, 0);
		// on a 480x800 screen the check-in button shows its word, below the map and within the screen
		TextView checkIn = StandIn.onScreen(main, indoor.getView().findViewById(R.id.signin_none));
		assertEquals("签到", checkIn.getText().toString());
		checkIn.performClick();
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
		ListView points = (ListView) external.getView().findViewById(R.id.signin_track_list);
		assertEquals(2, points.getAdapter().getCount());

		points.performItemClick(points.getAdapter().getView(0, null, points), 0, 0);
		LookupReportLocationDetail point = Robolectric.buildActivity(LookupReportLocationDetail.class, StandIn.next(main))
				.setup().get();
		assertEquals(((TrajectoryList) points.getAdapter().getItem(0)).getAddress(),
				((TextView) point.findViewById(R.id.tv_lookup_report_address)).getText().toString());

		tapPlace(external);
		SigninTrackRecordActivity record = Robolectric.buildActivity(SigninTrackRecordActivity.class, StandIn.next(main))
				.setup().get();
		StandIn.settle();
		BaiduMap map = ((MapView) record.findViewById(R.id.abmapView)).getMap();
		// the start and end markers and the line between them
		assertEquals(3, ((List<?>) read(map, "overlays")).size());
	}

	/** The track's calendar, opened from its title, pages a month back and forth; a touch at the centre of a day's cell,
	 * a finger (48dp) wide, picks that day. */
	@Test
	public void theTrackCalendarMovesAMonthBackAndForthAndPicksADay() throws Exception {
		PersonalTrackActivity track = Robolectric.buildActivity(PersonalTrackActivity.class).setup().visible().get();
		StandIn.settle();
		StandIn.tap(track, track.findViewById(R.id.title_layout));
		View calendar = ((PopupWindow) read(track, "popupWindow")).getContentView();
		TextView month = (TextView) calendar.findViewById(R.id.popupwindow_calendar_month);
		View last = calendar.findViewById(R.id.popupwindow_calendar_last_month);
		View next = calendar.findViewById(R.id.popupwindow_calendar_next_month);
		assertEquals("上一月", ((TextView) ((ViewGroup) last).getChildAt(0)).getText().toString());
		assertEquals("下一月", ((TextView) ((ViewGroup) next).getChildAt(0)).getText().toString());
		Calendar shown = Calendar.getInstance();
		String thisMonth = shown.get(Calendar.YEAR) + "-" + (shown.get(Calendar.MONTH) + 1);
		assertEquals(thisMonth, month.getText().toString());
		StandIn.tap(track, last);
		shown.add(Calendar.MONTH, -1);
		assertEquals(shown.get(Calendar.YEAR) + "-" + (shown.get(Calendar.MONTH) + 1), month.getText().toString());
		StandIn.tap(track, next);
		assertEquals(thisMonth, month.getText().toString());
		ArrayList<View> days = new ArrayList<View>();
		calendar.findViewById(R.id.popupwindow_calendar).findViewsWithText(days, "15", View.FIND_VIEWS_WITH_TEXT);
		StandIn.tap(track, days.get(0));
		assertEquals(new SimpleDateFormat("yyyy-MM-15").format(new Date()),
				((TextView) track.findViewById(R.id.title)).getText().toString());
		assertTrue(days.get(0).getWidth() >= 48 * track.getResources().getDisplayMetrics().density);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aReportedPlaceCarriesThePictureTheCameraTook() throws Exception {
		// Another member, so that the reported place leaves 张伟's track points as the track test expects.
		StandIn.signIn("103", "3", "王芳", "4");
		CameraStandIn.install();
		SignReportPlaceActivity report = Robolectric.buildActivity(SignReportPlaceActivity.class, new Intent()
				.putExtra("mlocation", "恒远商贸有限公司").putExtra("lat", 31.23).putExtra("lon", 121.47)).setup().get();
		report.findViewById(R.id.image_camera_btn).performClick();
		Intent camera = shadowOf(report).getNextStartedActivityForResult().intent;
		CameraStandIn.shoot(camera, 1600, 1200);
		// with an output file the camera returns no thumbnail
		shadowOf(report).receiveResult(camera, Activity.RESULT_OK, null);
		((EditText) report.findViewById(R.id.report_comment_edittext)).setText("到店拍了门头");
		report.findViewById(R.id.send_btn).performClick();
		for (int i = 0; i < 30 && server.store().where("tracks", "context", "到店拍了门头").isEmpty(); i++) {
			StandIn.settle();
		}
		JSONObject track = server.store().where("tracks", "context", "到店拍了门头").get(0);
		assertEquals(1600, CameraStandIn.width(server.store(), track.getString("imageurl")));
	}

	@Test
	public void checkingInFarFromTheOfficeIsRefused() throws Exception {
		// Another member, so that her check-in out there leaves 张伟's day empty for the test at the office.
		StandIn.signIn("102", "2", "李娜", "3");
		System.setProperty("nortatec.lat", "31.5");
		try {
			SignInMainActivity main = Robolectric.buildActivity(SignInMainActivity.class).setup().get();
			StandIn.settle();
			Fragment indoor = page(main, 0);
			int before = ((ListView) indoor.getView().findViewById(R.id.list_sign)).getAdapter().getCount();
			indoor.getView().findViewById(R.id.signin_none).performClick();
			StandIn.settle();
			assertEquals(before, ((ListView) indoor.getView().findViewById(R.id.list_sign)).getAdapter().getCount());

			// Out there the member checks in at a place nearby instead, one the server knows.
			tapPlace(indoor);
			FootPrintActivity footprint = Robolectric.buildActivity(FootPrintActivity.class, StandIn.next(main)).setup().get();
			StandIn.settle();
			ListView places = (ListView) footprint.findViewById(R.id.mapList);
			List<String> titles = new ArrayList<String>();
			for (int i = 0; i < places.getAdapter().getCount(); i++) {
				titles.add(((Pois) places.getAdapter().getItem(i)).getTitle());
			}
			assertTrue(titles.toString(), titles.contains("恒远商贸有限公司"));
			places.performItemClick(places.getAdapter().getView(1, null, places), 1, 1);
			StandIn.settle();
			footprint.findViewById(R.id.sign_title_right_btn).performClick();
			StandIn.settle();
			assertTrue(footprint.isFinishing());
		} finally {
			System.clearProperty("nortatec.lat");
		}
	}
}
