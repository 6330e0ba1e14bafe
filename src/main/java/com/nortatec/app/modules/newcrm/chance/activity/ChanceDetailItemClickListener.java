/*
 * Maps a tapped entry of the chance detail popup to an action code through the activity's
 * actionMap and opens the matching screen for a result. Code 0 passes the whole chance, 1 passes
 * its agreement and 2 passes its customer id. The activity's initialize() runs after every tap,
 * including entries with no mapping.
 */
package com.nortatec.app.modules.newcrm.chance.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementDetailActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmCustomerCreateRequestActivity;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

class ChanceDetailItemClickListener implements AdapterView.OnItemClickListener {
	final CrmChanceDetailActivity chanceDetailActivity;
 ChanceDetailItemClickListener(CrmChanceDetailActivity chanceDetailActivity) {
	super();
	this.chanceDetailActivity = chanceDetailActivity;
}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// -1 is the value for text missing from actionMap; no case matches it, so nothing starts,
		// but initialize() below still runs.
		int action = -1;
		Intent intent = null;
		// The adapter holds the entries' display strings, so the lookup key is the text shown in
		// the row.
		String name = chanceDetailActivity.popAdapter.getItem(position);
		if (chanceDetailActivity.actionMap.containsKey(name)) {
			action = chanceDetailActivity.actionMap.get(name);
		}
		// the action code doubles as the request code
		switch (action) {
		case 0:
			intent = new Intent(chanceDetailActivity.context, CrmCustomerCreateRequestActivity.class);
			intent.putExtra("chance", chanceDetailActivity.chance);
			chanceDetailActivity.startActivityForResult(intent, 0);
			break;
		case 1:
			intent = new Intent(chanceDetailActivity.context, CrmAgreementDetailActivity.class);
			intent.putExtra("agreement", chanceDetailActivity.chance.getAgreement());
			chanceDetailActivity.startActivityForResult(intent, 1);
			break;
		case 2:
			intent = new Intent(chanceDetailActivity.context, CrmNewCustomerDetailActivity.class);
			intent.putExtra("customerid", chanceDetailActivity.chance.getCustomerid());
			chanceDetailActivity.startActivityForResult(intent, 2);
			break;
		}
		// startActivityForResult does not wait, so this runs right away, before the opened screen
		// returns any result.
		chanceDetailActivity.initialize();
	}
}
