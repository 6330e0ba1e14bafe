/*
 * Hands the tapped customer back to the screen that started StatisticsCustomerActivity.
 * onItemClick reads the customer at the clicked position from the activity's adapter, returns its
 * cid and name under "customerid" and "customername" with RESULT_OK, and finishes the activity.
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.statistics.StatisticsCustomer;

class CustomerCidItemClickListener implements AdapterView.OnItemClickListener{
	
	final StatisticsCustomerActivity customerActivity;
	
	CustomerCidItemClickListener(StatisticsCustomerActivity activity){
		this.customerActivity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		StatisticsCustomer customer = customerActivity.adapter.getItem(position);
		intent.putExtra("customerid", customer.getCid());
		intent.putExtra("customername", customer.getCustomername());
		// These are the keys StatisticsScreenConditionActivity reads when it handles request code
		// 3.
		customerActivity.setResult(customerActivity.RESULT_OK, intent);
		customerActivity.finish();
	}

}
