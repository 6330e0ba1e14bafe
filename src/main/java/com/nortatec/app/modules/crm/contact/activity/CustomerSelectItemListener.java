/*
 * Handles a tap in the customer list: it marks the row in the activity's adapter, returns the
 * tapped Customer under the "customer" extra with RESULT_OK and closes the activity.
 */
package com.nortatec.app.modules.crm.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Customer;

/**
 * 联系人所属客户单个条目选择时的监听类
 *
 */
class CustomerSelectItemListener implements AdapterView.OnItemClickListener {
	/**
	 * Held to reach the activity's adapter and to finish it with a result.
	 */
	final CrmCustomerSelectActivity activity;

	CustomerSelectItemListener(CrmCustomerSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Customer customer = activity.adapter.getItem(position);
		activity.adapter.setSelectItem(position);
		activity.adapter.notifyDataSetInvalidated();
		
		Intent intent = new Intent();
        intent.putExtra("customer", customer);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
	}

}
