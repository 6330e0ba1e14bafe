/*
 * Routes a tap on an event's CRM link to the matching CRM detail screen, chosen by the event's CRM
 * type string, and passes the event's CRM id under a key that depends on that screen. Types
 * outside the handled set start nothing.
 */
package com.nortatec.app.modules.office.space.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.space.Event;
import com.nortatec.app.modules.crm.market.activity.CrmMarketDetailActivity;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementDetailActivity;
import com.nortatec.app.modules.newcrm.chance.activity.CrmChanceDetailActivity;
import com.nortatec.app.modules.newcrm.contact.activity.CrmNewContactDetailActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

class CrmTypeClickListener implements View.OnClickListener {
	final Event event;

	final NewEventAdapter adapter;

	CrmTypeClickListener(NewEventAdapter adapter, Event event) {
		this.adapter = adapter;
		this.event = event;
	}

	@Override
	public void onClick(View v) {
		// Stays null unless one of the branches below matches, and the final check relies on that.
		Intent intent = null;
		// Comparing against the literal first means a null CRM type fails every branch instead of
		// throwing.
		if ("1".equals(event.getCrmtype())) {// 跳转到客户详情
			intent = new Intent(adapter.context, CrmNewCustomerDetailActivity.class);
			intent.putExtra("customerid", event.getCrmid());
		} else if ("2".equals(event.getCrmtype())) {// 跳转到联系人详情
			intent = new Intent(adapter.context, CrmNewContactDetailActivity.class);
			intent.putExtra("contactid", event.getCrmid());
		}else if ("5".equals(event.getCrmtype())) {// 跳转到商机详情
			intent = new Intent(adapter.context, CrmChanceDetailActivity.class);
			intent.putExtra("chanceid", event.getCrmid());
		}else if ("6".equals(event.getCrmtype())) {// 跳转到合同详情
			intent = new Intent(adapter.context, CrmAgreementDetailActivity.class);
			intent.putExtra("agreementid", event.getCrmid());
		}else if ("7".equals(event.getCrmtype())) {// 跳转到市场活动详情
			intent = new Intent(adapter.context, CrmMarketDetailActivity.class);
			intent.putExtra("marketid", event.getCrmid());
		}
		// For example a type of "3", or null, leaves intent null, so the tap does nothing.
		if (intent != null) {
			adapter.context.startActivity(intent);
		}
	}
}
