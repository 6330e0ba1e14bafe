/*
 * Opens the detail screen for a follow-up record tapped in the market detail list, passing the
 * record from recordAdapter under the key customerRecord.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmRecord;
import com.nortatec.app.modules.crm.customer.activity.CustomerRecordDetailActivity;

class MarketDetailRecordItemClickListener implements AdapterView.OnItemClickListener{

    final CrmMarketDetailActivity activity;

    MarketDetailRecordItemClickListener(CrmMarketDetailActivity crmMarketDetailActivity) {
        activity = crmMarketDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes recordAdapter directly, so the list must use this adapter without
        // header rows shifting positions.
        CrmRecord record = activity.recordAdapter.getItem(position);
        Intent intent = new Intent(activity.context, CustomerRecordDetailActivity.class);
        intent.putExtra("customerRecord", record);
        activity.startActivity(intent);
    }
}
