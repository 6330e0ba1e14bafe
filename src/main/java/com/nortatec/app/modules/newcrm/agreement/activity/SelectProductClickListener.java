package com.nortatec.app.modules.newcrm.agreement.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.modules.crm.product.activity.SelectProductActivity;

/** A tap on the edited contract's products opens the product picker on them (request 1008). */
class SelectProductClickListener implements AdapterView.OnItemClickListener {
	final CrmAgreementEditActivity activity;

	SelectProductClickListener(CrmAgreementEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity.context, SelectProductActivity.class);
		// The whole current list goes to the picker whichever row was tapped; position is not
		// used.
		intent.putExtra("productlist", activity.productList);
		activity.startActivityForResult(intent, 1008);
	}
}
