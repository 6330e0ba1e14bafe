/*
 * Opens CustomSetActivity to edit the tapped Custom item, passing it as the "custom" extra. It
 * waits for a result under request code 8.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.Custom;

class CrmCustomerCompileDetailItemClickListener implements AdapterView.OnItemClickListener {
    private final CrmCustomerCompileDetailActivity activity;

    CrmCustomerCompileDetailItemClickListener(CrmCustomerCompileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The tapped position is stored on the activity before launching, so it is still there
        // when the result for request 8 comes back.
        activity.selectedIndex = position;
        Custom item = activity.customAdapter.getItem(position);
        Intent setCustomIntent = new Intent(activity.context, CustomSetActivity.class);
        setCustomIntent.putExtra("custom", item);
        activity.startActivityForResult(setCustomIntent, 8);
    }
}
