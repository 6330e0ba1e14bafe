/*
 * Removes a tapped department from the selected strip of DepartMentActivity and unmarks it in the
 * main department list.
 */
package com.nortatec.app.modules.common.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.department.SuperDepartMent;

/**
 * 已选部门的列表移除所选部门
 */
class DepartMentRemoveItemClickListener implements AdapterView.OnItemClickListener {
    final DepartMentActivity activity;
    DepartMentRemoveItemClickListener(DepartMentActivity departMentActivity)
    {
        activity=departMentActivity;
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                            long arg3) {
        SuperDepartMent departmentInfo = activity.selectedAdapter
                .getItem(pos);
        activity.selectedDepartments
                .remove(departmentInfo);
        activity.selectedAdapter.notifyDataSetChanged();
        // The horizontal strip is hidden once the last selection is removed; nothing here shows it
        // again.
        if (activity.selectedDepartments.size() == 0) {
            activity.horizonListView.setVisibility(View.GONE);
        }
        // Clearing the select flag on that same object keeps the rows of departmentAdapter in step
        // with selectedDepartments.
        departmentInfo.setSelect(false);
        activity.departmentAdapter.notifyDataSetChanged();
        activity.selectedAdapter.notifyDataSetChanged();
    }
}
