package com.nortatec.app.modules.crm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.crm.customer.activity.CustomDicSelectActivity;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementAddReturnMoneyActivity;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementCreateActivity;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementDetailActivity;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementEditActivity;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementMainActivity;
import com.nortatec.app.modules.newcrm.market.activity.CrmMarketGoalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Job 3: my contracts, one in detail and edited, and a payment received on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class ContractJobTest {

	private StandInServer server;

	@Before
	public void boss() throws Exception {
		server = StandIn.start();
		StandIn.signIn("101", "1", "张伟", "2");
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void myContractsAreListed() throws Exception {
		CrmAgreementMainActivity contracts = Robolectric.buildActivity(CrmAgreementMainActivity.class).setup().get();
		StandIn.settle();
		Fragment mine = contracts.getSupportFragmentManager().findFragmentByTag("CrmMyAgreementFragment");
		assertEquals(2, ((ListView) mine.getView().findViewById(R.id.list)).getAdapter().getCount());
		// the search list shares the contracts and shows only while searching: each contract is on the screen once
		assertFalse(mine.getView().findViewById(R.id.search_list).isShown());
	}

	@Test
	public void emptyingTheSearchBoxBringsBackTheListAndKeepsTheBox() throws Exception {
		CrmAgreementMainActivity contracts = Robolectric.buildActivity(CrmAgreementMainActivity.class).setup().get();
		StandIn.settle();
		View mine = contracts.getSupportFragmentManager().findFragmentByTag("CrmMyAgreementFragment").getView();
		EditText query = (EditText) mine.findViewById(R.id.query);
		query.setText("东");
		mine.findViewById(R.id.search_right).performClick();
		StandIn.settle();
		assertTrue(mine.findViewById(R.id.search_list).isShown());
		query.setText("");
		assertTrue(query.isShown());
		assertFalse(mine.findViewById(R.id.search_list).isShown());
		assertEquals(2, ((ListView) mine.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void anEditedThemeShowsInTheOpenDetail() throws Exception {
		CrmAgreementDetailActivity detail = Robolectric.buildActivity(CrmAgreementDetailActivity.class,
				new Intent().putExtra("agreementid", "9002")).setup().get();
		StandIn.settle();
		detail.findViewById(R.id.tv_agreement_edit).performClick();
		CrmAgreementEditActivity edit = Robolectric.buildActivity(CrmAgreementEditActivity.class,
				shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
		((EditText) edit.findViewById(R.id.et_agreement_theme)).setText("东方物流车队管理续签合同");
		edit.findViewById(R.id.head_layout).findViewById(R.id.title_right).performClick();
		StandIn.settle();
		assertTrue(edit.isFinishing());
		StandIn.settle();
		assertEquals("东方物流车队管理续签合同", ((TextView) detail.findViewById(R.id.tv_agreement_theme)).getText().toString());
	}

	/** Enters the amount on contract 9002's payment screen and saves it from the title bar. */
	private static CrmAgreementAddReturnMoneyActivity payOn9002(String amount) throws Exception {
		CrmAgreement agreement = new CrmAgreement();
		agreement.setSysid("9002");
		agreement.setTotalmoney(80000);
		agreement.setNotreturnmoney(50000);
		CrmAgreementAddReturnMoneyActivity payment = Robolectric.buildActivity(CrmAgreementAddReturnMoneyActivity.class,
				new Intent().putExtra("agreement", agreement)).setup().get();
		((EditText) payment.findViewById(R.id.et_agreement_return_money)).setText(amount);
		payment.findViewById(R.id.btn_title_right).performClick();
		StandIn.settle();
		return payment;
	}

	@Test
	public void aPaymentIsAddedAndTheDetailShowsIt() throws Exception {
		Intent open = new Intent().putExtra("agreementid", "9002");
		CrmAgreementDetailActivity detail = Robolectric.buildActivity(CrmAgreementDetailActivity.class, open).setup().get();
		StandIn.settle();
		assertEquals("东方物流车队管理合同", ((TextView) detail.findViewById(R.id.tv_agreement_theme)).getText().toString());
		assertEquals(1, ((ListView) detail.findViewById(R.id.lv_money_records)).getAdapter().getCount());

		CrmAgreementAddReturnMoneyActivity payment = payOn9002("10000");
		assertTrue(payment.isFinishing());

		CrmAgreementDetailActivity again = Robolectric.buildActivity(CrmAgreementDetailActivity.class, open).setup().get();
		StandIn.settle();
		assertEquals(2, ((ListView) again.findViewById(R.id.lv_money_records)).getAdapter().getCount());
	}

	@Test
	public void aPaymentOfOnlyADecimalPointAsksForTheAmount() throws Exception {
		CrmAgreementAddReturnMoneyActivity payment = payOn9002(".");
		assertFalse(payment.isFinishing());
		assertEquals("请填写回款金额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aContractSignedTodayCountsOnTheTargetsPage() throws Exception {
		double before = signedOnTheTargetsPage();
		Customer customer = new Customer();
		customer.setSysid("2001");
		customer.setCustomername("华信科技");
		CrmAgreementCreateActivity create = Robolectric.buildActivity(CrmAgreementCreateActivity.class,
				new Intent().putExtra("customer", customer)).setup().get();
		((EditText) create.findViewById(R.id.et_agreement_theme)).setText("华信科技ERP采购合同");
		((EditText) create.findViewById(R.id.et_agreement_money)).setText("120000");
		TextView signed = (TextView) create.findViewById(R.id.et_agreement_signatory_date);
		assertEquals(create.getString(R.string.crm2_pick_sign_date), signed.getHint().toString());
		StandIn.tap(create, signed);
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class, pick).setup().get();
		StandIn.tap(picker, picker.findViewById(R.id.get_time_btn));
		shadowOf(create).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(shadowOf(picker).getResultIntent().getStringExtra("time").substring(0, 10), signed.getText().toString());
		StandIn.tap(create, create.findViewById(R.id.iv_title_bar_right_menu));
		StandIn.settle();
		assertTrue(create.isFinishing());
		assertEquals(before + 120000, signedOnTheTargetsPage(), 0.5);
	}

	@Test
	public void aContractIsSavedWithATypeAndAPayTypePickedFromTheirLists() throws Exception {
		Customer customer = new Customer();
		customer.setSysid("2001");
		customer.setCustomername("华信科技");
		CrmAgreementCreateActivity create = Robolectric.buildActivity(CrmAgreementCreateActivity.class,
				new Intent().putExtra("customer", customer)).setup().get();
		((EditText) create.findViewById(R.id.et_agreement_theme)).setText("华信科技维护服务合同");
		((EditText) create.findViewById(R.id.et_agreement_money)).setText("8000");
		pick(create, R.id.et_agreement_type, "服务合同");
		pick(create, R.id.et_agreement_pay_type, "一次付清");
		StandIn.tap(create, create.findViewById(R.id.iv_title_bar_right_menu));
		StandIn.settle();
		assertTrue(create.isFinishing());
		assertEquals("服务合同", server.store().find("agreements", "theme", "华信科技维护服务合同").getString("type"));
		assertEquals("一次付清", server.store().find("agreements", "theme", "华信科技维护服务合同").getString("paytype"));
	}

	/** Opens the form's list for the field, taps the row showing the word and hands the choice back. */
	private static void pick(Activity form, int field, String word) throws Exception {
		StandIn.tap(form, form.findViewById(field));
		Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
		CustomDicSelectActivity list = Robolectric.buildActivity(CustomDicSelectActivity.class, asked).setup().get();
		StandIn.settle();
		ListView rows = (ListView) list.findViewById(R.id.list);
		StandIn.onScreen(list, list.getTitleBar().getTitleTextButton());
		for (int i = 0; i < rows.getChildCount() && !list.isFinishing(); i++) {
			if (word.equals(((TextView) rows.getChildAt(i).findViewById(R.id.groupItem)).getText().toString())) {
				StandIn.tap(list, rows.getChildAt(i));
			}
		}
		assertTrue(word + " is not in the list", list.isFinishing());
		shadowOf(form).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals(word, ((TextView) form.findViewById(field)).getText().toString());
	}

	/** The money the targets page counts as signed this year, from its 实际签约 line. */
	private static double signedOnTheTargetsPage() throws Exception {
		CrmMarketGoalActivity targets = Robolectric.buildActivity(CrmMarketGoalActivity.class).setup().get();
		StandIn.settle();
		View current = targets.getSupportFragmentManager().findFragmentByTag("CurrentGoalFrament").getView();
		current.findViewById(R.id.tv_agreement_vs_goal).performClick();
		String line = ((TextView) current.findViewById(R.id.tv_real_finish)).getText().toString();
		assertTrue(line, line.startsWith(targets.getString(R.string.real_agreement)));
		return Double.parseDouble(line.substring(line.indexOf('¥') + 1, line.length() - 1).replace(",", ""));
	}
}
