/*
 * Opens CrmMarketDetailActivity for a tapped row of MarketDefaultFragment's list. The row's
 * CrmMarket is read from that fragment's adapter at the tapped position and put in the Intent
 * under the key "market". The fragment's activity then starts it.
 */
package com.nortatec.app.modules.crm.market.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.crm.CrmMarket;
import com.nortatec.app.modules.crm.market.activity.CrmMarketDetailActivity;

class DefaultItemClickListener implements AdapterView.OnItemClickListener {
    final MarketDefaultFragment fragment;

    DefaultItemClickListener(MarketDefaultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CrmMarket market = fragment.adapter.getItem(position);
        Intent intent = new Intent(fragment.activity, CrmMarketDetailActivity.class);
        intent.putExtra("market", market);
        fragment.activity.startActivity(intent);
    }

}
