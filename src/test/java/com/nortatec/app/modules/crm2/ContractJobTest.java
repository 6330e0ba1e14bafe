package com.nortatec.app.modules.crm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.StandIn;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementAddReturnMoneyActivity;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementDetailActivity;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementEditActivity;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

	@Test
	public void aPaymentIsAddedAndTheDetailShowsIt() throws Exception {
		Intent open = new Intent().putExtra("agreementid", "9002");
		CrmAgreementDetailActivity detail = Robolectric.buildActivity(CrmAgreementDetailActivity.class, open).setup().get();
		StandIn.settle();
		assertEquals("东方物流车队管理合同", ((TextView) detail.findViewById(R.id.tv_agreement_theme)).getText().toString());
		assertEquals(1, ((ListView) detail.findViewById(R.id.lv_money_records)).getAdapter().getCount());

		CrmAgreement agreement = new CrmAgreement();
		agreement.setSysid("9002");
		agreement.setTotalmoney(80000);
		agreement.setNotreturnmoney(50000);
		CrmAgreementAddReturnMoneyActivity payment = Robolectric.buildActivity(CrmAgreementAddReturnMoneyActivity.class,
				new Intent().putExtra("agreement", agreement)).setup().get();
		((EditText) payment.findViewById(R.id.et_agreement_return_money)).setText("10000");
		payment.findViewById(R.id.btn_title_right).performClick();
		StandIn.settle();
		assertTrue(payment.isFinishing());

		CrmAgreementDetailActivity again = Robolectric.buildActivity(CrmAgreementDetailActivity.class, open).setup().get();
		StandIn.settle();
		assertEquals(2, ((ListView) again.findViewById(R.id.lv_money_records)).getAdapter().getCount());
	}
}
