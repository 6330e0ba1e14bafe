/*
 * Opens the personal goal screen for the tapped executor row. It passes the member's forecast,
 * name and id plus the activity's year, and starts that screen for a result with request code 1.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.market.MemberMark;

class ExecutorMemberItemClickListener
        implements android.widget.AdapterView.OnItemClickListener {

    final ExecutorSetActivity activity;

    ExecutorMemberItemClickListener(ExecutorSetActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        MemberMark mm = activity.executorAdapter.getItem(position);
        Intent intent = new Intent(activity.context, PersonalMarketGoalActivity.class);
        intent.putExtra("forecast", mm.getForecast());
        intent.putExtra("time", activity.year);
        intent.putExtra("name", mm.getUser_name());
        intent.putExtra("subid", mm.getSysid());
        activity.startActivityForResult(intent, 1);
    }
}
