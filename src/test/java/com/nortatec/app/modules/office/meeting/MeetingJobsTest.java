package com.nortatec.app.modules.office.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.contacts.SuperMember;
import com.nortatec.app.model.department.SuperDepartMent;
import com.nortatec.app.model.meeting.Meeting;
import com.nortatec.app.model.meeting.MeetingRoom;
import com.nortatec.app.modules.common.activity.DateAndTimePickerActivity;
import com.nortatec.app.modules.common.activity.DepartMentActivity;
import com.nortatec.app.modules.common.activity.SelectAboutSomeOneActivity;
import com.nortatec.app.modules.office.meeting.activity.MeetingCreateActivity;
import com.nortatec.app.modules.office.meeting.activity.MeetingCreateCheckRoomActivity;
import com.nortatec.app.modules.office.meeting.activity.MeetingDetailActivity;
import com.nortatec.app.modules.office.meeting.activity.MeetingInviteStatisticsActivity;
import com.nortatec.app.modules.office.meeting.activity.MeetingListActivity;
import com.nortatec.app.modules.office.meeting.activity.MeetingRoomCreateActivity;
import com.nortatec.app.modules.office.meeting.activity.MeetingRoomListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import standin.server.StandInServer;

/** Meetings, video meetings and meeting rooms through their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class MeetingJobsTest {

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

	private static int nextHour = 9;

	private static MeetingRoom room(String meetingtype) throws Exception {
		MeetingRoomListActivity rooms = Robolectric.buildActivity(MeetingRoomListActivity.class).setup().get();
		StandIn.settle();
		AdapterView<?> list = (AdapterView<?>) rooms.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MeetingRoom room = (MeetingRoom) list.getAdapter().getItem(i);
			if (meetingtype.equals(room.getMeetingtype())) {
				return room;
			}
		}
		throw new AssertionError("no room of type " + meetingtype);
	}

	/** 张伟 books an hour tomorrow in the room with 李娜 (102) as recorder; answers the meeting id. */
	private static String book(MeetingRoom room, String theme) throws Exception {
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
		int hour = nextHour++;
		Intent extras = new Intent().putExtra("meetingroom", room)
				.putExtra("starttime", String.format(Locale.US, "%s %02d:00:00", day, hour))
				.putExtra("endtime", String.format(Locale.US, "%s %02d:30:00", day, hour));
		MeetingCreateActivity create = Robolectric.buildActivity(MeetingCreateActivity.class, extras).setup().get();
		// the save button stands within a 480x800 screen with its word
		assertEquals("保存", StandIn.onScreen(create, create.findViewById(R.id.btnAdd)).getText().toString());
		create.findViewById(R.id.ll_select_recorder).performClick();
		Member recorder = new Member();
		recorder.setSysid("102");
		recorder.setUser_name("李娜");
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("member", recorder));
		((EditText) create.findViewById(R.id.et_theme)).setText(theme);
		StandIn.tap(create, create.findViewById(R.id.btnAdd));
		StandIn.settle();
		assertTrue(create.isFinishing());
		MeetingListActivity meetings = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
		StandIn.settle();
		ListView list = (ListView) meetings.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Meeting m = (Meeting) list.getAdapter().getItem(i);
			if (theme.equals(m.getTheme())) {
				return m.getSysid();
			}
		}
		throw new AssertionError("the booked meeting is not listed");
	}

	private static MeetingDetailActivity detail(String meetingId) throws Exception {
		MeetingDetailActivity detail = Robolectric.buildActivity(MeetingDetailActivity.class,
				new Intent().putExtra("meetingid", meetingId)).setup().get();
		StandIn.settle();
		return detail;
	}

	/** The department picker opened again from the meeting form shows the department chosen before in its strip. */
	@Test
	public void theDepartmentChosenBeforeShowsInThePickersStrip() throws Exception {
		MeetingCreateActivity create = Robolectric.buildActivity(MeetingCreateActivity.class).setup().get();
		create.findViewById(R.id.ll_department).performClick();
		Intent open = shadowOf(create).getNextStartedActivity();
		DepartMentActivity picker = Robolectric.buildActivity(DepartMentActivity.class, open).setup().get();
		StandIn.settle();
		ListView departments = (ListView) picker.findViewById(R.id.list_depart);
		for (int i = 0; i < departments.getAdapter().getCount(); i++) {
			if ("销售部".equals(((SuperDepartMent) departments.getAdapter().getItem(i)).getDepartment().getName())) {
				departments.performItemClick(null, i, i);
			}
		}
		picker.findViewById(R.id.title_right_btn).performClick();
		shadowOf(create).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		create.findViewById(R.id.ll_department).performClick();
		DepartMentActivity again = Robolectric.buildActivity(DepartMentActivity.class,
				shadowOf(create).getNextStartedActivity()).setup().get();
		StandIn.settle();
		AdapterView<?> strip = (AdapterView<?>) again.findViewById(R.id.horizon_listview_depart);
		assertEquals(1, strip.getAdapter().getCount());
		assertEquals("销售部", ((TextView) strip.getAdapter().getView(0, null, strip).findViewById(R.id.groupItem)).getText().toString());
	}

	/** Departments chosen after the attendees leave the attendee picker opening with those attendees. */
	@Test
	public void theAttendeesChosenBeforeStayWhenDepartmentsAreChosen() throws Exception {
		Intent booking = new Intent().putExtra("meetingroom", room("0"))
				.putExtra("starttime", "2030-01-02 09:00:00").putExtra("endtime", "2030-01-02 10:00:00");
		MeetingCreateActivity create = Robolectric.buildActivity(MeetingCreateActivity.class, booking).setup().get();
		create.findViewById(R.id.ll_select_meeting_attender).performClick();
		SuperMember attender = new SuperMember();
		attender.setMember(new Member());
		ArrayList<SuperMember> attenders = new ArrayList<SuperMember>();
		attenders.add(attender);
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra(SelectAboutSomeOneActivity.selectListKey, attenders));
		create.findViewById(R.id.ll_department).performClick();
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("mGroups", new ArrayList<SuperDepartMent>()));
		create.findViewById(R.id.ll_select_meeting_attender).performClick();
		assertEquals(attenders, shadowOf(create).getNextStartedActivity().getSerializableExtra(SelectAboutSomeOneActivity.selectListKey));
	}

	/** A meeting that can't be had (deleted since it was listed): tapping its address or convener row does nothing. */
	@Test
	public void theRowsOfAMeetingThatDidNotLoadDoNothing() throws Exception {
		MeetingDetailActivity detail = detail("no-such-meeting");
		detail.findViewById(R.id.ll_meeting_address).performClick();
		detail.findViewById(R.id.ll_convener).performClick();
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void aBookedMeetingIsListedAndTheInviteeTakesPart() throws Exception {
		String id = book(room("0"), "季度销售会");
		StandIn.signIn("102", "2", "李娜", "3");
		detail(id).findViewById(R.id.ll_join).performClick();
		StandIn.settle();
		MeetingInviteStatisticsActivity statistics = Robolectric.buildActivity(MeetingInviteStatisticsActivity.class,
				new Intent().putExtra("meetingid", id)).setup().get();
		StandIn.settle();
		assertEquals("接受(2)", ((TextView) statistics.findViewById(R.id.tv_join)).getText().toString());
		assertEquals("未确认(0)", ((TextView) statistics.findViewById(R.id.tv_disconfirmation)).getText().toString());
	}

	@Test
	public void theHostStartsTheVideoMeetingAndTheInviteeMayJoinIt() throws Exception {
		String id = book(room("1"), "视频周会");
		detail(id).findViewById(R.id.btnStartMeeting).performClick();
		StandIn.settle();
		StandIn.signIn("102", "2", "李娜", "3");
		TextView start = (TextView) detail(id).findViewById(R.id.btnStartMeeting);
		assertEquals(View.VISIBLE, start.getVisibility());
		assertEquals("加入视频会议", start.getText().toString());
	}

	/** Answers the date-and-time picker that the screen has just opened with the given time. */
	private static void pick(Activity screen, String time) {
		Intent picker = shadowOf(screen).getNextStartedActivity();
		assertEquals(DateAndTimePickerActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("time", time));
	}

	@Test
	public void theRoomCheckListsTheFreeRoomsAndBooksThePickedOne() throws Exception {
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
		MeetingCreateCheckRoomActivity check = Robolectric.buildActivity(MeetingCreateCheckRoomActivity.class).setup().get();
		StandIn.tap(check, check.findViewById(R.id.ll_meeting_select_start_time));
		pick(check, day + " 16:00:00");
		StandIn.tap(check, check.findViewById(R.id.ll_meeting_select_end_time));
		pick(check, day + " 17:00:00");
		StandIn.tap(check, check.findViewById(R.id.tv_check_meeting_room));
		StandIn.settle();
		assertEquals(View.VISIBLE, check.findViewById(R.id.ll_meeting_room).getVisibility());
		assertEquals("查看可用会议室", StandIn.onScreen(check, check.findViewById(R.id.tv_check_meeting_room)).getText().toString());
		ListView rooms = (ListView) check.findViewById(R.id.list);
		MeetingRoom first = (MeetingRoom) rooms.getAdapter().getItem(0);
		StandIn.tap(check, rooms.getChildAt(0));

		Intent booking = shadowOf(check).getNextStartedActivity();
		assertEquals(first.getSysid(), ((MeetingRoom) booking.getSerializableExtra("meetingroom")).getSysid());
		assertEquals(day + " 16:00:00", booking.getStringExtra("starttime"));
		MeetingCreateActivity create = Robolectric.buildActivity(MeetingCreateActivity.class, booking).setup().get();
		((EditText) create.findViewById(R.id.et_theme)).setText("客户来访接待");
		StandIn.tap(create, create.findViewById(R.id.btnAdd));
		StandIn.settle();
		assertTrue(create.isFinishing());
		shadowOf(check).receiveResult(booking, Activity.RESULT_OK, null);
		assertTrue(check.isFinishing());
	}

	@Test
	public void aNewMeetingRoomIsListed() throws Exception {
		room("0");
		MeetingRoomCreateActivity create = Robolectric.buildActivity(MeetingRoomCreateActivity.class).setup().get();
		((EditText) create.findViewById(R.id.et_room_name)).setText("洽谈室");
		((EditText) create.findViewById(R.id.et_room_capacity)).setText("4");
		create.findViewById(R.id.tv_save).performClick();
		StandIn.settle();
		assertTrue(create.isFinishing());
		MeetingRoomListActivity rooms = Robolectric.buildActivity(MeetingRoomListActivity.class).setup().get();
		StandIn.settle();
		assertEquals(3, ((AdapterView<?>) rooms.findViewById(R.id.list)).getAdapter().getCount());
	}
}
