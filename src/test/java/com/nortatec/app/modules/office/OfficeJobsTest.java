package com.nortatec.app.modules.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.frame.fragment.OfficeFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.community.Community;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.office.bulletin.activity.BulletinActivity;
import com.nortatec.app.modules.office.log.activity.LogAddActivity;
import com.nortatec.app.modules.office.notice.activity.InformationActivity;
import com.nortatec.app.modules.office.space.activity.DynamicDetailActivity;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

/** The office jobs through their own screens against the server stand-in, as 李娜 (102) of company 101. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class OfficeJobsTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer().start(0);
		System.setProperty("nortatec.server", "http://127.0.0.1:" + server.port());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void signIn() {
		QKYApplication app = (QKYApplication) RuntimeEnvironment.getApplication();
		Identity identity = new Identity();
		identity.setSysid("102");
		identity.setDepartid("3");
		Community company = new Community();
		company.setListid("101");
		IdentityList identityList = new IdentityList();
		identityList.setIdentity(identity);
		identityList.setSocial(company);
		app.identityList = identityList;
	}

	/** Runs the main looper until the stand-in's answers have arrived. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void feedListsTheCompanyPosts() throws Exception {
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
		settle();
		OfficeFragment office = new OfficeFragment();
		main.getSupportFragmentManager().beginTransaction().add(office, "office").commitNow();
		settle();
		ListView list = (ListView) office.getView().findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void commentingAPostShowsTheComment() throws Exception {
		Event event = new Event();
		event.setSysid("501");
		event.setEventtype("4");
		event.setContent("本周销售部完成了三个新客户的签约");
		DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
				new Intent().putExtra("event", event)).setup().get();
		settle();
		((EditText) detail.findViewById(R.id.et_comment)).setText("恭喜！");
		detail.findViewById(R.id.tv_send).performClick();
		settle();
		ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
		assertEquals(1, comments.getAdapter().getCount());
	}

	@Test
	public void messagesCentreShowsTheUnreadBulletin() throws Exception {
		InformationActivity messages = Robolectric.buildActivity(InformationActivity.class).setup().get();
		settle();
		TextView unreadBulletin = (TextView) messages.findViewById(R.id.message_unreadbulletin);
		assertEquals("1", unreadBulletin.getText().toString());
	}

	@Test
	public void bulletinsListTheCompanyBulletin() throws Exception {
		BulletinActivity bulletins = Robolectric.buildActivity(BulletinActivity.class).setup().get();
		settle();
		assertEquals(1, ((ListView) bulletins.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void aDailyLogWithoutSummaryIsNotSentAndWithOneIs() throws Exception {
		LogAddActivity editor = Robolectric.buildActivity(LogAddActivity.class,
				new Intent().putExtra("type", 0)).setup().get();
		editor.findViewById(R.id.btn_title_right).performClick();
		settle();
		assertTrue(!editor.isFinishing());
		((EditText) editor.findViewById(R.id.et_log_summary)).setText("拜访了两个客户");
		editor.findViewById(R.id.btn_title_right).performClick();
		settle();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void aTaskThatIsNotThereShowsNothing() throws Exception {
		TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
				new Intent().putExtra("typeid", "no-such-task")).setup().get();
		settle();
		assertEquals("", ((TextView) detail.findViewById(R.id.tv_task_name)).getText().toString());
	}
}
