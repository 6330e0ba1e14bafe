package com.nortatec.app.modules.office.backstage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.department.BackDepartment;
import com.nortatec.app.model.newcrm.ChanceStage;
import com.nortatec.app.modules.newcrm.chance.activity.CrmSetChanceStateActivity;
import com.nortatec.app.modules.office.backstage.activity.company.BackCompanyEditActivity;
import com.nortatec.app.modules.office.backstage.activity.company.BackCompanyMessageActivity;
import com.nortatec.app.modules.office.backstage.activity.company.BackCreateUserActivity;
import com.nortatec.app.modules.office.backstage.activity.company.BackSelectDepartActivity;
import com.nortatec.app.modules.office.backstage.activity.company.BackUserDetailActivity;
import com.nortatec.app.modules.office.backstage.activity.company.BackstageSettingsActivity;
import com.nortatec.app.modules.office.backstage.activity.crm.CreateStageTaskActivity;
import com.nortatec.app.modules.office.backstage.activity.crm.StateTaskSettingActivity;
import com.nortatec.app.modules.office.backstage.activity.office.ApprovalProcessListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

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
		BackCompanyMessageActivity company = company();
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

	/** Opens the colleague's edit form from her detail's title bar. */
	private static BackCreateUserActivity editForm(BackUserDetailActivity detail) {
		StandIn.tap(detail, detail.findViewById(R.id.title_right));
		return Robolectric.buildActivity(BackCreateUserActivity.class,
				shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
	}

	/** Edits one field on her form and saves it; a form that closes hands its answer back to her detail. */
	private static BackCreateUserActivity saved(BackUserDetailActivity detail, int field, String value) throws Exception {
		BackCreateUserActivity edit = editForm(detail);
		((EditText) edit.findViewById(field)).setText(value);
		StandIn.tap(edit, edit.findViewById(R.id.title_right));
		StandIn.settle();
		if (edit.isFinishing()) {
			shadowOf(detail).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		}
		return edit;
	}

	@Test
	public void editingAColleaguesJobStoresItOnHer() throws Exception {
		BackUserDetailActivity detail = colleague("销售部", "李娜");
		assertTrue(saved(detail, R.id.back_comduty_edit, "区域经理").isFinishing());
		assertEquals("区域经理", ((TextView) detail.findViewById(R.id.back_comduty_edit)).getText().toString());
		assertEquals("区域经理", server.store().find("members", "sysid", "102").getString("depart_rolename"));
	}

	@Test
	public void aColleaguesNewMobileIsStoredAndOneInUseIsRefused() throws Exception {
		BackUserDetailActivity detail = colleague("销售部", "李娜");
		assertTrue(saved(detail, R.id.back_use_mobile_edit, "13912340002").isFinishing());
		assertEquals("13912340002", ((TextView) detail.findViewById(R.id.back_use_mobile_edit)).getText().toString());

		// 张伟's number is his: her save is refused and her own number stays
		assertFalse(saved(detail, R.id.back_use_mobile_edit, "13800000001").isFinishing());
		assertEquals("手机号已被使用", ShadowToast.getTextOfLatestToast());
		assertEquals("13912340002", server.store().find("users", "userid", "2").getString("mobile"));
	}

	@Test
	public void aColleaguesDetailAndEditFormShowHerLeader() throws Exception {
		BackUserDetailActivity detail = colleague("市场部", "王芳");
		assertEquals("张伟", ((TextView) detail.findViewById(R.id.back_immediate_superior_edit)).getText().toString());
		BackCreateUserActivity edit = editForm(detail);
		assertEquals("张伟", ((TextView) edit.findViewById(R.id.back_immediate_superior_edit)).getText().toString());
	}

	@Test
	public void aColleaguesPasswordIsRestoredFromHerEditForm() throws Exception {
		server.store().find("users", "userid", "2").put("password", "654321");
		BackCreateUserActivity edit = editForm(colleague("销售部", "李娜"));
		StandIn.tap(edit, edit.findViewById(R.id.back_restore_the_password_text));
		// the dialog's 确定 is its tv_submit_cancel
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_cancel).performClick();
		StandIn.settle();
		assertEquals("123456", server.store().find("users", "userid", "2").getString("password"));
	}

	/** Opens the sale stages from the company's settings, as 销售设置 does. */
	private static CrmSetChanceStateActivity stages() throws Exception {
		BackstageSettingsActivity settings = Robolectric.buildActivity(BackstageSettingsActivity.class).setup().get();
		StandIn.settle();
		StandIn.tap(settings, settings.findViewById(R.id.ll_crm_sale_setting));
		CrmSetChanceStateActivity stages = Robolectric.buildActivity(CrmSetChanceStateActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		StandIn.settle();
		return stages;
	}

	@Test
	public void stageTasksShowTheStagesTasksAndStoreANewOne() throws Exception {
		CrmSetChanceStateActivity stages = stages();
		StandIn.tap(stages, stages.findViewById(R.id.tv_save));
		StateTaskSettingActivity tasks = Robolectric.buildActivity(StateTaskSettingActivity.class,
				shadowOf(stages).getNextStartedActivity()).setup().get();
		StandIn.settle();
		assertEquals("[电话沟通需求]", shown(tasks, R.id.list).toString());

		StandIn.tap(tasks, tasks.findViewById(R.id.iv_add));
		Intent adding = shadowOf(tasks).getNextStartedActivityForResult().intent;
		CreateStageTaskActivity add = Robolectric.buildActivity(CreateStageTaskActivity.class, adding).setup().get();
		((EditText) add.findViewById(R.id.et_task_name)).setText("确认采购预算");
		StandIn.tap(add, add.findViewById(R.id.title_right));
		StandIn.settle();
		assertTrue(add.isFinishing());
		shadowOf(tasks).receiveResult(adding, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		StandIn.settle();
		assertEquals("[电话沟通需求, 确认采购预算]", shown(tasks, R.id.list).toString());
		assertEquals("7001", server.store().find("crm_stage_tasks", "dutyname", "确认采购预算").getString("stageid"));
	}

	@Test
	public void aSaleStageIsRenamedAndDeletedFromItsRow() throws Exception {
		CrmSetChanceStateActivity stages = stages();

		StandIn.tap(stages, stageRow(stages, "需求确认").findViewById(R.id.ll_edit));
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.ed_sale_state)).setText("需求调研");
		edit.findViewById(R.id.tv_submit_ok).performClick();
		StandIn.settle();
		assertEquals("需求调研", server.store().find("crm_stages", "sysid", "7002").getString("chancestate"));
		assertTrue(stageNames(stages).contains("需求调研"));

		StandIn.tap(stages, stageRow(stages, "谈判审核").findViewById(R.id.ll_delete));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_ok).performClick();
		StandIn.settle();
		assertNull(server.store().find("crm_stages", "sysid", "7004"));
		assertFalse(stageNames(stages).contains("谈判审核"));
	}

	@Test
	public void theLastApprovalProcessIsDeletedAfterTheOneAboveIt() throws Exception {
		for (String name : new String[] {"请假审批", "出差审批"}) {
			server.store().insert("approvalprocesses", "sysid", JSON.parseObject("{'listid':'101','process_name':'" + name + "'}"));
		}
		ApprovalProcessListActivity processes = Robolectric.buildActivity(ApprovalProcessListActivity.class).setup().get();
		StandIn.settle();
		RecyclerView rows = (RecyclerView) processes.findViewById(R.id.list);
		for (int left = 2; left > 0; left--) {
			// The top row each time: first 请假审批, then 出差审批, which was bound as the second row.
			StandIn.onScreen(processes, processes.findViewById(R.id.title));
			rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout).performLongClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_one).performClick();
			StandIn.settle();
			assertEquals(left - 1, rows.getAdapter().getItemCount());
		}
		assertTrue(server.store().where("approvalprocesses", "listid", "101").isEmpty());
	}

	/** The stage list's row that shows the stage, scrolled to and laid out at 480x800. */
	private static View stageRow(CrmSetChanceStateActivity stages, String name) {
		ListView rows = (ListView) stages.findViewById(R.id.list);
		int at = stageNames(stages).indexOf(name);
		assertTrue(name + " is not in the stage list", at >= 0);
		rows.setSelection(at);
		StandIn.onScreen(stages, stages.findViewById(R.id.ib_back));
		return rows.getChildAt(at - rows.getFirstVisiblePosition());
	}

	/** The stages the stage list lists. */
	private static List<String> stageNames(CrmSetChanceStateActivity stages) {
		ListView rows = (ListView) stages.findViewById(R.id.list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			names.add(((ChanceStage) rows.getAdapter().getItem(i)).getChancestate());
		}
		return names;
	}

	/** The company's screen, opened from company admin as the administrator does. */
	private static BackCompanyMessageActivity company() throws InterruptedException {
		BackstageSettingsActivity settings = Robolectric.buildActivity(BackstageSettingsActivity.class).setup().get();
		StandIn.settle();
		StandIn.tap(settings, settings.findViewById(R.id.ll_company));
		BackCompanyMessageActivity company = Robolectric.buildActivity(BackCompanyMessageActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		StandIn.settle();
		return company;
	}

	/** The colleague's detail, opened from her department's list on the company's screen. */
	private static BackUserDetailActivity colleague(String department, String name) throws InterruptedException {
		BackCompanyMessageActivity company = company();
		tapRow(company, R.id.department_list, department);
		BackCompanyMessageActivity members = Robolectric.buildActivity(BackCompanyMessageActivity.class,
				shadowOf(company).getNextStartedActivity()).setup().get();
		StandIn.settle();
		tapRow(members, R.id.member_list, name);
		return Robolectric.buildActivity(BackUserDetailActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
	}

	/** Taps the row of the list that shows the name. */
	private static void tapRow(Activity activity, int list, String name) {
		List<String> shown = shown(activity, list);
		for (int i = 0; i < shown.size(); i++) {
			if (shown.get(i).contains(name)) {
				ViewGroup rows = (ViewGroup) activity.findViewById(list);
				StandIn.tap(activity, rows.getChildAt(i));
				return;
			}
		}
		throw new AssertionError(name + " is not in the list " + shown);
	}

	/** The words of the list's rows once the screen is laid out at 480x800, a row's words together. */
	private static List<String> shown(Activity activity, int list) {
		StandIn.onScreen(activity, activity.findViewById(R.id.title));
		ViewGroup rows = (ViewGroup) activity.findViewById(list);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			shown.add(String.join(" ", words(rows.getChildAt(i))).trim());
		}
		return shown;
	}

	private static List<String> words(View view) {
		List<String> words = new ArrayList<String>();
		if (view instanceof TextView) {
			words.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				words.addAll(words(((ViewGroup) view).getChildAt(i)));
			}
		}
		return words;
	}
}
