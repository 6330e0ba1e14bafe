/*
 * Shows a short toast with the do_not_visit text when any row of its list is tapped. The position
 * is ignored and no screen opens.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nortatec.R;

class CrmCustomerPreventSameToastListener implements AdapterView.OnItemClickListener {
    private final CrmCustomerPreventThesame activity;

    CrmCustomerPreventSameToastListener(CrmCustomerPreventThesame activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Toast.makeText(activity.context, activity.getResources().getString(R.string.do_not_visit), Toast.LENGTH_SHORT).show();
    }
}
