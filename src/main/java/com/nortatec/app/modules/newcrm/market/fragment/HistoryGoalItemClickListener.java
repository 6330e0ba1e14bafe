/*
 * Opens SaleGoalDetailActivity for a tapped member row, passing the fragment's current year and
 * month, the member's sysid and name, and a tab index of 2.
 */
package com.nortatec.app.modules.newcrm.market.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.TeamSaleGoal;
import com.nortatec.app.modules.newcrm.market.activity.SaleGoalDetailActivity;

class HistoryGoalItemClickListener implements AdapterView.OnItemClickListener {

    final HistoryGoalFragment fragment;

    HistoryGoalItemClickListener(HistoryGoalFragment historyGoalFragment) {
        fragment = historyGoalFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        Intent intent = new Intent(fragment.context, SaleGoalDetailActivity.class);
        intent.putExtra("yearparams", fragment.forecastYear);
        intent.putExtra("monthparams", fragment.statisticsMonth);
        // position indexes the adapter, which is backed by the fragment's teamGoals list.
        TeamSaleGoal teamSaleGoal = fragment.teamGoalAdapter
                .getItem(position);
        intent.putExtra("listuserid", teamSaleGoal.getSysid());
        intent.putExtra("name", teamSaleGoal.getUser_name());
        intent.putExtra("tab", 2);
        // Selection positions are added only when the fragment is hosted by CrmMarketGoalActivity;
        // from a detail page they are left out.
        if (fragment.marketGoalActivity != null) {
            intent.putExtra("selectyearPos", fragment
                    .marketGoalActivity.getSelectYearPos());
            intent.putExtra("selectmonthPos", fragment
                    .marketGoalActivity.getSelectMonthPos());
        }
        fragment.startActivity(intent);
    }
}
