package com.nortatec.app.modules.crm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.frame.activity.CommunityListActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.login.LoginActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CRMActivity;
import com.nortatec.app.modules.newcrm.market.activity.AddYearMarketGoalActivity;
import com.nortatec.app.modules.newcrm.market.activity.CrmMarketGoalActivity;
import com.nortatec.app.modules.newcrm.market.activity.ExecutorSetActivity;
import com.nortatec.app.modules.newcrm.market.activity.PersonalMarketGoalActivity;
import com.nortatec.app.modules.newcrm.market.activity.SaleGoalDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** Job 5: the year's goal is shared among the boss's executors, and the targets page shows how far the team is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class SalesTargetJobTest {

	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandIn.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void theExecutorsAreTheBossesThreeReports() throws Exception {
		StandIn.signIn("101", "1", "张伟", "2");
		ExecutorSetActivity executors = Robolectric.buildActivity(ExecutorSetActivity.class).setup().get();
		StandIn.settle();
		assertEquals(3, ((ListView) executors.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void theBossSeesTheYearGoalFromTheHubAndOpensIt() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		StandIn.next(login);
		StandIn.next(Robolectric.buildActivity(CommunityListActivity.class).setup().get());

		CRMActivity hub = Robolectric.buildActivity(CRMActivity.class).setup().get();
		assertTrue(hub.findViewById(R.id.ll_crm_marked_goal).isShown());
		hub.findViewById(R.id.ll_crm_marked_goal).performClick();
		CrmMarketGoalActivity targets = Robolectric.buildActivity(CrmMarketGoalActivity.class, StandIn.next(hub)).setup().get();
		StandIn.settle();
		View current = targets.getSupportFragmentManager().findFragmentByTag("CurrentGoalFrament").getView();
		// the page opens on this quarter: a quarter of the year's 400,000
		assertEquals("销售目标：100,000", ((TextView) current.findViewById(R.id.goal)).getText().toString());
		assertFalse(targets.findViewById(R.id.tv_no_data).isShown());
		assertFalse(current.findViewById(R.id.chance_list).isShown());
		current.findViewById(R.id.tv_chance_vs_goal).performClick();
		ListView members = (ListView) current.findViewById(R.id.chance_list);
		// the two lists share one adapter: only the chosen tab's list shows
		assertTrue(members.isShown());
		assertFalse(current.findViewById(R.id.list).isShown());
		assertEquals("李娜 ¥50,000", ((TextView) members.getAdapter().getView(0, null, members).findViewById(R.id.tv_user_info)).getText().toString());

		targets.findViewById(R.id.rl_right).performClick();
		Intent more = StandIn.next(targets);
		assertEquals(AddYearMarketGoalActivity.class.getName(), more.getComponent().getClassName());
		Activity yearGoal = Robolectric.buildActivity(AddYearMarketGoalActivity.class, more).setup().get();
		StandIn.settle();
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)),
				((TextView) yearGoal.findViewById(R.id.tv_time)).getText().toString());
		// a goal typed with two decimals is shown with both beside the field
		((EditText) yearGoal.findViewById(R.id.et_market_goal)).setText("1.25");
		assertEquals("1.25", ((TextView) yearGoal.findViewById(R.id.tv_money_icon)).getText().toString());
	}

	@Test
	public void aMembersTargetsForTheFirstAndFourthQuarterAreThatQuartersOwn() throws Exception {
		StandIn.signIn("101", "1", "张伟", "2");
		CrmMarketGoalActivity targets = Robolectric.buildActivity(CrmMarketGoalActivity.class).setup().get();
		StandIn.settle();
		// last year, whose quarters are past on any day: its 第一季度
		StandIn.tap(targets, targets.findViewById(R.id.in_year_select));
		choose(targets, Calendar.getInstance().get(Calendar.YEAR) - 1 - 2013);
		StandIn.tap(targets, targets.findViewById(R.id.in_month_select));
		choose(targets, 1);
		StandIn.settle();
		ViewGroup team = (ViewGroup) targets.getSupportFragmentManager().findFragmentByTag("HistoryGoalFragment").getView()
				.findViewById(R.id.list);
		StandIn.onScreen(targets, targets.findViewById(R.id.tv_year));
		View her = team.getChildAt(0);
		for (int i = 0; i < team.getChildCount(); i++) {
			TextView info = (TextView) team.getChildAt(i).findViewById(R.id.tv_user_info);
			her = info.getText().toString().startsWith("李娜") ? team.getChildAt(i) : her;
		}
		assertEquals("目标：60,000", ((TextView) her.findViewById(R.id.tv_goal)).getText().toString());
		StandIn.tap(targets, her);
		SaleGoalDetailActivity detail = Robolectric.buildActivity(SaleGoalDetailActivity.class, StandIn.next(targets))
				.setup().get();
		StandIn.settle();
		// her goal for 第一季度, and the payments on the contract she signed in it
		assertEquals("[销售目标：60,000, 实际回款：33%(¥20,000)]", shown(detail).toString());

		StandIn.tap(detail, detail.findViewById(R.id.rl_month));
		choose(detail, 4);
		StandIn.settle();
		assertEquals("[销售目标：120,000, 实际回款：37%(¥45,000)]", shown(detail).toString());
		// a single month counts the payments made in it: 十一月, in which that contract was signed, has none; 十二月 has its 45,000
		StandIn.tap(detail, detail.findViewById(R.id.rl_month));
		choose(detail, 15);
		StandIn.settle();
		assertEquals("[销售目标：40,000, 实际回款：0%(¥0)]", shown(detail).toString());
		StandIn.tap(detail, detail.findViewById(R.id.rl_month));
		choose(detail, 16);
		StandIn.settle();
		assertEquals("[销售目标：40,000, 实际回款：112%(¥45,000)]", shown(detail).toString());
	}

	@Test
	public void theTargetsHeadersShowEachWordOnceAndTheWordAnswers() throws Exception {
		StandIn.signIn("101", "1", "张伟", "2");
		CrmMarketGoalActivity targets = Robolectric.buildActivity(CrmMarketGoalActivity.class).setup().get();
		StandIn.settle();
		// 设置 shows on 市场目标 alone (a member's page hides it)
		assertEquals(1, count(targets.getWindow().getDecorView(), "设置"));
		StandIn.tap(targets, targets.findViewById(R.id.title_right));
		assertNotNull(StandIn.next(targets));
		StandIn.tap(targets, ((ViewGroup) targets.getSupportFragmentManager().findFragmentByTag("CurrentGoalFrament").getView()
				.findViewById(R.id.list)).getChildAt(0));
		SaleGoalDetailActivity detail = Robolectric.buildActivity(SaleGoalDetailActivity.class, StandIn.next(targets))
				.setup().get();
		StandIn.settle();
		for (Activity screen : new Activity[] {targets, detail}) {
			for (String word : new String[] {"返回", "选择年份", "选择时段"}) {
				assertEquals(word, 1, count(screen.getWindow().getDecorView(), word));
			}
			for (int word : new int[] {R.id.rl_year, R.id.rl_month}) {
				StandIn.tap(screen, screen.findViewById(word));
				PopupWindow periods = shadowOf(screen.getApplication()).getLatestPopupWindow();
				assertTrue(periods.isShowing());
				periods.dismiss();
			}
			StandIn.tap(screen, screen.findViewById(R.id.btn_back));
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void aTurnedGoalDetailKeepsOneOfEachPage() throws Exception {
		StandIn.signIn("101", "1", "张伟", "2");
		ActivityController<SaleGoalDetailActivity> detail = Robolectric.buildActivity(SaleGoalDetailActivity.class).setup();
		StandIn.settle();
		detail.recreate();
		StandIn.settle();
		assertEquals(3, detail.get().getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void aDecimalPersonalGoalIsQuestionedNotSaved() throws Exception {
		StandIn.signIn("101", "1", "张伟", "2");
		PersonalMarketGoalActivity goal = Robolectric.buildActivity(PersonalMarketGoalActivity.class, new Intent()
				.putExtra("time", "2026").putExtra("name", "李娜").putExtra("subid", "102")).setup().get();
		((EditText) goal.findViewById(R.id.et_market_goal)).setText("1000.5");
		goal.findViewById(R.id.tv_save).performClick();
		StandIn.settle();
		assertFalse(goal.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** How many shown views under the view read the word. */
	private static int count(View view, String word) {
		int n = view instanceof TextView && view.isShown() && word.equals(((TextView) view).getText().toString()) ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			n += count(((ViewGroup) view).getChildAt(i), word);
		}
		return n;
	}

	/** Takes the row at the position in the period list the screen has just opened. */
	private static void choose(Activity screen, int position) {
		ListView rows = (ListView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.list);
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
	}

	/** The goal and the done line of the detail's page for a past period. */
	private static List<String> shown(SaleGoalDetailActivity detail) {
		View page = detail.getSupportFragmentManager().findFragmentByTag("HistoryGoalFragment").getView();
		return Arrays.asList(((TextView) page.findViewById(R.id.goal)).getText().toString(),
				((TextView) page.findViewById(R.id.tv_real_finish)).getText().toString());
	}
}
