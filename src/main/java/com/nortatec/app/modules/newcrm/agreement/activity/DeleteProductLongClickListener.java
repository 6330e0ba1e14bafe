package com.nortatec.app.modules.newcrm.agreement.activity;

import android.view.View;
import android.widget.AdapterView;

/** A long press on a product of the edited contract asks whether to drop it. */
class DeleteProductLongClickListener implements AdapterView.OnItemLongClickListener {
	final CrmAgreementEditActivity activity;

	DeleteProductLongClickListener(CrmAgreementEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showDeleteProductDialog(activity.productAdapter.getItem(position));
		return true;
	}
}
