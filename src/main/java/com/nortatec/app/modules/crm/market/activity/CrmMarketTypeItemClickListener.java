/*
 * Applies a market-activity type chosen from the title popup of CrmMarketActivity. Each of the
 * five market fragments that is currently attached receives the new type parameter and reloads its
 * list. The title text, the adapter highlight and selectedTitleIndex are then updated, and the
 * popup is closed.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.R;
import com.nortatec.app.modules.crm.market.fragment.MarketDefaultFragment;
import com.nortatec.app.modules.crm.market.fragment.MarketEndFragment;
import com.nortatec.app.modules.crm.market.fragment.MarketFinishFragment;
import com.nortatec.app.modules.crm.market.fragment.MarketPlanFragment;
import com.nortatec.app.modules.crm.market.fragment.MarketProgressFragment;

class CrmMarketTypeItemClickListener implements AdapterView.OnItemClickListener{

    final CrmMarketActivity activity;

    CrmMarketTypeItemClickListener(CrmMarketActivity crmMarketActivity) {
        activity = crmMarketActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // findFragmentByTag returns null for a fragment that has not been added, so each fragment
        // is updated only if present.
        MarketDefaultFragment mf = (MarketDefaultFragment) activity.fragmentManager.findFragmentByTag("MarketDefaultFragment");
        if(mf != null){
            // The type parameter is the list position plus one, so position 0 sends type 1.
            mf.setmTypeParams(position+1);
            mf.refreshList();
        }
        MarketEndFragment mef = (MarketEndFragment) activity.fragmentManager.findFragmentByTag("MarketEndFragment");
        if(mef != null){
            mef.setmTypeParams(position+1);
            mef.refreshList();
        }
        MarketFinishFragment mff = (MarketFinishFragment) activity.fragmentManager.findFragmentByTag("MarketFinishFragment");
        if(mff != null){
            mff.setmTypeParams(position+1);
            mff.refreshList();
        }
        MarketPlanFragment mpf = (MarketPlanFragment) activity.fragmentManager.findFragmentByTag("MarketPlanFragment");
        if(mpf != null){
            mpf.setmTypeParams(position+1);
            mpf.refreshList();
        }
        MarketProgressFragment mpff = (MarketProgressFragment) activity.fragmentManager.findFragmentByTag("MarketProgressFragment");
        if(mpff != null){
            mpff.setmTypeParams(position+1);
            mpff.refreshList();
        }
        // Position 0 uses the fixed activities title; other positions show that item's text.
        if(position == 0) activity.titleView.setText(R.string.crm_market_activities);
        else activity.titleView.setText( (CharSequence) activity.titleAdapter.getItem(position) );
        activity.titleAdapter.setSelectItem(position);
        // Invalidating the data set redraws the rows so the new highlight from setSelectItem
        // appears.
        activity.titleAdapter.notifyDataSetInvalidated();
        activity.selectedTitleIndex = position;
        activity.dimissPopupWindow();
    }
}
