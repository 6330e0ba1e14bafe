package com.nortatec.app.modules.newcrm.agreement.activity;

import android.content.Intent;

import com.nortatec.app.modules.crm.agreement.activity.SetProductNumberActivity;
import com.nortatec.app.modules.crm.agreement.adapter.AgreementProductAdapter;

/** Opens the quantity screen for a product of the contract being edited (request 1009). */
class ProductNumberListener implements AgreementProductAdapter.ProductNumberListener {
	final CrmAgreementEditActivity activity;

	ProductNumberListener(CrmAgreementEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSetProductNum(int position) {
		activity.selectedProductIndex = position;
		Intent intent = new Intent(activity.context, SetProductNumberActivity.class);
		intent.putExtra("productnum", activity.productAdapter.getItem(position).getNum());
		activity.startActivityForResult(intent, 1009);
	}
}
