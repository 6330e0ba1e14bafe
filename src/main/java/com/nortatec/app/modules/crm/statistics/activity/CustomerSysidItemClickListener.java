/*
 * Works like the cid listener, but returns the tapped customer's sysid instead of its cid,
 * together with its name and RESULT_OK, then finishes StatisticsCustomerActivity.
 */
package com.nortatec.app.modules.crm.statistics.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.statistics.StatisticsCustomer;

class CustomerSysidItemClickListener implements AdapterView.OnItemClickListener{
	
	final StatisticsCustomerActivity customerActivity;
	
	CustomerSysidItemClickListener(StatisticsCustomerActivity activity){
		this.customerActivity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		StatisticsCustomer customer = customerActivity.adapter.getItem(position);
		// The key stays "customerid" even though the value is a sysid, because that is the key the
		// condition screen reads for request code 3.
		intent.putExtra("customerid", customer.getSysid());
		intent.putExtra("customername", customer.getCustomername());
		customerActivity.setResult(customerActivity.RESULT_OK, intent);
		customerActivity.finish();
	}

}
