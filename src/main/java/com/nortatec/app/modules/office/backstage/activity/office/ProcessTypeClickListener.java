/*
 * Opens ApprovalSelectTypeActivity from the header row with request code 1, passing the display
 * label of the type already stored in row 0. The ids "1", "2" and "99" map to the leave, travel
 * and other labels, and any other value sends an empty label. The chosen id comes back through the
 * activity's onActivityResult.
 */
package com.nortatec.app.modules.office.backstage.activity.office;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.nortatec.R;
import com.nortatec.app.model.approval.ApprovalProcess;
import com.nortatec.app.modules.company.activity.BySearchCompanyNumberActivity;
import com.nortatec.app.modules.office.backstage.adapter.ApprovalProcessAdapter;

/**
 * 流程类型选择点击
 */
class ProcessTypeClickListener implements ApprovalProcessAdapter.OnProcessTypeClickListener {

    final ApprovalProcessAddOrEditActivity activity;

    ProcessTypeClickListener(ApprovalProcessAddOrEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {

        // Always reads header row 0, whichever holder was tapped.
        ApprovalProcess.ProcessdetaillistBean bean = activity.processList.get(0);
        String type = bean.getProcessType();
        String select_type = "";
        if ("1".equals(type)) {
            select_type = activity.getString(R.string.approval_apply_tpye_leave);
        } else if ("2".equals(type)) {
            select_type = activity.getString(R.string.approval_apply_tpye_travel);
        } else if ("99".equals(type)) {
            select_type = activity.getString(R.string.approval_apply_tpye_other);
        }
        Intent intent = new Intent(activity.activityContext, ApprovalSelectTypeActivity.class);
        intent.putExtra(BySearchCompanyNumberActivity.numberListKey, select_type);
        activity.startActivityForResult(intent, 1);
    }
}
