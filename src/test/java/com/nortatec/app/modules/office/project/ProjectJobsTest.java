package com.nortatec.app.modules.office.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.contacts.SuperMember;
import com.nortatec.app.modules.common.activity.SelectAboutSomeOneActivity;
import com.nortatec.app.modules.office.project.activity.ProjectCreateActivity;
import com.nortatec.app.modules.office.project.activity.ProjectDetailActivity;
import com.nortatec.app.modules.office.project.activity.ProjectFileActivity;
import com.nortatec.app.modules.office.project.activity.ProjectMangerActivity;
import com.nortatec.app.modules.office.project.activity.ProjectTaskTypeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import standin.server.StandInServer;

/** Projects through their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class ProjectJobsTest {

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
	public void aNewProjectWithItsManagerIsListedAsUnfinished() throws Exception {
		ProjectCreateActivity create = Robolectric.buildActivity(ProjectCreateActivity.class).setup().get();
		((EditText) create.findViewById(R.id.ed_name)).setText("新品上市");
		// A new project starts with its creator as manager: choosing nobody clears it.
		create.findViewById(R.id.et_project_manager).performClick();
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra(SelectAboutSomeOneActivity.selectListKey, new ArrayList<SuperMember>()));
		create.findViewById(R.id.ok).performClick();
		StandIn.settle();
		assertTrue("no manager yet", !create.isFinishing());

		create.findViewById(R.id.et_project_manager).performClick();
		Member manager = new Member();
		manager.setSysid("102");
		manager.setUser_name("李娜");
		SuperMember chosen = new SuperMember();
		chosen.setMember(manager);
		ArrayList<SuperMember> managers = new ArrayList<SuperMember>();
		managers.add(chosen);
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra(SelectAboutSomeOneActivity.selectListKey, managers));
		create.findViewById(R.id.ok).performClick();
		StandIn.settle();
		assertTrue(create.isFinishing());

		ProjectMangerActivity projects = Robolectric.buildActivity(ProjectMangerActivity.class).setup().get();
		StandIn.settle();
		Fragment unfinished = projects.getSupportFragmentManager().findFragmentByTag("ProjectUnFinishFragment");
		AdapterView<?> grid = (AdapterView<?>) unfinished.getView().findViewById(R.id.gridView);
		assertEquals(1, grid.getAdapter().getCount());

		// The project's menu names and saves a task group; its files open.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, StandIn.next(projects)).setup()
				.get();
		StandIn.settle();
		detail.findViewById(R.id.ll_title_right).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.list);
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		ProjectTaskTypeActivity types = Robolectric.buildActivity(ProjectTaskTypeActivity.class, StandIn.next(detail)).setup()
				.visible().get();
		StandIn.settle();
		RecyclerView groups = (RecyclerView) types.findViewById(R.id.list);
		((EditText) groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.editText)).setText("需求分析");
		types.findViewById(R.id.title_right).performClick();
		StandIn.settle();
		assertTrue(types.isFinishing());

		detail.getSupportFragmentManager().findFragmentByTag("ProjectTaskFragment").getView().findViewById(R.id.btn_file)
				.performClick();
		ProjectFileActivity files = Robolectric.buildActivity(ProjectFileActivity.class, StandIn.next(detail)).setup().get();
		StandIn.settle();
		assertEquals("暂无文件", ((TextView) files.findViewById(R.id.text_no_data)).getText().toString());
	}
}
