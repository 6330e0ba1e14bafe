/*
 * Launches SaleGoalDetailActivity when a row in the fragment's member list is tapped, putting the
 * fragment's year and month parameters, the tapped member's sysid and name, a fixed tab of 1 and
 * the fragment's tab index into the Intent.
 */
package com.nortatec.app.modules.newcrm.market.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.TeamSaleGoal;
import com.nortatec.app.modules.newcrm.market.activity.SaleGoalDetailActivity;

/**
 * Opens the detail page for the tapped member with tab 1 and the fragment's index.
 */
class CurrentGoalClickListener implements AdapterView.OnItemClickListener {
    /**
     * Fragment fields are read on each tap rather than copied here, so the Intent carries whatever
     * values the fragment holds at that moment.
     */
    final CurrentGoalFrament fragment;
    
    CurrentGoalClickListener(CurrentGoalFrament currentGoalFrament) {
        fragment = currentGoalFrament;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Intent intent = new Intent(fragment.context, SaleGoalDetailActivity.class);
        intent.putExtra("yearparams", fragment.yearParams);
        intent.putExtra("monthparams", fragment.monthParams);
        // The click position is passed straight to the adapter, and the returned item is used
        // without a null check.
        TeamSaleGoal teamSaleGoal = fragment.goalAdapter.getItem(i);
        intent.putExtra("listuserid", teamSaleGoal.getSysid());
        intent.putExtra("name", teamSaleGoal.getUser_name());
        intent.putExtra("tab", 1);
        intent.putExtra("index", fragment.tabIndex);
        // Selected year and month positions are sent only when the fragment sits in
        // CrmMarketGoalActivity.
        if (fragment.marketGoalActivity != null) {
            intent.putExtra("selectyearPos", fragment.marketGoalActivity.getSelectYearPos());
            intent.putExtra("selectmonthPos", fragment.marketGoalActivity.getSelectMonthPos());
        }
        fragment.startActivity(intent);
    }
}
