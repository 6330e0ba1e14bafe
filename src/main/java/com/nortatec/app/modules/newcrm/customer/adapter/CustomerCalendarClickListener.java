/*
 * Click handler that clears the adapter's selection, stores the customer's sysid in tempText and
 * opens the calendar-create screen with that id.
 */
package com.nortatec.app.modules.newcrm.customer.adapter;

import android.content.Intent;
import android.view.View;

import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.calendar.activity.CalendarCreateActivity;

class CustomerCalendarClickListener implements View.OnClickListener {
    final CrmMyCustomerAdapter adapter;
    final Customer customer;

    CustomerCalendarClickListener(CrmMyCustomerAdapter adapter, Customer customer) {
        this.adapter = adapter;
        this.customer = customer;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = -1;
        // Writing tempText here means later handlers that read it, such as the add-contact one,
        // see this customer.
        adapter.tempText = customer.getSysid();
        Intent intent = new Intent(adapter.context, CalendarCreateActivity.class);
        intent.putExtra("customerid", adapter.tempText);
        adapter.context.startActivity(intent);
    }
}
