package com.nortatec.app.modules.office.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.contacts.SuperMember;
import com.nortatec.app.model.projectmanger.Project;
import com.nortatec.app.modules.common.activity.SelectAboutSomeOneActivity;
import com.nortatec.app.modules.office.project.activity.ProjectCreateActivity;
import com.nortatec.app.modules.office.project.activity.ProjectDetailActivity;
import com.nortatec.app.modules.office.project.activity.ProjectFileActivity;
import com.nortatec.app.modules.office.project.activity.ProjectMangerActivity;
import com.nortatec.app.modules.office.project.activity.ProjectSelectTaskTypeActivity;
import com.nortatec.app.modules.office.project.activity.ProjectTaskTypeActivity;
import com.nortatec.app.modules.office.project.fragment.ProjectTaskListFragment;
import com.nortatec.app.modules.office.task.activity.CreateTaskActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
		View tasks = detail.getSupportFragmentManager().findFragmentByTag("ProjectTaskFragment").getView();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) tasks.findViewById(R.id.mAbSlidingTabView)).getChildAt(0);
		assertEquals(2, tabs.getChildCount());
		assertEquals("默认分组", ((TextView) tabs.getChildAt(1)).getText().toString());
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

		// A task made under each group lists under its own tab and under 全部.
		addTask(detail, tasks, "市场调研", 0);
		addTask(detail, tasks, "需求评审", 1);
		assertEquals("市场调研/默认分组 需求评审/需求分析", shown(detail, tabs, 0));
		assertEquals("市场调研/默认分组", shown(detail, tabs, 1));
		assertEquals("需求评审/需求分析", shown(detail, tabs, 2));

		tasks.findViewById(R.id.btn_file).performClick();
		ProjectFileActivity files = Robolectric.buildActivity(ProjectFileActivity.class, StandIn.next(detail)).setup().get();
		StandIn.settle();
		assertEquals("暂无文件", ((TextView) files.findViewById(R.id.text_no_data)).getText().toString());
	}

	@Test
	public void aFooterLoadAddsTheNextPageOfProjects() throws Exception {
		for (int i = 1; i <= 21; i++) {
			server.store().insert("projects", "sysid", JSON.parseObject("{'listid':'101','ids':'101','isfinish':'1','level':'0',"
					+ "'project_title':'已结项目" + i + "'}"));
		}
		ProjectMangerActivity projects = Robolectric.buildActivity(ProjectMangerActivity.class).setup().get();
		projects.findViewById(R.id.ll_finish).performClick();
		StandIn.settle();
		View finished = projects.getSupportFragmentManager().findFragmentByTag("ProjectFinishFragment").getView();
		AdapterView<?> grid = (AdapterView<?>) finished.findViewById(R.id.gridView);
		assertEquals(20, grid.getAdapter().getCount());
		((AbPullToRefreshView) finished.findViewById(R.id.mPullRefreshView)).footerLoading();
		StandIn.settle();
		assertEquals(21, grid.getAdapter().getCount());
	}

	@Test
	public void finishingAProjectShowsItsProgressTillTheAnswer() throws Exception {
		Project project = JSON.parseObject(server.store().insert("projects", "sysid", JSON.parseObject(
				"{'listid':'101','ids':'101','isfinish':'0','level':'0','project_title':'年会筹备'}")).toJSONString(), Project.class);
		ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class,
				new Intent().putExtra("project", project)).setup().get();
		StandIn.settle();
		detail.findViewById(R.id.ll_title_right).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.list);
		menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals(detail.getString(R.string.sending), ((TextView) progress.findViewById(R.id.tv_progressBar)).getText().toString());
		StandIn.settle();
		assertFalse(progress.isShowing());
		assertEquals("1", server.store().find("projects", "sysid", project.getSysid()).getString("isfinish"));
	}

	/** Makes a task from the project's 新建任务, picking the group at that row of the group choice. */
	private static void addTask(ProjectDetailActivity detail, View tasks, String title, int group) throws Exception {
		tasks.findViewById(R.id.btn_new_task).performClick();
		CreateTaskActivity create = Robolectric.buildActivity(CreateTaskActivity.class, StandIn.next(detail)).setup().get();
		((EditText) create.findViewById(R.id.task_name_edittext)).setText(title);
		create.findViewById(R.id.ll_task_type).performClick();
		Intent pick = StandIn.next(create);
		ProjectSelectTaskTypeActivity groups = Robolectric.buildActivity(ProjectSelectTaskTypeActivity.class, pick).setup().get();
		StandIn.settle();
		ListView list = (ListView) groups.findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(group, null, list), group, group);
		shadowOf(create).receiveResult(pick, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
		create.findViewById(R.id.task_new_endtime_rel).performClick();
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("time", "2099-06-30 18:00:00"));
		create.findViewById(R.id.activity_ok).performClick();
		StandIn.settle();
		assertTrue(create.isFinishing());
	}

	/** Opens the tab and tells the tasks its list shows, each as title/group. */
	private static String shown(ProjectDetailActivity detail, ViewGroup tabs, int tab) throws Exception {
		tabs.getChildAt(tab).performClick();
		StandIn.settle();
		String shown = "";
		for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
			if (page instanceof ProjectTaskListFragment && page.getUserVisibleHint()) {
				ListView list = (ListView) page.getView().findViewById(R.id.list);
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					View row = list.getAdapter().getView(i, null, list);
					shown += " " + ((TextView) row.findViewById(R.id.description)).getText() + "/"
							+ ((TextView) row.findViewById(R.id.importance)).getText();
				}
			}
		}
		return shown.trim();
	}
}
