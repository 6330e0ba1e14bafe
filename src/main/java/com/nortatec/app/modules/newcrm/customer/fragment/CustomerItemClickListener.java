/*
 * Opens the customer detail screen for a tapped row of a CrmAttendCustomerFragment list. It takes
 * the customer at the tapped position from that fragment's customerAdapter. It passes that
 * customer's sysid as "customerid", and "isxiashu" is always true.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;

class CustomerItemClickListener implements AdapterView.OnItemClickListener {
  final CrmAttendCustomerFragment attendFragment;
  
  CustomerItemClickListener(CrmAttendCustomerFragment fragment) {
    this.attendFragment = fragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Customer customer = attendFragment.customerAdapter.getItem(position);
    //跳转至客户详情页
    Intent intent = new Intent(attendFragment.context, CrmNewCustomerDetailActivity.class);
    intent.putExtra("customerid", customer.getSysid());
    intent.putExtra("isxiashu", true);
    attendFragment.startActivity(intent);
  }
}
