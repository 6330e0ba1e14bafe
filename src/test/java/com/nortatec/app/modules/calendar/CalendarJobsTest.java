package com.nortatec.app.modules.calendar;

import static com.nortatec.app.StandIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.modules.calendar.activity.CalendarCreateActivity;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.calendar.activity.CalendarDetailActivity;
import com.nortatec.app.modules.calendar.activity.CalendarGroupListActivity;
import com.nortatec.app.modules.calendar.activity.CalendarMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import standin.server.StandInServer;

/** Schedules through the calendar's screens: saved on the create screen, listed on their day, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class CalendarJobsTest {

	/**
	 * A fresh server per test, so each day list starts with only the schedules the test itself
	 * saves.
	 */
	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandIn.start();
		StandIn.signIn("101", "1", "张伟", "2");
	}

	@After
	public void stop() {
		server.stop();
	}

	private static String today() {
		// Locale.US keeps the digits ASCII whatever the default locale is. The date is today's
		// because the main screen opens on today.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	private static void createSchedule(String theme) throws Exception {
		// The create screen takes its start as "yyyy-MM-dd HH:mm:ss" in the "data" extra.
		Intent intent = new Intent().putExtra("data", today() + " 08:00:00");
		CalendarCreateActivity create = Robolectric.buildActivity(CalendarCreateActivity.class, intent).setup().get();
		((EditText) create.findViewById(R.id.et_theme)).setText(theme);
		StandIn.tap(create, create.findViewById(R.id.title_layout_save));
		settle();
		// A finishing screen shows the save was accepted and the screen closed itself.
		assertTrue(create.isFinishing());
	}

	private static ListView dayList(CalendarMainActivity main) {
		return (ListView) main.findViewById(R.id.calendar_list);
	}

	@Test
	public void aSavedScheduleIsListedOnItsDayAndOpensInDetail() throws Exception {
		createSchedule("周例会");
		CalendarMainActivity main = Robolectric.buildActivity(CalendarMainActivity.class).setup().get();
		settle();
		ListView list = dayList(main);
		// Only the schedule saved above is on today, so the list holds one row.
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		Intent opened = shadowOf(main).getNextStartedActivity();
		CalendarDetailActivity detail = Robolectric.buildActivity(CalendarDetailActivity.class, opened).setup().get();
		settle();
		assertEquals("周例会", ((TextView) detail.findViewById(R.id.tv_theme)).getText().toString());
	}

	@Test
	public void aDeletedScheduleLeavesItsDay() throws Exception {
		createSchedule("拜访客户");
		CalendarMainActivity main = Robolectric.buildActivity(CalendarMainActivity.class).setup().get();
		settle();
		// The count is read rather than assumed, and the last row is the one opened and deleted.
		int before = dayList(main).getAdapter().getCount();
		dayList(main).performItemClick(null, before - 1, 0);
		CalendarDetailActivity detail = Robolectric.buildActivity(CalendarDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		settle();
		// The menu's second row (the schedule has no customer) asks to delete; the dialog confirms.
		detail.findViewById(R.id.title_right).performClick();
		// The menu is a popup window and not a dialog, so it is found through the application's
		// shadow.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) menu.getContentView().findViewById(R.id.list)).performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_ok).performClick();
		settle();
		// The first settle lets the delete answer close the detail. The second lets the main
		// screen reload its day list.
		assertTrue(detail.isFinishing());
		settle();
		assertEquals(before - 1, dayList(main).getAdapter().getCount());
	}

	@Test
	public void aGroupOfTwoMembersIsNamedAfterBoth() throws Exception {
		CalendarGroupListActivity groups = Robolectric.buildActivity(CalendarGroupListActivity.class).setup().get();
		settle();
		// The title's right button starts the member picker. The picker is not run: its result is
		// handed back below.
		StandIn.tap(groups, groups.getTitleBar().getRightLayout().getChildAt(0));
		ArrayList<Member> picked = new ArrayList<Member>();
		for (String[] m : new String[][] { { "103", "王芳" }, { "104", "刘洋" } }) {
			Member member = new Member();
			member.setSysid(m[0]);
			member.setUser_name(m[1]);
			picked.add(member);
		}
		// The result is delivered against the intent the screen just started, so the screen's
		// result handler matches its own request.
		shadowOf(groups).receiveResult(shadowOf(groups).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("memberlist", picked));
		settle();
		ListView list = (ListView) groups.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		// The group is named after its members, joined by a comma in the order they were picked.
		assertEquals("王芳,刘洋", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content)).getText().toString());
	}
}
