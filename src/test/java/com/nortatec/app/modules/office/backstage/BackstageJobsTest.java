package com.nortatec.app.modules.office.backstage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.department.BackDepartment;
import com.nortatec.app.modules.office.backstage.activity.company.BackCompanyEditActivity;
import com.nortatec.app.modules.office.backstage.activity.company.BackCompanyMessageActivity;
import com.nortatec.app.modules.office.backstage.activity.company.BackCreateUserActivity;
import com.nortatec.app.modules.office.backstage.activity.company.BackSelectDepartActivity;
import com.nortatec.app.modules.office.backstage.activity.company.BackstageSettingsActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/** Company admin through its screens, as the administrator 张伟. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class BackstageJobsTest {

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
	public void theAdministratorRenamesTheCompany() throws Exception {
		BackstageSettingsActivity settings = Robolectric.buildActivity(BackstageSettingsActivity.class).setup().get();
		StandIn.settle();
		assertEquals("恒远商贸有限公司", ((TextView) settings.findViewById(R.id.tv_company_name)).getText().toString());
		settings.findViewById(R.id.ll_company).performClick();
		Intent company = shadowOf(settings).getNextStartedActivity();

		BackCompanyEditActivity edit = Robolectric.buildActivity(BackCompanyEditActivity.class,
				new Intent().putExtra("social", company.getSerializableExtra("social"))).setup().get();
		((EditText) edit.findViewById(R.id.et_company_name)).setText("恒远贸易集团");
		edit.findViewById(R.id.title_right).performClick();
		StandIn.settle();
		assertTrue(edit.isFinishing());

		BackstageSettingsActivity again = Robolectric.buildActivity(BackstageSettingsActivity.class).setup().get();
		StandIn.settle();
		assertEquals("恒远贸易集团", ((TextView) again.findViewById(R.id.tv_company_name)).getText().toString());
	}

	@Test
	public void theAdministratorPicksADepartmentForANewColleague() throws Exception {
		BackstageSettingsActivity settings = Robolectric.buildActivity(BackstageSettingsActivity.class).setup().get();
		StandIn.settle();
		StandIn.tap(settings, settings.findViewById(R.id.ll_company));
		BackCompanyMessageActivity company = Robolectric.buildActivity(BackCompanyMessageActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		StandIn.settle();
		StandIn.tap(company, company.findViewById(R.id.tv_add_user));
		BackCreateUserActivity colleague = Robolectric.buildActivity(BackCreateUserActivity.class,
				shadowOf(company).getNextStartedActivity()).setup().get();
		StandIn.tap(colleague, colleague.findViewById(R.id.back_department_linear));
		Intent pickerIntent = shadowOf(colleague).getNextStartedActivity();

		BackSelectDepartActivity picker = Robolectric.buildActivity(BackSelectDepartActivity.class, pickerIntent).setup().get();
		StandIn.settle();
		assertEquals("确定", StandIn.onScreen(picker, picker.findViewById(R.id.title_right)).getText().toString());
		ListView departments = (ListView) picker.findViewById(R.id.list);
		BackDepartment chosen = (BackDepartment) departments.getAdapter().getItem(0);
		StandIn.tap(picker, departments.getChildAt(0).findViewById(R.id.select_box));
		StandIn.tap(picker, picker.findViewById(R.id.title_right));
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(chosen.getSysid(), ((BackDepartment) result.getSerializableExtra("depart")).getSysid());

		shadowOf(colleague).receiveResult(pickerIntent, Activity.RESULT_OK, result);
		assertEquals(chosen.getDepartment_name(),
				((TextView) colleague.findViewById(R.id.back_department_edit)).getText().toString());
	}
}
