/*
 * Starts the sales goal detail screen for a tapped list row, filling the Intent from the
 * fragment's year and month parameters, the row item's sysid and name, tab 1 and the fragment's
 * tabIndex; every value is read from the fragment at click time.
 */
package com.nortatec.app.modules.newcrm.market.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.TeamSaleGoal;
import com.nortatec.app.modules.newcrm.market.activity.SaleGoalDetailActivity;

/**
 * Opens the detail page for the tapped member, sending tab 1 and the fragment's index.
 */
class CurrentGoalItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Holds a reference rather than copied values, so later changes to the fragment's fields show
     * up on the next tap.
     */
    final CurrentGoalFrament fragment;
    
    CurrentGoalItemClickListener(CurrentGoalFrament currentGoalFrament) {
        fragment = currentGoalFrament;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Intent intent = new Intent(fragment.context, SaleGoalDetailActivity.class);
        intent.putExtra("yearparams", fragment.yearParams);
        intent.putExtra("monthparams", fragment.monthParams);
        // Position i from the list is used as the adapter index, and the returned item is
        // dereferenced without a null check.
        TeamSaleGoal teamSaleGoal = fragment.goalAdapter.getItem(i);
        intent.putExtra("listuserid", teamSaleGoal.getSysid());
        intent.putExtra("name", teamSaleGoal.getUser_name());
        intent.putExtra("tab", 1);
        intent.putExtra("index", fragment.tabIndex);
        // Selected year and month positions are added only when the fragment is hosted by
        // CrmMarketGoalActivity.
        if (fragment.marketGoalActivity != null) {
            intent.putExtra("selectyearPos", fragment.marketGoalActivity.getSelectYearPos());
            intent.putExtra("selectmonthPos", fragment.marketGoalActivity.getSelectMonthPos());
        }
        fragment.startActivity(intent);
    }
}
