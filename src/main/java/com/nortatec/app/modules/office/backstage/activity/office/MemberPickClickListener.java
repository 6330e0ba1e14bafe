/*
 * Handles taps on approver rows in the add/edit screen: it stores the tapped row's layout position
 * in activity.selectedPosition and starts the member picker with request code 0. The activity's
 * onActivityResult then puts the chosen member into that row, and taps on header row 0 start
 * nothing.
 */
package com.nortatec.app.modules.office.backstage.activity.office;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.nortatec.app.modules.office.backstage.adapter.ApprovalProcessAdapter;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;

/**
 * 成员选择点击
 */
class MemberPickClickListener implements ApprovalProcessAdapter.OnItemClickListener {
    final ApprovalProcessAddOrEditActivity activity;

    MemberPickClickListener(ApprovalProcessAddOrEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        // 选择负责人
        activity.selectedPosition = holder.getLayoutPosition();
        if (activity.selectedPosition != 0) {
            Intent intent = new Intent(activity.activityContext, MemberActivity.class);
            intent.putExtra("backset", false);
            activity.startActivityForResult(intent, 0);
        }
    }
}
