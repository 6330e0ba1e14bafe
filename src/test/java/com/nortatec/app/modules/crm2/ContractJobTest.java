package com.nortatec.app.modules.crm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementAddReturnMoneyActivity;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 3: a contract in detail, and a payment received on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QKYApplication.class)
public class ContractJobTest extends Crm2StandIn {

	@Before
	public void boss() {
		signIn("101", "2");
	}

	@Test
	public void aPaymentIsAddedAndTheDetailShowsIt() throws Exception {
		Intent open = new Intent().putExtra("agreementid", "9002");
		CrmAgreementDetailActivity detail = Robolectric.buildActivity(CrmAgreementDetailActivity.class, open).setup().get();
		settle();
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
		settle();
		assertTrue(payment.isFinishing());

		CrmAgreementDetailActivity again = Robolectric.buildActivity(CrmAgreementDetailActivity.class, open).setup().get();
		settle();
		assertEquals(2, ((ListView) again.findViewById(R.id.lv_money_records)).getAdapter().getCount());
	}
}
