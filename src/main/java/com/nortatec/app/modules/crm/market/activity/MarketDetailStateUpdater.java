/*
 * Runnable that copies the state chosen on CrmMarketDetailActivity into the UI and the market
 * model. It shows the display text in marketState and stores the dictionary value with
 * setActivitystatus. When selectedState is null, it does nothing.
 */
package com.nortatec.app.modules.crm.market.activity;

class MarketDetailStateUpdater implements Runnable{

    final CrmMarketDetailActivity activity;

    MarketDetailStateUpdater(CrmMarketDetailActivity crmMarketDetailActivity) {
        activity = crmMarketDetailActivity;
    }

    @Override
    public void run() {
        if(activity.selectedState != null) {
            activity.marketState.setText(activity.selectedState.getDic_show());
            activity.market.setActivitystatus(activity.selectedState.getDic_value());
        }
    }
}
