package com.nortatec.app.modules.office.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.frame.fragment.NotificationFragment;
import com.nortatec.app.frame.fragment.OfficeFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.office.apply.activity.ApplyApprovalDetailActivity;
import com.nortatec.app.modules.office.apply.activity.ApplyListActivity;
import com.nortatec.app.modules.office.apply.activity.ApplyMainActivity;
import com.nortatec.app.modules.office.apply.activity.office.ApplyOfficeLeaveActivity;
import com.nortatec.app.modules.office.approval.activity.ApprovalDoneActivity;
import com.nortatec.app.modules.office.approval.activity.ApprovalUndoListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.server.StandInServer;

/** Applications and their approval through their screens: 王芳 (103) applies, 张伟 (101) approves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class ApplyJobsTest {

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

	private static void answer(Activity activity, Intent data) {
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
	}

	/** 王芳 asks 张伟 for a day off tomorrow. */
	private static void applyForLeave(String reason) throws Exception {
		StandIn.signIn("103", "3", "王芳", "4");
		ApplyOfficeLeaveActivity leave = Robolectric.buildActivity(ApplyOfficeLeaveActivity.class,
				new Intent().putExtra("isfromOffice", true)).setup().get();
		StandIn.settle();
		Fragment form = leave.getSupportFragmentManager().findFragmentByTag("form");
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
		form.getView().findViewById(R.id.ll_apply_start_time).performClick();
		answer(leave, new Intent().putExtra("time", day + " 09:00:00"));
		form.getView().findViewById(R.id.ll_apply_end_time).performClick();
		answer(leave, new Intent().putExtra("time", day + " 18:00:00"));
		form.getView().findViewById(R.id.ll_apply_approvel_name).performClick();
		Member approver = new Member();
		approver.setSysid("101");
		approver.setUser_name("张伟");
		answer(leave, new Intent().putExtra("member", approver));
		leave.findViewById(R.id.tv_apply_office_submit).performClick();
		assertEquals("请填写申请事由", ShadowToast.getTextOfLatestToast());
		((EditText) form.getView().findViewById(R.id.et_apply_reason)).setText(reason);
		leave.findViewById(R.id.tv_apply_office_submit).performClick();
		StandIn.settle();
		assertTrue(leave.isFinishing());
	}

	private static int rows(Activity activity) {
		return ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount();
	}

	@Test
	public void aLeaveApplicationIsListedAmongMine() throws Exception {
		// The stand-in serves the whole class: the other test's application may be listed already.
		StandIn.signIn("103", "3", "王芳", "4");
		ApplyMainActivity main = Robolectric.buildActivity(ApplyMainActivity.class).setup().get();
		// on a 480x800 screen the tabs show their words above the pager, within the screen
		assertEquals("请假", StandIn.onScreen(main, main.findViewById(R.id.tv_apply)).getText().toString());
		main.findViewById(R.id.bt_apply_list_main_right).performClick();
		ApplyListActivity before = Robolectric.buildActivity(ApplyListActivity.class, StandIn.next(main)).setup().get();
		StandIn.settle();
		int listedBefore = rows(before);
		applyForLeave("家中有事");
		ApplyListActivity mine = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
		StandIn.settle();
		assertEquals(listedBefore + 1, rows(mine));
	}

	@Test
	public void anApplicationDeletedFromItsDetailStaysGoneWhenTheNextPageLoads() throws Exception {
		applyForLeave("搬家");
		ApplyListActivity mine = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
		StandIn.settle();
		int listed = rows(mine);
		open((ListView) mine.findViewById(R.id.list), 0);
		// the detail page answers OK once it has deleted the application
		answer(mine, null);
		mine.onFooterLoad(null);
		StandIn.settle();
		assertEquals(listed - 1, rows(mine));
	}

	/** The main frame's fragment of that kind, once its tab has been opened. */
	private static <T extends Fragment> T tab(MainFrameActivity frame, int index, Class<T> kind) throws Exception {
		((ViewGroup) frame.findViewById(R.id.bottom_tab)).getChildAt(index).performClick();
		StandIn.settle();
		for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
			if (kind.isInstance(f)) {
				return kind.cast(f);
			}
		}
		throw new AssertionError("no " + kind.getSimpleName());
	}

	private static void open(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void theApproverAgreesAndTheApplicationMovesToDone() throws Exception {
		applyForLeave("看病");
		StandIn.signIn("101", "1", "张伟", "2");
		MainFrameActivity frame = Robolectric.buildActivity(MainFrameActivity.class).setup().visible().get();
		StandIn.settle();
		while (shadowOf(frame).getNextStartedActivity() != null) {
			// what the main frame started by itself
		}
		// The newest notice, of the new application, opens the applications waiting for 张伟.
		open((ListView) tab(frame, 4, NotificationFragment.class).getView().findViewById(R.id.list), 0);
		ActivityController<ApprovalUndoListActivity> undo = Robolectric.buildActivity(ApprovalUndoListActivity.class,
				StandIn.next(frame)).setup();
		StandIn.settle();
		int waitingBefore = rows(undo.get());
		// The feed's newest entry opens the application itself.
		open((ListView) tab(frame, 2, OfficeFragment.class).getView().findViewById(R.id.list), 0);
		ApplyApprovalDetailActivity detail = Robolectric.buildActivity(ApplyApprovalDetailActivity.class,
				StandIn.next(frame)).setup().get();
		StandIn.settle();
		((EditText) detail.findViewById(R.id.et_approval_content)).setText("同意，注意休息");
		detail.findViewById(R.id.tv_approval_agree).performClick();
		StandIn.settle();
		assertTrue(detail.isFinishing());

		undo.pause().resume();
		StandIn.settle();
		int stillWaiting = rows(undo.get());
		undo.get().getTitleBar().getRightLayout().getChildAt(0).performClick();
		ApprovalDoneActivity done = Robolectric.buildActivity(ApprovalDoneActivity.class, StandIn.next(undo.get())).setup().get();
		StandIn.settle();
		assertEquals(1, rows(done));
		assertEquals(waitingBefore - 1, stillWaiting);
	}
}
