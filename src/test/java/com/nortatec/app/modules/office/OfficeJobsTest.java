package com.nortatec.app.modules.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.R;
import com.nortatec.app.CameraStandIn;
import com.nortatec.app.StandIn;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.frame.fragment.ContactsFollowFragment;
import com.nortatec.app.frame.fragment.ContactsMainFragment;
import com.nortatec.app.frame.fragment.OfficeFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.log.LogList;
import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.bulletin.activity.BulletinActivity;
import com.nortatec.app.modules.office.contacts.activity.ContactsActivity;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.app.modules.office.invite.InviteActivity;
import com.nortatec.app.modules.office.log.activity.LogAddActivity;
import com.nortatec.app.modules.office.log.activity.LogDateSelectActivity;
import com.nortatec.app.modules.office.log.activity.LogDetailActivity;
import com.nortatec.app.modules.office.log.activity.MainLogActivity;
import com.nortatec.app.modules.office.log.activity.SelectWeekLogActivity;
import com.nortatec.app.modules.office.notice.activity.InformationActivity;
import com.nortatec.app.modules.office.personal.activity.PersonalCenterActivity;
import com.nortatec.app.modules.office.space.activity.DynamicCreateActivity;
import com.nortatec.app.modules.office.space.activity.DynamicDetailActivity;
import com.nortatec.app.modules.office.space.activity.EventTaskDetailActivity;
import com.nortatec.app.modules.office.space.comment.fragment.ReceiverCommentFragment;
import com.nortatec.app.modules.office.space.comment.fragment.SendCommentFragment;
import com.nortatec.app.modules.office.space.message.activity.InformActivity;
import com.nortatec.app.modules.office.space.message.activity.TrendsActivity;
import com.nortatec.app.modules.office.space.message.fragment.ReplyFragment;
import com.nortatec.app.modules.office.space.message.fragment.TrendsFragment;
import com.nortatec.app.modules.office.task.activity.CreateTaskActivity;
import com.nortatec.app.modules.office.task.activity.SubTaskListActivity;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;
import com.nortatec.app.modules.office.task.activity.TaskLookAttamentActivity;
import com.nortatec.app.utils.MemberUtils;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * The office jobs through their own screens against the server stand-in, as 李娜 (102) of company
 * 101 unless a test signs in as her leader 张伟 (101).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class OfficeJobsTest {

	private StandInServer server;
	private Store store;

	@Before
	public void start() throws Exception {
		server = StandIn.start();
		store = server.store();
		StandIn.signIn("102", "2", "李娜", "3");
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Runs the main looper, letting the stand-in's answers arrive, until the condition holds. */
	private static void until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 2000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("waited in vain");
	}

	private static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The list in the activity's fragment of that kind, once it is there, or null. */
	private static ListView list(FragmentActivity activity, Class<? extends Fragment> kind) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (kind.isInstance(fragment) && fragment.getView() != null) {
				return (ListView) fragment.getView().findViewById(R.id.list);
			}
		}
		return null;
	}

	/** The rows of the list in the activity's fragment of that kind, once it is there. */
	private static int count(FragmentActivity activity, Class<? extends Fragment> kind) {
		return list(activity, kind) == null ? 0 : count(list(activity, kind));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The label of the first period the date chooser offers for the log type. */
	private static String firstPeriod(String logtype) throws Exception {
		LogDateSelectActivity dates = Robolectric.buildActivity(LogDateSelectActivity.class,
				new Intent().putExtra("logtype", logtype)).setup().get();
		final ListView list = (ListView) dates.findViewById(R.id.list);
		until(() -> count(list) > 0);
		return text(list.getAdapter().getView(0, null, list), R.id.name);
	}

	/** The daily log's date chooser, once its periods are there. */
	private static LogDateSelectActivity dates() throws Exception {
		LogDateSelectActivity dates = Robolectric.buildActivity(LogDateSelectActivity.class,
				new Intent().putExtra("logtype", "1").putExtra("type", 0)).setup().get();
		until(() -> count((ListView) dates.findViewById(R.id.list)) > 0);
		return dates;
	}

	/** The chooser's row of the period (0 the latest unwritten). */
	private static View day(LogDateSelectActivity dates, int period) {
		ListView days = (ListView) dates.findViewById(R.id.list);
		return days.getAdapter().getView(period, null, days);
	}

	/** The log form opened from the chooser's row of the period. */
	private static LogAddActivity write(LogDateSelectActivity dates, int period) {
		((ListView) dates.findViewById(R.id.list)).performItemClick(day(dates, period), period, period);
		return Robolectric.buildActivity(LogAddActivity.class, shadowOf(dates).getNextStartedActivity()).setup().get();
	}

	/** The list's row of the post or colleague with that sysid, scrolled into sight on a 480x800 screen. */
	private static View row(ListView list, String sysid) {
		for (int i = 0; i < count(list); i++) {
			Object item = list.getAdapter().getItem(i);
			if (sysid.equals(item instanceof Event ? ((Event) item).getSysid() : item instanceof Member ? ((Member) item).getSysid() : null)) {
				list.setSelection(i);
				View screen = list.getRootView();
				screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
				screen.layout(0, 0, 480, 800);
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no row " + sysid);
	}

	private static Member member(String sysid, String name) {
		Member member = new Member();
		member.setSysid(sysid);
		member.setUser_name(name);
		return member;
	}

	/** A task of 张伟's (101) for the one responsible, with its feed event. */
	private JSONObject task(String title, String responsible) {
		JSONObject task = new JSONObject();
		task.put("ids", "101");
		task.put("listid", "101");
		task.put("duty_title", title);
		task.put("responsibility_ids", responsible);
		task.put("progress", "0");
		task.put("isfinish", "1");
		store.insert("tasks", "sysid", task);
		JSONObject event = new JSONObject();
		event.put("ids", "101");
		event.put("listid", "101");
		event.put("eventtype", "21");
		event.put("typeid", task.getString("sysid"));
		event.put("content", title);
		event.put("status", 0);
		store.insert("events", "sysid", event);
		task.put("eventid", event.getString("sysid"));
		return task;
	}

	/** The task's detail, once its answer is shown. */
	private static TaskDetailActivity open(JSONObject task) throws Exception {
		final TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
				new Intent().putExtra("typeid", task.getString("sysid"))).setup().get();
		until(() -> task.getString("duty_title").equals(((TextView) detail.findViewById(R.id.tv_task_name)).getText().toString()));
		return detail;
	}

	private static Event event(String sysid, String type, String content, Member user) {
		Event event = new Event();
		event.setSysid(sysid);
		event.setEventtype(type);
		event.setContent(content);
		event.setUser(user);
		return event;
	}

	/** The main frame, its first-use guide tapped away. */
	private static MainFrameActivity mainFrame() throws Exception {
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
		StandIn.settle();
		StandIn.tap(main, main.findViewById(R.id.rl_ceo_first_guide));
		StandIn.tap(main, main.findViewById(R.id.rl_crm_first_guide));
		return main;
	}

	/** The office feed in the main frame, asking for its first page. */
	private static OfficeFragment feed() throws Exception {
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
		StandIn.settle();
		OfficeFragment office = new OfficeFragment();
		main.getSupportFragmentManager().beginTransaction().add(office, "office").commitNow();
		return office;
	}

	@Test
	public void feedListsTheCompanyPostsAndLogAndFiltersMineAndThePosts() throws Exception {
		DynamicCreateActivity create = Robolectric.buildActivity(DynamicCreateActivity.class).setup().get();
		((EditText) create.findViewById(R.id.dynamic_comment_edittext)).setText("下午三点开销售会");
		create.findViewById(R.id.ok_layout).performClick();
		until(() -> !store.where("events", "content", "下午三点开销售会").isEmpty());
		OfficeFragment office = feed();
		final ListView list = (ListView) office.getView().findViewById(R.id.list);
		until(() -> count(list) == 4);
		// the filter "mine": her two posts and her log
		office.getView().findViewById(R.id.ll_filter).performClick();
		PopupWindow filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView choices = (ListView) filters.getContentView().findViewById(R.id.list);
		choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
		until(() -> count(list) == 3);
		// and of those the kind 动态: her post and her text-only one
		office.getView().findViewById(R.id.ll_title).performClick();
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView kinds = (ListView) types.getContentView().findViewById(R.id.list);
		kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
		until(() -> count(list) == 2);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPostedCameraPhotoIsThePictureTheCameraTook() throws Exception {
		CameraStandIn.install();
		DynamicCreateActivity create = Robolectric.buildActivity(DynamicCreateActivity.class).setup().get();
		create.findViewById(R.id.image_camera_btn).performClick();
		Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
		CameraStandIn.shoot(camera, 1600, 1200);
		// with an output file the camera returns no thumbnail
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
		((EditText) create.findViewById(R.id.dynamic_comment_edittext)).setText("新店的门头装好了");
		create.findViewById(R.id.ok_layout).performClick();
		until(() -> store.where("events", "content", "新店的门头装好了").size() == 1
				&& store.where("events", "content", "新店的门头装好了").get(0).containsKey("eventsonlist"));
		JSONArray pictures = store.where("events", "content", "新店的门头装好了").get(0).getJSONArray("eventsonlist");
		assertEquals(1600, CameraStandIn.width(store, pictures.getJSONObject(0).getString("path")));
	}

	@Test
	public void aFeedItemIsLikedAndSavedAndOpensItsWritersPage() throws Exception {
		DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
				new Intent().putExtra("event", event("502", "4", "市场活动的海报已经发到群里", member("103", "王芳"))))
				.setup().get();
		detail.findViewById(R.id.tv_zan).performClick();
		until(() -> store.where("zans", "eventid", "502").size() == 1);
		detail.findViewById(R.id.tv_collect).performClick();
		until(() -> store.where("collects", "typeid", "502").size() == 1);
		detail.findViewById(R.id.name).performClick();
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(PersonalCenterActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("103", ((Member) page.getSerializableExtra("user")).getSysid());
	}

	@Test
	public void aTaskIsFinishedFromItsFeedItem() throws Exception {
		JSONObject task = task("月底前收回恒远的尾款", "102");
		Event event = event(task.getString("eventid"), "21", task.getString("duty_title"), member("101", "张伟"));
		event.setTypeid(task.getString("sysid"));
		EventTaskDetailActivity detail = Robolectric.buildActivity(EventTaskDetailActivity.class,
				new Intent().putExtra("event", event)).setup().get();
		detail.findViewById(R.id.tv_event_action).performClick();
		until(() -> "2".equals(task.getString("isfinish")));
		assertEquals("100", task.getString("progress"));
		assertEquals(2, store.find("events", "sysid", task.getString("eventid")).getIntValue("status"));
	}

	@Test
	public void forwardingAPostFromItsFeedRowPutsItInTheFeedWithTheOriginal() throws Exception {
		MainFrameActivity main = mainFrame();
		StandIn.tap(main, ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(2));
		OfficeFragment office = null;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			office = fragment instanceof OfficeFragment ? (OfficeFragment) fragment : office;
		}
		final ListView list = (ListView) office.getView().findViewById(R.id.list);
		until(() -> count(list) == 3);
		StandIn.tap(main, row(list, "502").findViewById(R.id.tv_forward));
		DynamicCreateActivity create = Robolectric.buildActivity(DynamicCreateActivity.class, StandIn.next(main)).setup().get();
		((EditText) create.findViewById(R.id.dynamic_comment_edittext)).setText("大家一起转发");
		StandIn.tap(create, create.findViewById(R.id.ok_layout));
		assertTrue(create.isFinishing());
		until(() -> !store.where("events", "oeventid", "502").isEmpty());
		assertEquals("大家一起转发", store.where("events", "oeventid", "502").get(0).getString("content"));
	}

	@Test
	public void aForwardsOriginalPostOpensFromIt() throws Exception {
		Event forward = event("601", "4", "大家一起转发", member("101", "张伟"));
		forward.setOriginalevent(event("502", "4", "市场活动的海报已经发到群里", member("103", "王芳")));
		DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
				new Intent().putExtra("event", forward)).setup().get();
		detail.findViewById(R.id.ll_original_event).performClick();
		assertEquals("502", ((Event) shadowOf(detail).getNextStartedActivity().getSerializableExtra("event")).getSysid());
	}

	@Test
	public void commentingAPostShowsTheComment() throws Exception {
		Event event = new Event();
		event.setSysid("501");
		event.setEventtype("4");
		event.setContent("本周销售部完成了三个新客户的签约");
		DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
				new Intent().putExtra("event", event)).setup().get();
		StandIn.settle();
		((EditText) detail.findViewById(R.id.et_comment)).setText("恭喜！");
		detail.findViewById(R.id.tv_send).performClick();
		final ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
		until(() -> count(comments) == 1);
	}

	@Test
	public void theWriterDeletesTheirPostFromItsMenu() throws Exception {
		DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
				new Intent().putExtra("event", event("501", "4", "本周销售部完成了三个新客户的签约", member("102", "李娜"))))
				.setup().get();
		detail.getTitleBar().getRightLayout().getChildAt(0).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tv_delete_event).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_ok).performClick();
		until(detail::isFinishing);
		assertTrue(store.where("events", "sysid", "501").isEmpty());
	}

	@Test
	public void messagesCentreShowsTheUnreadBulletin() throws Exception {
		final InformationActivity messages = Robolectric.buildActivity(InformationActivity.class).setup().get();
		until(() -> "1".equals(((TextView) messages.findViewById(R.id.message_unreadbulletin)).getText().toString()));
	}

	@Test
	public void theReadMessagesAreDeletedAndTheUnreadOneStays() throws Exception {
		for (String read : new String[] {"1", "0"}) {
			JSONObject notice = new JSONObject();
			notice.put("toids", "102");
			notice.put("notetype", "21");
			notice.put("content", "1".equals(read) ? "整理客户名单" : "整理六月报价单");
			notice.put("isread", read);
			notice.put("createtime", "2024-06-04 09:00:00");
			store.insert("notices", "noticeid", notice);
		}
		InformActivity inform = Robolectric.buildActivity(InformActivity.class).setup().get();
		final ListView list = (ListView) inform.findViewById(R.id.list);
		until(() -> count(list) == 2);
		inform.findViewById(R.id.tv_commont_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_ok).performClick();
		until(() -> count(list) == 1);
		assertEquals("0", store.where("notices", "toids", "102").get(0).getString("isread"));
	}

	@Test
	public void theAtListShowsThePostNamingMe() throws Exception {
		JSONObject post = new JSONObject();
		post.put("ids", "103");
		post.put("listid", "101");
		post.put("eventtype", "13");
		post.put("content", "@李娜 海报的文案请看一下");
		post.put("createtime", "2024-06-04 09:00:00");
		store.insert("events", "sysid", post);
		final InformationActivity messages = Robolectric.buildActivity(InformationActivity.class).setup().get();
		until(() -> "1".equals(((TextView) messages.findViewById(R.id.message_unreadat)).getText().toString()));
		messages.findViewById(R.id.note_at_layout).performClick();
		TrendsActivity trends = Robolectric.buildActivity(TrendsActivity.class, shadowOf(messages).getNextStartedActivity())
				.setup().visible().get();
		TrendsFragment mentions = null;
		for (Fragment fragment : trends.getSupportFragmentManager().getFragments()) {
			mentions = fragment instanceof TrendsFragment ? (TrendsFragment) fragment : mentions;
		}
		assertNotNull(mentions);
		final ListView list = (ListView) mentions.getView().findViewById(R.id.list);
		until(() -> count(list) == 1);
		assertEquals(post.getString("sysid"), ((Event) list.getAdapter().getItem(0)).getSysid());
		// seen: the messages centre no longer counts it
		final InformationActivity again = Robolectric.buildActivity(InformationActivity.class).setup().get();
		StandIn.settle();
		until(() -> View.GONE == again.findViewById(R.id.message_unreadat).getVisibility());
	}

	@Test
	public void theCommentsReceivedAndSentHaveTheirTabsBesideTheMentions() throws Exception {
		for (String[] c : new String[][] {{"501", "103", "恭喜！"}, {"502", "102", "海报很好看"}}) {
			JSONObject comment = new JSONObject();
			comment.put("eventid", c[0]);
			comment.put("ids", c[1]);
			comment.put("content", c[2]);
			comment.put("createtime", "2024-06-04 09:00:00");
			store.insert("comments", "sysid", comment);
		}
		final TrendsActivity trends = Robolectric.buildActivity(TrendsActivity.class).setup().visible().get();
		trends.findViewById(R.id.tv_receive_comment).performClick();
		until(() -> count(trends, ReceiverCommentFragment.class) == 1);
		trends.findViewById(R.id.tv_send_comment).performClick();
		until(() -> count(trends, SendCommentFragment.class) == 1);
	}

	@Test
	public void myCommentOnTheOldPostOfALeaverIsListedWithTheCommentsTime() throws Exception {
		JSONObject post = new JSONObject();
		post.put("ids", "199");
		post.put("listid", "101");
		post.put("eventtype", "4");
		post.put("content", "交接清单放在共享盘了");
		post.put("createtime", "2020-06-01 08:00:00");
		store.insert("events", "sysid", post);
		JSONObject comment = new JSONObject();
		comment.put("eventid", post.getString("sysid"));
		comment.put("ids", "102");
		comment.put("content", "收到，谢谢");
		comment.put("createtime", "2020-06-04 09:00:00");
		store.insert("comments", "sysid", comment);
		final TrendsActivity trends = Robolectric.buildActivity(TrendsActivity.class).setup().visible().get();
		trends.findViewById(R.id.tv_send_comment).performClick();
		until(() -> count(trends, SendCommentFragment.class) == 1);
		ListView sent = list(trends, SendCommentFragment.class);
		View row = sent.getAdapter().getView(0, null, sent);
		assertEquals("", text(row, R.id.tv_name_content));
		assertEquals("2020-06-04 09:00", text(row, R.id.tv_time));
	}

	@Test
	public void bulletinsListTheCompanyBulletin() throws Exception {
		BulletinActivity bulletins = Robolectric.buildActivity(BulletinActivity.class).setup().get();
		final ListView list = (ListView) bulletins.findViewById(R.id.list);
		until(() -> count(list) == 1);
		assertEquals("发布人：张伟", text(list.getAdapter().getView(0, null, list), R.id.bulletin_creater));
	}

	@Test
	public void aFailedBulletinRefreshKeepsPageOneUnderTheNextPage() throws Exception {
		for (int i = 0; i < 20; i++) {
			JSONObject bulletin = new JSONObject();
			bulletin.put("ids", "101");
			bulletin.put("listid", "101");
			bulletin.put("title", "周会通知 " + i);
			store.insert("bulletins", "sysid", bulletin);
		}
		BulletinActivity bulletins = Robolectric.buildActivity(BulletinActivity.class).setup().get();
		final ListView list = (ListView) bulletins.findViewById(R.id.list);
		until(() -> count(list) == 20);
		int port = server.port();
		server.stop();
		bulletins.onHeaderRefresh(null);
		until(() -> bulletins.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		server.start(port);
		bulletins.onFooterLoad(null);
		until(() -> count(list) != 20);
		assertEquals(21, count(list));
	}

	@Test
	public void aDailyLogWithoutSummaryIsNotSentAndWithOneIs() throws Exception {
		LogAddActivity editor = Robolectric.buildActivity(LogAddActivity.class,
				new Intent().putExtra("type", 0)).setup().get();
		editor.findViewById(R.id.btn_title_right).performClick();
		StandIn.settle();
		assertFalse(editor.isFinishing());
		((EditText) editor.findViewById(R.id.et_log_summary)).setText("拜访了两个客户");
		editor.findViewById(R.id.btn_title_right).performClick();
		until(editor::isFinishing);
		assertEquals(2, store.where("logs", "ids", "102").size());
	}

	@Test
	public void aLogWrittenForTodayReachesTheLeaderWhoScoresItFromHisNotice() throws Exception {
		StandIn.signIn("102", "2", "李娜", "3").identityList.getIdentity().setLeader(member("101", "张伟"));
		LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
		assertEquals("本周 " + monday + " 至 " + monday.plusDays(6), firstPeriod("2"));
		assertEquals("本月 " + YearMonth.now(), firstPeriod("3"));
		LogDateSelectActivity dates = dates();
		assertEquals(3, count((ListView) dates.findViewById(R.id.list)));
		// only the earlier periods are to be written late (补写)
		assertEquals("今天 " + LocalDate.now(), text(day(dates, 0), R.id.name));
		assertEquals(View.GONE, day(dates, 0).findViewById(R.id.reissue).getVisibility());
		assertEquals("昨天 " + LocalDate.now().minusDays(1), text(day(dates, 1), R.id.name));
		assertEquals(View.VISIBLE, day(dates, 1).findViewById(R.id.reissue).getVisibility());
		LogAddActivity editor = write(dates, 0);
		assertEquals("张伟", ((TextView) editor.findViewById(R.id.tv_log_markuser)).getText().toString());
		((EditText) editor.findViewById(R.id.et_log_summary)).setText("签了恒远的合同");
		editor.findViewById(R.id.btn_title_right).performClick();
		until(editor::isFinishing);

		StandIn.signIn("101", "1", "张伟", "2");
		InformationActivity messages = Robolectric.buildActivity(InformationActivity.class).setup().get();
		final ListView notices = (ListView) messages.findViewById(R.id.list);
		until(() -> count(notices) == 1);
		View notice = notices.getAdapter().getView(0, null, notices);
		assertEquals("李娜", text(notice, R.id.information_user_name));
		assertEquals(LocalDate.now().toString(), text(notice, R.id.information_user_inform));
		notices.performItemClick(notice, 0, 0);
		final LogDetailActivity detail = Robolectric.buildActivity(LogDetailActivity.class,
				shadowOf(messages).getNextStartedActivity()).setup().get();
		until(() -> LocalDate.now().toString().equals(((TextView) detail.findViewById(R.id.title_center_two)).getText().toString()));
		detail.findViewById(R.id.log_star_no4).performClick();
		((EditText) detail.findViewById(R.id.log_remark_content)).setText("合同条款再核对一遍");
		detail.findViewById(R.id.log_remark_send).performClick();
		until(() -> "80".equals(store.find("logs", "summary", "签了恒远的合同").getString("mark")));
	}

	@Test
	public void aLogLeftAsADraftShowsOnItsDateAndReopensWithItsTextTillItIsSent() throws Exception {
		LogAddActivity editor = write(dates(), 0);
		((EditText) editor.findViewById(R.id.et_log_summary)).setText("整理了报价单");
		((EditText) editor.findViewById(R.id.et_log_perceptions)).setText("客户在意交期");
		editor.findViewById(R.id.btn_title_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_draft_save).performClick();
		until(editor::isFinishing);
		LogDateSelectActivity dates = dates();
		assertEquals(View.VISIBLE, day(dates, 0).findViewById(R.id.draft).getVisibility());
		editor = write(dates, 0);
		assertEquals("整理了报价单", ((EditText) editor.findViewById(R.id.et_log_summary)).getText().toString());
		assertEquals("客户在意交期", ((EditText) editor.findViewById(R.id.et_log_perceptions)).getText().toString());
		editor.findViewById(R.id.btn_title_right).performClick();
		until(editor::isFinishing);
		// sent: today is written, and no draft of it is left
		assertEquals("昨天 " + LocalDate.now().minusDays(1), text(day(dates(), 0), R.id.name));
		assertEquals(1, store.where("logs", "summary", "整理了报价单").size());
		assertTrue(store.rows("logdrafts").isEmpty());
	}

	@Test
	public void aMonthlyLogTakesInAWeeklyLogOfTheMonth() throws Exception {
		JSONObject weekly = new JSONObject();
		weekly.put("ids", "102");
		weekly.put("listid", "101");
		weekly.put("logtype", "2");
		weekly.put("logtitle", "2024-06-03");
		weekly.put("starttime", "2024-06-03");
		weekly.put("summary", "签了两个合同");
		weekly.put("markstatus", "0");
		store.insert("logs", "sysid", weekly);
		LogList month = new LogList();
		month.setLogtitle("2024-06");
		month.setStarttime("2024-06-01");
		month.setEndtime("2024-06-30");
		LogAddActivity editor = Robolectric.buildActivity(LogAddActivity.class,
				new Intent().putExtra("type", 2).putExtra("loglist", month)).setup().get();
		editor.findViewById(R.id.tv_log_import_daily).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivity();
		SelectWeekLogActivity select = Robolectric.buildActivity(SelectWeekLogActivity.class, pick).setup().get();
		final ListView list = (ListView) select.findViewById(R.id.list);
		until(() -> count(list) == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		select.findViewById(R.id.ok).performClick();
		shadowOf(editor).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("2024-06-03: 签了两个合同",
				((EditText) editor.findViewById(R.id.et_log_summary)).getText().toString());
	}

	@Test
	public void aLeaderRemindsASubordinateOfTodaysMissingLog() throws Exception {
		StandIn.signIn("101", "1", "张伟", "2");
		MainLogActivity logs = Robolectric.buildActivity(MainLogActivity.class).setup().get();
		Fragment daily = logs.getSupportFragmentManager().findFragmentByTag("LogFragment");
		final ListView list = (ListView) daily.getView().findViewById(R.id.log_list);
		until(() -> count(list) > 1);
		// today's rows come first: his own, then 李娜's, whose reviewer he is
		LogList missing = (LogList) list.getAdapter().getItem(1);
		assertEquals("-2", missing.getMarkstatus());
		assertEquals("李娜", missing.getUser().getUser_name());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		until(() -> !store.where("events", "content",
				"李娜，你的日报《" + missing.getLogtitle() + "》还没写").isEmpty());
	}

	@Test
	public void theReviewerScoresALogOnceAndComments() throws Exception {
		StandIn.signIn("101", "1", "张伟", "2");
		// the feed offers him 李娜's log (503) to review
		OfficeFragment office = feed();
		final ListView feed = (ListView) office.getView().findViewById(R.id.list);
		until(() -> count(feed) == 3);
		int log = -1;
		for (int i = 0; i < count(feed); i++) {
			log = "503".equals(((Event) feed.getAdapter().getItem(i)).getSysid()) ? i : log;
		}
		assertEquals(office.getString(R.string.log_remark), text(feed.getAdapter().getView(log, null, feed), R.id.tv_event_action));
		final LogDetailActivity detail = Robolectric.buildActivity(LogDetailActivity.class,
				new Intent().putExtra("logid", "701")).setup().get();
		until(() -> "2024-06-03".equals(((TextView) detail.findViewById(R.id.title_center_two)).getText().toString()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.log_detail_mark).getVisibility());
		detail.findViewById(R.id.log_star_no4).performClick();
		((EditText) detail.findViewById(R.id.log_remark_content)).setText("很好，继续保持");
		detail.findViewById(R.id.log_remark_send).performClick();
		// the stand-in marks the feed's event last, so the log's own fields are written by then
		until(() -> store.find("events", "sysid", "503").getIntValue("status") == 1);
		assertEquals("1", store.find("logs", "sysid", "701").getString("markstatus"));
		assertEquals("80", store.find("logs", "sysid", "701").getString("mark"));

		((EditText) detail.findViewById(R.id.comment_content)).setText("周五前把合同发我");
		detail.findViewById(R.id.comment_send).performClick();
		final ListView comments = (ListView) detail.findViewById(R.id.list);
		until(() -> count(comments) == 1);
	}

	@Test
	public void aColleagueLeavesACommentOnALogFromTheFeed() throws Exception {
		StandIn.signIn("103", "3", "王芳", "4");
		OfficeFragment office = feed();
		final ListView feed = (ListView) office.getView().findViewById(R.id.list);
		until(() -> count(feed) > 0);
		int log = -1;
		for (int i = 0; i < count(feed); i++) {
			log = "503".equals(((Event) feed.getAdapter().getItem(i)).getSysid()) ? i : log;
		}
		feed.performItemClick(feed.getAdapter().getView(log, null, feed), log, log);
		Intent open = shadowOf(office.getActivity()).getNextStartedActivity();
		assertEquals(LogDetailActivity.class.getName(), open.getComponent().getClassName());
		final LogDetailActivity detail = Robolectric.buildActivity(LogDetailActivity.class, open).setup().get();
		until(() -> "2024-06-03".equals(((TextView) detail.findViewById(R.id.title_center_two)).getText().toString()));
		((EditText) detail.findViewById(R.id.comment_content)).setText("报价单发我一份");
		StandIn.tap(detail, detail.findViewById(R.id.comment_send));
		final ListView comments = (ListView) detail.findViewById(R.id.list);
		until(() -> count(comments) == 1);
		assertEquals("103", store.where("comments", "content", "报价单发我一份").get(0).getString("ids"));
		// 李娜 finds it among her replies, from her log by its title
		StandIn.signIn("102", "2", "李娜", "3");
		final TrendsActivity trends = Robolectric.buildActivity(TrendsActivity.class).setup().visible().get();
		trends.findViewById(R.id.tv_reply).performClick();
		until(() -> count(trends, ReplyFragment.class) == 1);
		ListView replies = list(trends, ReplyFragment.class);
		View reply = replies.getAdapter().getView(0, null, replies);
		assertEquals("王芳", text(reply, R.id.tv_commentName));
		assertEquals("李娜: 2024-06-03", text(reply, R.id.tv_name_content));
	}

	@Test
	public void theResponsibleIsPickedFromTheMemberListAndSent() throws Exception {
		CreateTaskActivity create = Robolectric.buildActivity(CreateTaskActivity.class).setup().get();
		((EditText) create.findViewById(R.id.task_name_edittext)).setText("核对六月发票");
		StandIn.tap(create, create.findViewById(R.id.responser_rel));
		Intent pick = shadowOf(create).getNextStartedActivity();
		assertEquals(MemberActivity.class.getName(), pick.getComponent().getClassName());
		MemberActivity members = Robolectric.buildActivity(MemberActivity.class, pick).setup().get();
		final ListView list = (ListView) members.findViewById(R.id.list);
		until(() -> count(list) > 0);
		int wang = -1;
		for (int i = 0; i < count(list); i++) {
			wang = "103".equals(((Member) list.getAdapter().getItem(i)).getSysid()) ? i : wang;
		}
		list.performItemClick(list.getAdapter().getView(wang, null, list), wang, wang);
		shadowOf(create).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
		assertEquals("王芳", ((TextView) create.findViewById(R.id.responser_name)).getText().toString());
		StandIn.tap(create, create.findViewById(R.id.activity_ok));
		until(create::isFinishing);
		assertEquals("103", store.find("tasks", "duty_title", "核对六月发票").getString("responsibility_ids"));
	}

	@Test
	public void aTaskWithItsResponsibleAndDeadlineIsCreatedAndTheyAreToldAndOpenIt() throws Exception {
		CreateTaskActivity create = Robolectric.buildActivity(CreateTaskActivity.class).setup().get();
		((EditText) create.findViewById(R.id.task_name_edittext)).setText("整理六月报价单");
		create.findViewById(R.id.responser_rel).performClick();
		Member responsible = member("103", "王芳");
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("member", responsible));
		create.findViewById(R.id.task_new_endtime_rel).performClick();
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("time", "2099-06-30 18:00:00"));
		create.findViewById(R.id.activity_ok).performClick();
		until(create::isFinishing);
		JSONObject task = store.find("tasks", "duty_title", "整理六月报价单");
		assertEquals("103", task.getString("responsibility_ids"));
		assertEquals("2099-06-30 18:00:00", task.getString("endtime"));
		assertEquals(1, store.where("notices", "toids", "103").size());
		// 王芳 sees it counted on her home header and opens the task from her messages
		StandIn.signIn("103", "3", "王芳", "4");
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
		final RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view);
		until(() -> "1".equals(text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.message_count)));
		grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_message).performClick();
		InformationActivity messages = Robolectric.buildActivity(InformationActivity.class, StandIn.next(main)).setup().get();
		final ListView notices = (ListView) messages.findViewById(R.id.list);
		until(() -> count(notices) == 1);
		notices.performItemClick(notices.getAdapter().getView(0, null, notices), 0, 0);
		final TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
				shadowOf(messages).getNextStartedActivity()).setup().get();
		until(() -> "整理六月报价单".equals(((TextView) detail.findViewById(R.id.tv_task_name)).getText().toString()));
	}

	@Test
	public void aSubTaskIsMadeFromTheTasksSubTaskList() throws Exception {
		JSONObject task = task("筹备六月展会", "102");
		TaskDetailActivity detail = open(task);
		detail.findViewById(R.id.tv_task_subtask).performClick();
		SubTaskListActivity subtasks = Robolectric.buildActivity(SubTaskListActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		subtasks.findViewById(R.id.btn_title_right).performClick();
		Intent make = shadowOf(subtasks).getNextStartedActivity();
		CreateTaskActivity create = Robolectric.buildActivity(CreateTaskActivity.class, make).setup().get();
		((EditText) create.findViewById(R.id.task_name_edittext)).setText("预订展位");
		create.findViewById(R.id.task_new_endtime_rel).performClick();
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("time", "2099-06-30 18:00:00"));
		create.findViewById(R.id.activity_ok).performClick();
		until(create::isFinishing);
		shadowOf(subtasks).receiveResult(make, shadowOf(create).getResultCode(), null);
		final ListView list = (ListView) subtasks.findViewById(R.id.list);
		until(() -> count(list) == 1);
		assertEquals(task.getString("sysid"), store.find("tasks", "duty_title", "预订展位").getString("parentid"));
	}

	@Test
	public void feedbackOnATaskIsListedUnderIt() throws Exception {
		JSONObject task = task("整理客户名单", "102");
		TaskDetailActivity detail = open(task);
		((EditText) detail.findViewById(R.id.et_task_comment)).setText("名单已经整理了一半");
		detail.findViewById(R.id.tv_task_comment_send).performClick();
		final ListView feedback = (ListView) detail.findViewById(R.id.lv_task_feedback);
		until(() -> count(feedback) == 1);
	}

	@Test
	public void anAttachmentRemovedFromATaskIsGone() throws Exception {
		JSONObject task = task("核对合同附件", "102");
		JSONObject picture = new JSONObject();
		picture.put("sysid", "contract.png");
		picture.put("filename", "contract.png");
		picture.put("uploadinfo", "{\"filename\":\"contract.png\",\"filepath\":\"upload/1/contract.png\"}");
		JSONArray pictures = new JSONArray();
		pictures.add(picture);
		task.put("pictures", pictures);
		TaskDetailActivity detail = open(task);
		detail.findViewById(R.id.tv_task_attachment).performClick();
		TaskLookAttamentActivity attachments = Robolectric.buildActivity(TaskLookAttamentActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView list = (ListView) attachments.findViewById(R.id.list);
		assertEquals(1, count(list));
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_attachment_delete).performClick();
		attachments.findViewById(R.id.title_right).performClick();
		until(attachments::isFinishing);
		assertTrue(task.getJSONArray("pictures").isEmpty());
	}

	@Test
	public void aTaskThatIsNotThereShowsNothing() throws Exception {
		TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
				new Intent().putExtra("typeid", "no-such-task")).setup().get();
		StandIn.settle();
		assertEquals("", ((TextView) detail.findViewById(R.id.tv_task_name)).getText().toString());
	}

	@Test
	public void theNameOfATaskThatIsNotThereOpensNoEditor() throws Exception {
		TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
				new Intent().putExtra("typeid", "no-such-task")).setup().get();
		StandIn.settle();
		detail.findViewById(R.id.tv_task_name).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void followingAColleagueFromTheirPage() throws Exception {
		Member colleague = member("103", "王芳");
		MemberUtils.insertContact(RuntimeEnvironment.getApplication(), colleague);
		final PersonalCenterActivity page = Robolectric.buildActivity(PersonalCenterActivity.class,
				new Intent().putExtra("user", colleague)).setup().get();
		final TextView follow = (TextView) page.findViewById(R.id.tv_attention);
		until(() -> page.getString(R.string.attention).equals(follow.getText().toString()));
		page.findViewById(R.id.ll_attention).performClick();
		until(() -> page.getString(R.string.attention_also).equals(follow.getText().toString()));
		assertEquals("103", store.where("follows", "ids", "102").get(0).getString("followid"));
		// the contacts tab's 关注 lists her
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(3).performClick();
		StandIn.settle();
		main.findViewById(R.id.contacts_attention_linear).performClick();
		StandIn.settle();
		ContactsMainFragment contacts = null;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			contacts = fragment instanceof ContactsMainFragment ? (ContactsMainFragment) fragment : contacts;
		}
		final Fragment followed = contacts.getChildFragmentManager().findFragmentByTag("ContactsFollowFragment");
		assertTrue(followed instanceof ContactsFollowFragment);
		final ListView list = (ListView) followed.getView().findViewById(R.id.list);
		until(() -> count(list) == 1);
		assertEquals("103", ((Member) list.getAdapter().getItem(0)).getSysid());
	}

	@Test
	public void companyContactsCallAColleagueFromHerRowThroughTheSystemDialer() throws Exception {
		MainFrameActivity main = mainFrame();
		StandIn.tap(main, ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(3));
		StandIn.settle();
		StandIn.tap(main, main.findViewById(R.id.contacts_colleague));
		Intent open = StandIn.next(main);
		assertEquals(ContactsActivity.class.getName(), open.getComponent().getClassName());
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, open).setup().get();
		final ListView list = (ListView) contacts.findViewById(R.id.list);
		until(() -> count(list) > 0);
		StandIn.tap(contacts, row(list, "103").findViewById(R.id.imageView_call_phone));
		Intent dial = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000003", dial.getDataString());
	}

	@Test
	public void twoColleaguesAreInvitedByEmailButNotAWrongAddress() throws Exception {
		ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		contacts.findViewById(R.id.tv_invite).performClick();
		Intent open = shadowOf(contacts).getNextStartedActivity();
		assertEquals(InviteActivity.class.getName(), open.getComponent().getClassName());
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, open).setup().get();
		((EditText) invite.findViewById(R.id.et_email1)).setText("zhou.min@example.com");
		invite.findViewById(R.id.ll_add).performClick();
		((EditText) invite.findViewById(R.id.et_email2)).setText("wu.qiang");
		invite.findViewById(R.id.btn_send).performClick();
		StandIn.settle();
		assertFalse(invite.isFinishing());
		((EditText) invite.findViewById(R.id.et_email2)).setText("wu.qiang@example.com");
		invite.findViewById(R.id.btn_send).performClick();
		until(invite::isFinishing);
		assertEquals(2, store.where("invites", "listid", "101").size());
	}
}
