/*
 * Opens CrmMarketDetailActivity when a row of MarketFinishFragment's list is tapped. It fetches
 * the CrmMarket at the tapped position from the fragment's adapter, whose rows are displayMarkets,
 * and puts it in the Intent under "market". The fragment's context starts the Intent.
 */
package com.nortatec.app.modules.crm.market.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmMarket;
import com.nortatec.app.modules.crm.market.activity.CrmMarketDetailActivity;

class FinishItemClickListener implements AdapterView.OnItemClickListener {

    final MarketFinishFragment fragment;

    FinishItemClickListener(MarketFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        CrmMarket marketObj = fragment.adapter.getItem(position);
        Intent intent = new Intent(fragment.context,
                CrmMarketDetailActivity.class);
        intent.putExtra("market", marketObj);
        fragment.context.startActivity(intent);
    }
}
