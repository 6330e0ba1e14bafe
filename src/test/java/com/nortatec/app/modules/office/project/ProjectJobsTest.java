package com.nortatec.app.modules.office.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.EditText;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.contacts.SuperMember;
import com.nortatec.app.modules.common.activity.SelectAboutSomeOneActivity;
import com.nortatec.app.modules.office.project.activity.ProjectCreateActivity;
import com.nortatec.app.modules.office.project.activity.ProjectMangerActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		assertEquals(1, ((AdapterView<?>) unfinished.getView().findViewById(R.id.gridView)).getAdapter().getCount());
	}
}
