package com.nortatec.app.modules.newcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.provider.ContactsContract;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.beltanex.sdk.FYClient;
import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.frame.fragment.ContactsMainFragment;
import com.nortatec.app.baidu.MarkerClusterActivity;
import com.nortatec.app.feiyun.CallSettingActivity;
import com.nortatec.app.feiyun.InCallActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.community.Community;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmChance;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.crm.SuperCustomer;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.modules.newcrm.common.activity.RecordActivity;
import com.nortatec.app.modules.newcrm.contact.activity.CrmContactMainActivity;
import com.nortatec.app.modules.newcrm.contact.activity.CrmImportContactActivity;
import com.nortatec.app.modules.newcrm.contact.activity.CrmNewAddContactActivity;
import com.nortatec.app.modules.newcrm.contact.activity.CrmNewContactDetailActivity;
import com.nortatec.app.modules.newcrm.common.activity.SendWeChatActivity;
import com.nortatec.app.modules.newcrm.common.service.RecordService;
import com.nortatec.app.modules.crm.dashboard.DashBoardMainActivity;
import com.nortatec.app.modules.crm.dashboard.DashBoardShowActivity;
import com.nortatec.app.modules.crm.record.activity.CrmRecordCommentAcitivity;
import com.nortatec.app.modules.crm.record.activity.CrmRecordDetailActivity;
import com.nortatec.app.modules.crm.record.activity.CrmRecordMainActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CRMActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CRMSettingActivity;
import com.nortatec.app.modules.newcrm.helper.activity.CrmGroupHelperActivity;
import com.nortatec.app.modules.newcrm.helper.activity.CrmSelectCustomerContactActivity;
import com.nortatec.app.modules.newcrm.helper.activity.GroupMessageActivity;
import com.nortatec.app.modules.newcrm.customergroup.activity.CustomerGroupCreateAcitivty;
import com.nortatec.app.modules.newcrm.customergroup.activity.CustomerGroupDetailActivity;
import com.nortatec.app.modules.newcrm.customergroup.activity.CustomerGroupListActivity;
import com.nortatec.app.modules.newcrm.customergroup.activity.CustomerMultiSelectActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmAddApplyActivity;
import com.nortatec.app.modules.newcrm.customer.activity.ClaimCustomerFromPublicActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmCreateCustomerActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmCustomActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmCustomerCompileDetailActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmCustomerCreateRequestActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmCustomerPreventThesame;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;
import com.nortatec.app.modules.newcrm.customer.personal.activity.CrmCreateCustomerPersonalActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmSelectSuborDinateActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmCustomerSaleChanceActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CustomSetActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CustomerCurrentTaskActivity;
import com.nortatec.app.modules.newcrm.customer.activity.MoreConditionActivity;
import com.nortatec.app.modules.newcrm.customer.activity.MoreConditionSelectActivity;
import com.nortatec.app.modules.newcrm.customer.fragment.CrmMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/** CRM part one's jobs through their own screens against the server stand-in, as 张伟 (101), who leads 李娜, 王芳 and 刘洋. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class CrmOneJobsTest {

	/** A freshly seeded stand-in for each test. */
	private StandInServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Before
	public void signIn() throws Exception {
		server = StandIn.start();
		QKYApplication app = (QKYApplication) RuntimeEnvironment.getApplication();
		Identity identity = new Identity();
		identity.setSysid("101");
		identity.setDepartid("2");
		Community company = new Community();
		company.setListid("101");
		company.setIscrm("1");
		company.setVersion("2");
		IdentityList identityList = new IdentityList();
		identityList.setIdentity(identity);
		identityList.setSocial(company);
		app.identityList = identityList;
	}

	/** Runs the main looper until the stand-in's answers have arrived. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(40);
			ShadowLooper.idleMainLooper();
		}
	}

	static Intent next(android.app.Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void crmTabListsMyCustomersAndOpensTheHub() throws Exception {
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class,
				new Intent().putExtra("information", "customer")).setup().get();
		settle();
		CrmMainFragment crm = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			crm = f instanceof CrmMainFragment ? (CrmMainFragment) f : crm;
		}
		assertNotNull(crm);
		ListView mine = (ListView) crm.getView().findViewById(R.id.list);
		assertEquals(2, mine.getAdapter().getCount());   // 华信科技, 东方物流; the deleted one is not listed

		crm.getView().findViewById(R.id.rl_title_right).performClick();
		Intent hubIntent = next(main);
		assertEquals(CRMActivity.class.getName(), hubIntent.getComponent().getClassName());
		CRMActivity hub = Robolectric.buildActivity(CRMActivity.class, hubIntent).setup().get();
		hub.findViewById(R.id.rl_customer).performClick();
		assertEquals(ClaimCustomerFromPublicActivity.class.getName(), next(hub).getComponent().getClassName());
	}

	@Test
	public void subordinatesAndFollowedListsSearchAndAssignment() throws Exception {
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class,
				new Intent().putExtra("information", "customer")).setup().get();
		settle();
		CrmMainFragment crm = (CrmMainFragment) main.getSupportFragmentManager().getFragments().get(0);
		EditText query = (EditText) crm.getView().findViewById(R.id.query);
		query.setText("华信");
		crm.getView().findViewById(R.id.search_customer_image).performClick();
		settle();
		assertEquals(1, ((ListView) crm.getView().findViewById(R.id.search_list)).getAdapter().getCount());

		crm.onTabSelected(1);
		settle();
		Fragment subordinates = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
				.findFragmentByTag("CrmSubordinateFragment");
		assertEquals(2, ((ListView) subordinates.getView().findViewById(R.id.list)).getAdapter().getCount());
		crm.onTabSelected(2);
		settle();
		Fragment followed = crm.getChildFragmentManager().findFragmentByTag("CrmAttendCustomerFragment");
		assertEquals(1, ((ListView) followed.getView().findViewById(R.id.list)).getAdapter().getCount());

		// 东方物流 goes to 李娜 through the subordinate picker.
		Customer customer = new Customer();
		customer.setSysid("2002");
		ArrayList<Customer> chosen = new ArrayList<Customer>();
		chosen.add(customer);
		CrmSelectSuborDinateActivity picker = Robolectric.buildActivity(CrmSelectSuborDinateActivity.class,
				new Intent().putExtra("customerlist", chosen).putExtra("type", 1)).setup().get();
		settle();
		assertEquals(3, ((ListView) picker.findViewById(R.id.list)).getAdapter().getCount());
		pick(picker, "102");
		assertEquals("102", server.store().find("crm_customers", "sysid", "2002").getString("userid"));

		// 更多条件: the sort, days-without-follow-up and sign-in pickers each hand their choice back.
		MoreConditionActivity more = Robolectric.buildActivity(MoreConditionActivity.class).setup().get();
		int[][] pickers = {{R.id.ll_sort_type, R.id.tv_sort_type}, {R.id.ll_not_follow, R.id.tv_not_follow},
				{R.id.ll_sign_times, R.id.tv_sign_times}};
		for (int[] row : pickers) {
			more.findViewById(row[0]).performClick();
			Intent pickIntent = next(more);
			MoreConditionSelectActivity select = Robolectric.buildActivity(MoreConditionSelectActivity.class, pickIntent).setup().get();
			ListView choices = (ListView) select.findViewById(R.id.list);
			choices.performItemClick(choices, 1, 1);
			Shadows.shadowOf(more).receiveResult(pickIntent, android.app.Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
			assertEquals(choices.getAdapter().getItem(1), ((TextView) more.findViewById(row[1])).getText().toString());
		}
	}

	@Test
	public void cluesPoolAndRecycleBinClaimAndRestore() throws Exception {
		ClaimCustomerFromPublicActivity pool = Robolectric.buildActivity(ClaimCustomerFromPublicActivity.class).setup().get();
		settle();
		FragmentManager tabs = pool.getSupportFragmentManager();
		assertEquals(1, listOf(tabs.findFragmentByTag("CrmCluesCustomerFragment")).getAdapter().getCount());
		pool.findViewById(R.id.crm_from_public_linear).performClick();
		settle();
		assertEquals(2, listOf(tabs.findFragmentByTag("CrmFromPublicFragment")).getAdapter().getCount());
		pool.findViewById(R.id.crm_recycle_bin_linear).performClick();
		settle();
		assertEquals(1, listOf(tabs.findFragmentByTag("CrmRecycleBinFragment")).getAdapter().getCount());

		// Claiming 远航贸易 from its detail page makes it mine.
		CrmNewCustomerDetailActivity detail = Robolectric.buildActivity(CrmNewCustomerDetailActivity.class,
				new Intent().putExtra("customerid", "2006")).setup().get();
		settle();
		detail.findViewById(R.id.ll_title_right).performClick();
		ListView options = (ListView) popupOf(detail).getContentView().findViewById(R.id.list);
		options.performItemClick(options, 0, 0);
		settle();
		assertEquals("101", server.store().find("crm_customers", "sysid", "2006").getString("userid"));

		// 旧城家具 comes back from the recycle bin to 刘洋.
		SuperCustomer deleted = new SuperCustomer();
		Customer customer = new Customer();
		customer.setSysid("2007");
		deleted.setCustomer(customer);
		ArrayList<SuperCustomer> chosen = new ArrayList<SuperCustomer>();
		chosen.add(deleted);
		CrmSelectSuborDinateActivity picker = Robolectric.buildActivity(CrmSelectSuborDinateActivity.class,
				new Intent().putExtra("grouplist", chosen)).setup().get();
		settle();
		pick(picker, "104");
		assertEquals("0", server.store().find("crm_customers", "sysid", "2007").getString("delflag"));
		assertEquals("104", server.store().find("crm_customers", "sysid", "2007").getString("userid"));
	}

	@Test
	public void theProductTipShowsOnTheFirstOpenOnly() throws Exception {
		CRMActivity hub = Robolectric.buildActivity(CRMActivity.class).setup().get();
		assertTrue(hub.findViewById(R.id.crm_first_product).isShown());
		StandIn.tap(hub, hub.findViewById(R.id.crm_first_product));
		assertFalse(hub.findViewById(R.id.crm_first_product).isShown());
		CRMActivity again = Robolectric.buildActivity(CRMActivity.class).setup().get();
		assertFalse(again.findViewById(R.id.crm_first_product).isShown());
	}

	@Test
	public void thePoolTabsSearchByTheTypedName() throws Exception {
		ClaimCustomerFromPublicActivity pool = Robolectric.buildActivity(ClaimCustomerFromPublicActivity.class).setup().get();
		settle();
		pool.findViewById(R.id.crm_from_public_linear).performClick();
		settle();
		View publicTab = pool.getSupportFragmentManager().findFragmentByTag("CrmFromPublicFragment").getView();
		((EditText) publicTab.findViewById(R.id.query)).setText("远航");
		publicTab.findViewById(R.id.iv_search).performClick();
		settle();
		assertEquals(1, ((ListView) publicTab.findViewById(R.id.search_list)).getAdapter().getCount());   // 远航贸易 alone
		pool.findViewById(R.id.crm_recycle_bin_linear).performClick();
		settle();
		View bin = pool.getSupportFragmentManager().findFragmentByTag("CrmRecycleBinFragment").getView();
		((EditText) bin.findViewById(R.id.query)).setText("远航");
		bin.findViewById(R.id.iv_search).performClick();
		settle();
		assertEquals(0, ((ListView) bin.findViewById(R.id.search_list)).getAdapter().getCount());   // only 旧城家具 is in the bin
		pool.findViewById(R.id.crm_clues_linear).performClick();
		View clues = pool.getSupportFragmentManager().findFragmentByTag("CrmCluesCustomerFragment").getView();
		((EditText) clues.findViewById(R.id.query)).setText("远航");
		clues.findViewById(R.id.tv_crm_search_btn).performClick();
		settle();
		assertEquals(0, ((ListView) clues.findViewById(R.id.search_list)).getAdapter().getCount());   // 青山医药 is the one clue
	}

	@Test
	public void theClueTabShowsItsCluesWithoutTheEmptyNotice() throws Exception {
		CRMActivity hub = Robolectric.buildActivity(CRMActivity.class).setup().get();
		StandIn.tap(hub, hub.findViewById(R.id.crm_first_product));   // the first open's product tip goes at a tap
		StandIn.tap(hub, hub.findViewById(R.id.rl_customer));
		ClaimCustomerFromPublicActivity pool = Robolectric.buildActivity(ClaimCustomerFromPublicActivity.class, next(hub)).setup().get();
		settle();
		StandIn.tap(pool, pool.findViewById(R.id.crm_clues_linear));
		Fragment clues = pool.getSupportFragmentManager().findFragmentByTag("CrmCluesCustomerFragment");
		assertEquals(1, listOf(clues).getAdapter().getCount());
		assertTrue(listOf(clues).isShown());
		assertFalse(clues.getView().findViewById(R.id.tv_no_data).isShown());   // 暂无线索
	}

	@Test
	public void aPersonalCustomerIsSavedFromThePoolsNewCustomerForm() throws Exception {
		ClaimCustomerFromPublicActivity pool = Robolectric.buildActivity(ClaimCustomerFromPublicActivity.class).setup().get();
		settle();
		StandIn.tap(pool, pool.findViewById(R.id.title_right_image));
		CrmCreateCustomerPersonalActivity person = Robolectric.buildActivity(CrmCreateCustomerPersonalActivity.class, next(pool)).setup().get();
		((EditText) person.findViewById(R.id.et_user_name)).setText("赵晓东");
		StandIn.tap(person, person.findViewById(R.id.ll_select_sex));
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_submit_cancel).performClick();   // 男
		StandIn.tap(person, person.findViewById(R.id.save_text));
		settle();
		JSONObject saved = server.store().find("crm_customers", "customername", "赵晓东");
		assertEquals("男", saved.getString("remark"));
		assertEquals("", saved.getString("userid"));   // made from the pool, so it stays in the pool
		assertTrue(person.isFinishing());
	}

	static ListView listOf(Fragment fragment) {
		return (ListView) fragment.getView().findViewById(R.id.list);
	}

	static PopupWindow popupOf(Object screen) throws Exception {
		Field field = screen.getClass().getDeclaredField("popupWindow");
		field.setAccessible(true);
		return (PopupWindow) field.get(screen);
	}

	/** Picks the member in the subordinate picker and confirms. */
	static void pick(CrmSelectSuborDinateActivity picker, String sysid) throws Exception {
		ListView people = (ListView) picker.findViewById(R.id.list);
		int at = 0;
		while (!sysid.equals(((Member) people.getAdapter().getItem(at)).getSysid())) {
			at++;
		}
		people.performItemClick(people, at, at);
		picker.findViewById(R.id.tv_submit).performClick();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_submit_ok).performClick();
		settle();
		assertTrue(picker.isFinishing());
	}

	@Test
	public void customerDetailTabsThenReturnToPoolAndDelete() throws Exception {
		CrmNewCustomerDetailActivity detail = Robolectric.buildActivity(CrmNewCustomerDetailActivity.class,
				new Intent().putExtra("customerid", "2001")).setup().get();
		settle();
		assertEquals("华信科技", ((TextView) detail.findViewById(R.id.tv_customer_name)).getText().toString());
		FragmentManager tabs = detail.getSupportFragmentManager();
		assertEquals(1, ((ListView) tabs.findFragmentByTag("CrmCustomerDetailRecordFragment").getView()
				.findViewById(R.id.record_list)).getAdapter().getCount());
		detail.findViewById(R.id.ll_contact_tab).performClick();
		settle();
		assertEquals(2, listOf(tabs.findFragmentByTag("CustomerDetailContactFragment")).getAdapter().getCount());
		detail.findViewById(R.id.ll_todo_tab).performClick();
		settle();
		assertEquals(1, listOf(tabs.findFragmentByTag("CustomerDetailTodoFragment")).getAdapter().getCount());
		detail.findViewById(R.id.ll_agreement_tab).performClick();
		settle();
		assertEquals(1, listOf(tabs.findFragmentByTag("CustomerDetailAgreementFrament")).getAdapter().getCount());

		// The menu's first row edits 华信科技, custom fields and all.
		detail.findViewById(R.id.ll_title_right).performClick();
		ListView menu = (ListView) popupOf(detail).getContentView().findViewById(R.id.list);
		menu.performItemClick(menu, 0, 0);
		CrmCustomerCompileDetailActivity edit = Robolectric.buildActivity(CrmCustomerCompileDetailActivity.class, next(detail)).setup().get();
		ListView customs = (ListView) edit.findViewById(R.id.list);
		assertEquals(2, customs.getAdapter().getCount());   // 年采购额, 主营产品
		customs.performItemClick(customs, 0, 0);
		Intent setIntent = next(edit);
		CustomSetActivity set = Robolectric.buildActivity(CustomSetActivity.class, setIntent).setup().get();
		assertEquals("年采购额", ((TextView) set.findViewById(R.id.title)).getText().toString());
		EditText value = (EditText) set.findViewById(R.id.et_value);
		assertEquals("约50万元", value.getText().toString());
		value.setText("约80万元");
		set.findViewById(R.id.title_right).performClick();
		Shadows.shadowOf(edit).receiveResult(setIntent, android.app.Activity.RESULT_OK, Shadows.shadowOf(set).getResultIntent());
		edit.findViewById(R.id.rightbutton).performClick();
		settle();
		assertEquals("约80万元", server.store().find("crm_customs", "customerid", "2001").getString("c_value"));

		// The menu's last row returns 华信科技 to the public pool.
		detail.findViewById(R.id.ll_title_right).performClick();
		menu = (ListView) popupOf(detail).getContentView().findViewById(R.id.list);
		menu.performItemClick(menu, 3, 3);
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_submit_ok).performClick();
		settle();
		assertEquals("", server.store().find("crm_customers", "sysid", "2001").getString("userid"));

		// Deleting 东方物流 puts it in the recycle bin.
		detail = Robolectric.buildActivity(CrmNewCustomerDetailActivity.class,
				new Intent().putExtra("customerid", "2002")).setup().get();
		settle();
		detail.findViewById(R.id.ll_title_right).performClick();
		menu = (ListView) popupOf(detail).getContentView().findViewById(R.id.list);
		menu.performItemClick(menu, 1, 1);
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_submit_ok).performClick();
		settle();
		assertEquals("1", server.store().find("crm_customers", "sysid", "2002").getString("delflag"));
	}

	@Test
	public void createCompanyAndPersonCheckDuplicatesEditAndPickTypes() throws Exception {
		CrmCreateCustomerActivity create = Robolectric.buildActivity(CrmCreateCustomerActivity.class).setup().get();
		((EditText) create.findViewById(R.id.crm_company_short_edit)).setText("新科电子");
		((EditText) create.findViewById(R.id.crm_member_edit)).setText("钱多多");
		((EditText) create.findViewById(R.id.crm_mobile_number_edit)).setText("13911112222");
		create.findViewById(R.id.tv_save).performClick();
		settle();
		JSONObject created = server.store().find("crm_customers", "customername", "新科电子");
		assertEquals("101", created.getString("userid"));
		assertEquals("钱多多", server.store().find("crm_contacts", "accountid", created.getString("sysid")).getString("username"));

		CrmCreateCustomerPersonalActivity person = Robolectric.buildActivity(CrmCreateCustomerPersonalActivity.class).setup().get();
		((EditText) person.findViewById(R.id.et_user_name)).setText("王小明");
		person.findViewById(R.id.ll_select_sex).performClick();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_submit_cancel).performClick();
		person.findViewById(R.id.save_text).performClick();
		settle();
		assertEquals("男", server.store().find("crm_customers", "customername", "王小明").getString("remark"));

		CrmCustomerPreventThesame check = Robolectric.buildActivity(CrmCustomerPreventThesame.class).setup().get();
		((EditText) check.findViewById(R.id.query)).setText("科");
		check.findViewById(R.id.btn_query).performClick();
		settle();
		assertEquals(2, ((ListView) check.findViewById(R.id.list_my_customer)).getAdapter().getCount()); // 华信科技, 新科电子

		Customer customer = new Customer();
		customer.setSysid(created.getString("sysid"));
		customer.setCustomername("新科电子");
		CrmCustomerCompileDetailActivity edit = Robolectric.buildActivity(CrmCustomerCompileDetailActivity.class,
				new Intent().putExtra("customer", customer)).setup().get();
		((EditText) edit.findViewById(R.id.crm_phone_edit)).setText("027-88886666");
		edit.findViewById(R.id.rightbutton).performClick();
		settle();
		assertEquals("027-88886666", created.getString("telephone"));

		CrmCustomActivity industries = Robolectric.buildActivity(CrmCustomActivity.class,
				new Intent().putExtra("sontype", "HANGYE")).setup().get();
		settle();
		ListView types = (ListView) industries.findViewById(R.id.list);
		assertTrue(types.getAdapter().getCount() >= 7);
		types.performItemClick(types, 1, 1);
		assertTrue(industries.isFinishing());
	}

	@Test
	public void anOpenChanceShowsItsStageTasksAndChanceAndItsStageChanges() throws Exception {
		// With the guide switched on, 华信科技's open chance (方案报价) opens its stage's tasks on the first load.
		CRMSettingActivity settings = Robolectric.buildActivity(CRMSettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_select_show).performClick();
		CrmNewCustomerDetailActivity detail = Robolectric.buildActivity(CrmNewCustomerDetailActivity.class,
				new Intent().putExtra("customerid", "2001")).setup().get();
		settle();
		Intent guideIntent = next(detail);
		assertEquals(CustomerCurrentTaskActivity.class.getName(), guideIntent.getComponent().getClassName());
		CustomerCurrentTaskActivity guide = Robolectric.buildActivity(CustomerCurrentTaskActivity.class, guideIntent).setup().get();
		assertEquals("方案报价", ((TextView) guide.findViewById(R.id.tv_current_stage)).getText().toString());
		assertEquals("谈判审核", ((TextView) guide.findViewById(R.id.tv_next_stage)).getText().toString());
		ListView tasks = (ListView) guide.findViewById(R.id.list);
		tasks.performItemClick(tasks, 0, 0);
		settle();
		assertEquals("2", server.store().find("crm_stage_tasks", "stageid", "7003").getString("isfinish"));
		guide.findViewById(R.id.tv_next_stage_button).performClick();
		settle();
		assertTrue(guide.isFinishing());
		assertEquals("7004", server.store().find("crm_chances", "sysid", "8001").getString("salestage"));

		// The record tab's stage picker moves it back to 需求确认; its request row opens the chance's screens.
		Fragment records = detail.getSupportFragmentManager().findFragmentByTag("CrmCustomerDetailRecordFragment");
		records.getView().findViewById(R.id.ll_chance_state).performClick();
		ListView stages = (ListView) popupOf(records).getContentView().findViewById(R.id.list);
		stages.performItemClick(stages, 1, 1);
		settle();
		assertEquals("7002", server.store().find("crm_chances", "sysid", "8001").getString("salestage"));
		records.getView().findViewById(R.id.tv_request).performClick();
		Intent chance = next(detail);
		assertEquals(CrmCustomerSaleChanceActivity.class.getName(), chance.getComponent().getClassName());
		assertEquals("华信科技ERP采购", ((CrmChance) chance.getSerializableExtra("chance")).getChancename());
	}

	@Test
	public void anEditedChanceKeepsItsAmountOnAPhoneWithADecimalComma() throws Exception {
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			CrmChance chance = new CrmChance();
			chance.setSysid("8001");
			chance.setCustomerid("2001");
			chance.setChancename("华信科技ERP采购");
			chance.setSalestage("7003");
			chance.setSalemoney(12345.5);
			CrmCustomerCreateRequestActivity edit = Robolectric.buildActivity(CrmCustomerCreateRequestActivity.class,
					new Intent().putExtra("chance", chance)).setup().get();
			edit.findViewById(R.id.tv_title_right).performClick();
			settle();
			assertEquals("12345.5", server.store().find("crm_chances", "sysid", "8001").getString("salemoney"));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void aRecordedCallPlaysFromTheCustomersRecords() throws Exception {
		Identity me = ((QKYApplication) RuntimeEnvironment.getApplication()).identityList.getIdentity();
		me.setFyappid("fyapp-101");
		me.setFyapptoken("fytoken-101");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		CrmNewCustomerDetailActivity detail = Robolectric.buildActivity(CrmNewCustomerDetailActivity.class,
				new Intent().putExtra("customerid", "2002")).setup().get();
		settle();
		Fragment records = detail.getSupportFragmentManager().findFragmentByTag("CrmCustomerDetailRecordFragment");
		ListView list = (ListView) records.getView().findViewById(R.id.record_list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.ll_play).performClick();
		settle();
		MediaPlayer player = (MediaPlayer) read(records, "mediaPlayer");
		assertTrue(player.isPlaying());
		View playing = list.getAdapter().getView(0, null, list);   // the playing row draws its animation
		assertTrue(((ImageView) playing.findViewById(R.id.iv_play_record)).getDrawable() instanceof AnimationDrawable);
		// what plays is the recording the calling platform kept of the call
		String link = (String) read(Shadows.shadowOf(player).getDataSource(), "dataSource");
		HttpURLConnection recording = (HttpURLConnection) new URL(link).openConnection();
		assertEquals(200, recording.getResponseCode());
		assertEquals("audio/wav", recording.getContentType());
	}

	@Test
	public void visitRequestGoesToTheChosenApprover() throws Exception {
		CrmAddApplyActivity apply = Robolectric.buildActivity(CrmAddApplyActivity.class,
				new Intent().putExtra("customerid", "2001").putExtra("customername", "华信科技")).setup().get();
		settle();
		((EditText) apply.findViewById(R.id.et_apply_reason)).setText("拜访华信科技，洽谈年度采购");
		Member approver = new Member();
		approver.setSysid("105");
		approver.setUser_name("陈静");
		apply.findViewById(R.id.apply_approval_linear).performClick();
		Shadows.shadowOf(apply).receiveResult(next(apply), android.app.Activity.RESULT_OK,
				new Intent().putExtra("member", approver));
		apply.findViewById(R.id.apply_start_time_linear).performClick();
		Shadows.shadowOf(apply).receiveResult(next(apply), android.app.Activity.RESULT_OK,
				new Intent().putExtra("time", "2026-12-20 09:00:00"));
		apply.findViewById(R.id.apply_end_time_linear).performClick();
		Shadows.shadowOf(apply).receiveResult(next(apply), android.app.Activity.RESULT_OK,
				new Intent().putExtra("time", "2026-12-20 17:00:00"));
		apply.findViewById(R.id.apply_submit_button).performClick();
		settle();
		assertTrue(apply.isFinishing());
		JSONObject request = server.store().find("applies", "customerid", "2001");
		assertEquals("2", request.getString("type"));
		assertEquals("105", request.getString("approver"));
	}

	@Test
	public void followUpRecordsTextVoiceDeleteAndWeChat() throws Exception {
		CrmNewCustomerDetailActivity detail = Robolectric.buildActivity(CrmNewCustomerDetailActivity.class,
				new Intent().putExtra("customerid", "2001")).setup().get();
		settle();
		Fragment records = detail.getSupportFragmentManager().findFragmentByTag("CrmCustomerDetailRecordFragment");
		((EditText) records.getView().findViewById(R.id.comment_content)).setText("电话沟通了交货时间");
		records.getView().findViewById(R.id.btn_tack_track).performClick();
		settle();
		assertEquals(2, server.store().where("crm_records", "customerid", "2001").size());

		// A voice note: the service records into its file, the screen uploads it and hands back the link.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class,
				new Intent().putExtra("customerid", "2001")).setup().get();
		File note = new File(Environment.getExternalStorageDirectory(), "NortaTec/record/customerRecord.amr");
		note.getParentFile().getParentFile().mkdirs();
		ServiceController<RecordService> service = Robolectric.buildService(RecordService.class).create();
		ShadowLooper.idleMainLooper();
		FileOutputStream out = new FileOutputStream(note);
		out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
		out.close();
		Thread.sleep(1100);
		service.destroy();
		ShadowLooper.idleMainLooper();
		recorder.findViewById(R.id.ok).performClick();
		settle();
		assertTrue(recorder.isFinishing());
		records.onActivityResult(100, android.app.Activity.RESULT_OK, Shadows.shadowOf(recorder).getResultIntent());
		settle();
		List<JSONObject> saved = server.store().where("crm_records", "customerid", "2001");
		assertTrue(saved.get(saved.size() - 1).getString("videourl").contains("upload/"));

		// The newest record goes again.
		ListView list = (ListView) records.getView().findViewById(R.id.record_list);
		StandIn.onScreen(detail, detail.findViewById(R.id.tv_customer_name));
		StandIn.tap(detail, list.getChildAt(0).findViewById(R.id.ll_process));
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_submit_ok).performClick();
		settle();
		assertEquals(2, server.store().where("crm_records", "customerid", "2001").size());

		System.setProperty("nortatec.wechat", "true");
		Customer customer = new Customer();
		customer.setSysid("2001");
		SendWeChatActivity wechat = Robolectric.buildActivity(SendWeChatActivity.class,
				new Intent().putExtra("customer", customer)).setup().get();
		((EditText) wechat.findViewById(R.id.message_content)).setText("马经理您好，报价单已发送。");
		wechat.findViewById(R.id.toptitle_tv_save).performClick();
		settle();
		System.clearProperty("nortatec.wechat");
		assertEquals("马经理您好，报价单已发送。", server.store().find("crm_wechat", "customerid", "2001").getString("content"));
		assertEquals(1, WXAPIFactory.sent.size());
	}

	@Test
	public void contactsListAddDetailAndEmailLogging() throws Exception {
		CrmContactMainActivity contacts = Robolectric.buildActivity(CrmContactMainActivity.class).setup().get();
		settle();
		assertEquals(3, ((ListView) contacts.findViewById(R.id.list)).getAdapter().getCount());

		CrmNewAddContactActivity add = Robolectric.buildActivity(CrmNewAddContactActivity.class,
				new Intent().putExtra("customerid", "2002").putExtra("customername", "东方物流")).setup().get();
		((EditText) add.findViewById(R.id.et_contact_name)).setText("周明");
		((EditText) add.findViewById(R.id.et_contact_mobile)).setText("13911113333");
		add.findViewById(R.id.tv_title_right).performClick();
		settle();
		JSONObject added = server.store().find("crm_contacts", "username", "周明");
		assertEquals("2002", added.getString("accountid"));

		CrmNewContactDetailActivity detail = Robolectric.buildActivity(CrmNewContactDetailActivity.class,
				new Intent().putExtra("contactid", "4001")).setup().get();
		settle();
		detail.findViewById(R.id.ll_contact_email).performClick();
		assertEquals("mailto:ma.qiang@huaxin.example", next(detail).getDataString());
		settle();
		assertEquals("1", server.store().find("crm_contacts", "sysid", "4001").getString("mail_num"));
		// A call through the phone's dialer after it counts one call and keeps the mail.
		detail.findViewById(R.id.ll_contact_call).performClick();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.ll_system_call).performClick();
		settle();
		assertEquals("1", server.store().find("crm_contacts", "sysid", "4001").getString("call_num"));
		assertEquals("1", server.store().find("crm_contacts", "sysid", "4001").getString("mail_num"));

		// 孙悦 from the phone book, who has no e-mail, comes in under 东方物流 without one.
		Shadows.shadowOf(add.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new BaseCursor() {
			int at = -1;

			@Override
			public boolean moveToNext() {
				return ++at < 1;
			}

			@Override
			public String getString(int column) {
				return new String[] {"孙悦", "13911114444", "9"}[column];
			}

			@Override
			public void close() {
			}
		});
		CrmImportContactActivity phoneBook = Robolectric.buildActivity(CrmImportContactActivity.class,
				new Intent().putExtra("customerid", "2002").putExtra("customername", "东方物流")).setup().get();
		settle();
		ListView people = (ListView) phoneBook.findViewById(R.id.list_worker);
		people.performItemClick(people, 0, 0);
		phoneBook.findViewById(R.id.title_right_btn).performClick();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_submit_cancel).performClick();
		settle();
		assertEquals("", server.store().find("crm_contacts", "username", "孙悦").getString("email"));
	}

	@Test
	public void aMailSentAfterComingBackFromTheMailAppIsCountedOnce() throws Exception {
		ActivityController<CrmNewContactDetailActivity> screen = Robolectric.buildActivity(CrmNewContactDetailActivity.class,
				new Intent().putExtra("contactid", "4001")).setup();
		settle();
		screen.get().findViewById(R.id.ll_contact_email).performClick();
		settle();
		screen.pause().resume();   // back from the mail app, which loads the contact again
		settle();
		screen.get().findViewById(R.id.ll_contact_email).performClick();
		settle();
		assertEquals("2", server.store().find("crm_contacts", "sysid", "4001").getString("mail_num"));
	}

	@Test
	public void aContactIsCalledFromItsRowInTheContactsTabAndTheCallCountedAndSearchedFor() throws Exception {
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
		settle();
		StandIn.tap(main, main.findViewById(R.id.rl_ceo_first_guide));   // the first-use guide, two steps
		StandIn.tap(main, main.findViewById(R.id.rl_crm_first_guide));
		StandIn.tap(main, ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(3));
		settle();
		Fragment tab = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			tab = f instanceof ContactsMainFragment ? f : tab;
		}
		View tabView = tab.getChildFragmentManager().findFragmentByTag("CrmContactFragment").getView();
		ListView contacts = (ListView) tabView.findViewById(R.id.list);
		int position = -1;
		for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
			Object item = contacts.getAdapter().getItem(i);
			position = item instanceof CrmContact && "4001".equals(((CrmContact) item).getSysid()) ? i : position;
		}
		StandIn.tap(main, contacts.getChildAt(position - contacts.getFirstVisiblePosition()).findViewById(R.id.imageView_call_phone));
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.ll_system_call).performClick();
		Intent dial = next(main);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13911110001", dial.getDataString());   // 马强 of 华信科技
		settle();
		assertEquals("1", server.store().find("crm_contacts", "sysid", "4001").getString("call_num"));

		// The search picture does nothing while the box is empty, searches once it holds a name; the clear picture empties it.
		ListView found = (ListView) tabView.findViewById(R.id.search_list);
		StandIn.tap(main, tabView.findViewById(R.id.search_customer_image));
		settle();
		assertFalse(found.isShown());
		EditText query = (EditText) tabView.findViewById(R.id.query);
		query.setText("马强");
		StandIn.tap(main, tabView.findViewById(R.id.search_customer_image));
		settle();
		assertTrue(found.isShown());
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("马强", ((CrmContact) found.getAdapter().getItem(0)).getUsername());
		StandIn.tap(main, tabView.findViewById(R.id.search_clear));
		assertEquals("", query.getText().toString());
		assertTrue(contacts.isShown());
	}

	@Test
	public void aContactsPhoneButtonOnTheCustomersDetailDialsTheContact() throws Exception {
		CrmNewCustomerDetailActivity detail = Robolectric.buildActivity(CrmNewCustomerDetailActivity.class,
				new Intent().putExtra("customerid", "2001")).setup().get();
		settle();
		StandIn.tap(detail, detail.findViewById(R.id.ll_contact_tab));
		settle();
		StandIn.onScreen(detail, detail.findViewById(R.id.tv_customer_name));
		ListView contacts = listOf(detail.getSupportFragmentManager().findFragmentByTag("CustomerDetailContactFragment"));
		CrmContact contact = (CrmContact) contacts.getAdapter().getItem(0);
		StandIn.tap(detail, contacts.getChildAt(0).findViewById(R.id.ll_phone));
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.ll_system_call).performClick();
		Intent dial = next(detail);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + server.store().find("crm_contacts", "sysid", contact.getSysid()).getString("mobile"), dial.getDataString());
	}

	@Test
	public void customerGroupsCreateRenameAndDelete() throws Exception {
		CustomerGroupListActivity groups = Robolectric.buildActivity(CustomerGroupListActivity.class).setup().get();
		settle();
		assertEquals(1, ((ListView) groups.findViewById(R.id.list)).getAdapter().getCount());

		CustomerGroupCreateAcitivty create = Robolectric.buildActivity(CustomerGroupCreateAcitivty.class).setup().get();
		((EditText) create.findViewById(R.id.et_theme)).setText("新客户");
		create.findViewById(R.id.tv_next_step).performClick();
		CustomerMultiSelectActivity select = Robolectric.buildActivity(CustomerMultiSelectActivity.class, next(create)).setup().get();
		settle();
		ListView customers = (ListView) select.findViewById(R.id.list);
		assertEquals(2, customers.getAdapter().getCount());
		customers.performItemClick(customers, 1, 1);
		select.findViewById(R.id.right_layout).performClick();
		settle();
		JSONObject group = server.store().find("crm_groups", "groupname", "新客户");
		assertEquals(1, server.store().where("crm_customers", "groupid", group.getString("sysid")).size());

		CustomerGroupDetailActivity detail = Robolectric.buildActivity(CustomerGroupDetailActivity.class, next(select)).setup().get();
		settle();
		assertEquals(1, ((ListView) detail.findViewById(R.id.list)).getAdapter().getCount());
		detail.findViewById(R.id.ll_modify_group_name).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.et_content)).setText("潜力客户");
		dialog.findViewById(R.id.tv_submit_ok).performClick();
		settle();
		assertEquals("潜力客户", group.getString("groupname"));

		detail.findViewById(R.id.ll_title_right).performClick();
		ListView menu = (ListView) popupOf(detail).getContentView().findViewById(R.id.list);
		menu.performItemClick(menu, 0, 0);
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_submit_ok).performClick();
		settle();
		assertEquals(null, server.store().find("crm_groups", "sysid", group.getString("sysid")));
	}

	@Test
	public void groupTextMessageToChosenContacts() throws Exception {
		CrmGroupHelperActivity helper = Robolectric.buildActivity(CrmGroupHelperActivity.class).setup().get();
		helper.findViewById(R.id.ll_group_mobile).performClick();
		GroupMessageActivity sms = Robolectric.buildActivity(GroupMessageActivity.class, next(helper)).setup().get();
		sms.findViewById(R.id.bottom_select_contact_layout).performClick();
		Intent pickIntent = next(sms);
		CrmSelectCustomerContactActivity pick = Robolectric.buildActivity(CrmSelectCustomerContactActivity.class, pickIntent).setup().get();
		settle();
		ListView people = (ListView) pick.findViewById(R.id.member_list);
		assertEquals(3, people.getAdapter().getCount());
		people.performItemClick(people, 0, 0);
		people.performItemClick(people, 1, 1);
		pick.findViewById(R.id.title_confirm).performClick();
		Shadows.shadowOf(sms).receiveResult(pickIntent, android.app.Activity.RESULT_OK, Shadows.shadowOf(pick).getResultIntent());
		((EditText) sms.findViewById(R.id.et_content)).setText("新年快乐！");
		sms.findViewById(R.id.image_send_message).performClick();
		assertTrue(next(sms).getDataString().startsWith("smsto:139"));
		settle();
		JSONObject sent = server.store().rows("crm_messages").get(0);
		assertEquals("新年快乐！", sent.getString("content"));
		assertEquals(2, sent.getString("receive").split(",").length);
	}

	@Test
	public void settingsRecordsWithCommentsAndLikesAndDashboard() throws Exception {
		CRMSettingActivity settings = Robolectric.buildActivity(CRMSettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_select_show).performClick();
		assertTrue(settings.getSharedPreferences("share", 0).getBoolean("isShowChanceWindow", false));

		CrmRecordMainActivity records = Robolectric.buildActivity(CrmRecordMainActivity.class).setup().get();
		settle();
		ListView list = (ListView) records.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		list.getChildAt(0).findViewById(R.id.image_place).performClick();   // 5001 names its place but has no coordinates
		assertEquals("武汉市华信科技大厦", next(records).getStringExtra("mAddress"));
		StandIn.tap(records, list.getChildAt(0));
		assertFalse(list.getChildAt(0).findViewById(R.id.ll_process).isShown());   // the hub's rows offer no 删除
		CrmRecordDetailActivity detail = Robolectric.buildActivity(CrmRecordDetailActivity.class, next(records)).setup().get();
		settle();
		assertEquals(1, ((ListView) detail.findViewById(R.id.list)).getAdapter().getCount());
		detail.findViewById(R.id.ib_zan).performClick();
		settle();
		assertTrue(server.store().find("crm_records", "sysid", "5001").getString("zanuserid").contains("101"));
		detail.findViewById(R.id.ib_comment).performClick();
		CrmRecordCommentAcitivity comment = Robolectric.buildActivity(CrmRecordCommentAcitivity.class, next(detail)).setup().get();
		((EditText) comment.findViewById(R.id.dynamic_comment_edittext)).setText("好的，继续跟进。");
		View send = comment.getTitleBar().getRightLayout().getChildAt(0);
		StandIn.tap(comment, send);
		assertTrue(send.getWidth() >= 24 * comment.getResources().getDisplayMetrics().density);   // a picture to touch, not a 1 px sliver
		settle();
		assertEquals(2, server.store().where("crm_comments", "recordid", "5001").size());

		DashBoardMainActivity dashboard = Robolectric.buildActivity(DashBoardMainActivity.class).setup().get();
		dashboard.findViewById(R.id.sales_funnel_layout).performClick();
		DashBoardShowActivity funnel = Robolectric.buildActivity(DashBoardShowActivity.class, next(dashboard)).setup().get();
		WebView page = (WebView) funnel.findViewById(R.id.dashboard_show);
		assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().endsWith("mobile/showFunnel?listuserid=101"));
	}

	@Test
	public void nearbyCustomersAreGroupedOnTheMapAndATapZoomsIn() throws Exception {
		MarkerClusterActivity map = Robolectric.buildActivity(MarkerClusterActivity.class).setup().get();
		settle();
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		List<Marker> markers = new ArrayList<Marker>();
		int customers = 0;
		for (Object overlay : (List<?>) read(baiduMap, "overlays")) {
			markers.add((Marker) overlay);
			customers += ((Marker) overlay).getExtraInfo().getInt("size");
		}
		assertEquals(6, customers);                 // every customer but the deleted one
		assertTrue(markers.size() < customers);     // some stand together at this zoom
		Marker group = null;
		for (Marker marker : markers) {
			group = marker.getExtraInfo().getInt("size") > 1 ? marker : group;
		}
		float zoom = baiduMap.getMapStatus().zoom;
		((BaiduMap.OnMarkerClickListener) read(baiduMap, "markerListener")).onMarkerClick(group);
		assertEquals(zoom + 2, baiduMap.getMapStatus().zoom, 0.01);
	}

	static Object read(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	// The chance screen, a call to a contact kept in its customer's records, and 更多条件's filters.

	@Test
	public void theOpenChanceOpensItsScreen() throws Exception {
		CrmNewCustomerDetailActivity detail = Robolectric.buildActivity(CrmNewCustomerDetailActivity.class,
				new Intent().putExtra("customerid", "2001")).setup().get();
		settle();
		detail.getSupportFragmentManager().findFragmentByTag("CrmCustomerDetailRecordFragment").getView()
				.findViewById(R.id.tv_request).performClick();
		CrmCustomerSaleChanceActivity chance = Robolectric.buildActivity(CrmCustomerSaleChanceActivity.class, next(detail)).setup().get();
		chance.findViewById(R.id.title_left).performClick();
		assertTrue(chance.isFinishing());
	}

	@Test
	public void aCallToAContactIsRecordedUnderItsCustomer() throws Exception {
		if (FYClient.instance().isConnected()) {   // the calling SDK outlives a test in this JVM
			FYClient.instance().disconnect();
			waitFor(() -> !FYClient.instance().isConnected());
		}
		StandIn.enter("13800000001");
		Robolectric.buildActivity(MainFrameActivity.class).setup();
		waitFor(() -> !MainFrameActivity.fyAccountNotConnected);
		Robolectric.buildActivity(CallSettingActivity.class).setup().get().findViewById(R.id.hv_setting_record).performClick();
		try {
			// 许峰 of 东方物流, called through the app's calling line, then hung up.
			CrmNewContactDetailActivity contact = Robolectric.buildActivity(CrmNewContactDetailActivity.class,
					new Intent().putExtra("contactid", "4003")).setup().get();
			settle();
			contact.findViewById(R.id.ll_contact_call).performClick();
			ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.ll_direct_call).performClick();
			InCallActivity call = Robolectric.buildActivity(InCallActivity.class, next(contact)).setup().get();
			waitFor(() -> call.findViewById(R.id.ch_call_duration).getVisibility() == View.VISIBLE);
			call.findViewById(R.id.btn_hangup).performClick();
			List<JSONObject> calls = server.store().rows("fycalls");
			JSONObject made = calls.get(calls.size() - 1);
			waitFor(() -> server.store().find("crm_records", "fycallid", made.getString("fyCallId")) != null);
			assertEquals("2002", server.store().find("crm_records", "fycallid", made.getString("fyCallId")).getString("customerid"));
			assertEquals("1", made.getString("ifRecord"));   // so its record plays, as the seeded call's does
		} finally {
			FYClient.instance().disconnect();
		}
	}

	/** Runs the main looper with time going on until done (up to 20 s). */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 2000 && !done.call(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	@Test
	public void moreConditionsFilterByDaysWithoutFollowUpStageAndContracts() throws Exception {
		MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class,
				new Intent().putExtra("information", "customer")).setup().get();
		settle();
		// 华信科技 was followed up just now; 东方物流 last on 2026-11-25.
		server.store().find("crm_records", "sysid", "5001").put("createtime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		Fragment mine = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
				.findFragmentByTag("CrmMyCustomerFragment");
		mine.onActivityResult(0, android.app.Activity.RESULT_OK, new Intent().putExtra("notFollow", 7));
		settle();
		assertEquals(1, listOf(mine).getAdapter().getCount());
		assertEquals("东方物流", ((Customer) listOf(mine).getAdapter().getItem(0)).getCustomername());
		// 华信科技's open chance is at 方案报价, though the customer's own stage was never set.
		mine.onActivityResult(0, android.app.Activity.RESULT_OK, new Intent().putExtra("chanceStage", "7003"));
		settle();
		assertEquals(1, listOf(mine).getAdapter().getCount());
		assertEquals("华信科技", ((Customer) listOf(mine).getAdapter().getItem(0)).getCustomername());
		mine.onActivityResult(0, android.app.Activity.RESULT_OK, new Intent().putExtra("signTimes", 3));
		settle();
		assertEquals(0, listOf(mine).getAdapter().getCount());
	}
}
