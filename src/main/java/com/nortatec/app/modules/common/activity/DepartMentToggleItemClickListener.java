/*
 * Toggles a department's selection in the multi-choice department screen, keeping the item's
 * select flag and the selectedDepartments collection in step.
 */
package com.nortatec.app.modules.common.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.department.SuperDepartMent;

/**
 * 多选部门中点击待选区部门事件
 */
class DepartMentToggleItemClickListener implements AdapterView.OnItemClickListener {
    final DepartMentActivity activity;
    DepartMentToggleItemClickListener(DepartMentActivity departMentActivity)
    {
        activity=departMentActivity;
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {

        SuperDepartMent temp = activity.departmentAdapter.getItem(position);
        // Items whose isCanCheck() is false ignore taps completely: nothing changes and the
        // adapter is not notified.
        if (temp.isCanCheck()) {
            // A selected item is removed and unflagged, and an unselected one is flagged and
            // added, so tapping twice restores the earlier state.
            if (temp.isSelect()) {
                activity.selectedDepartments.remove(temp);
                if (activity.selectedDepartments.size() == 0) {
                }
                temp.setSelect(false);
            } else {
                temp.setSelect(true);
                activity.selectedDepartments.add(temp);
                if (activity.selectedDepartments.size() == 0) {
                }

            }
            activity.departmentAdapter.notifyDataSetChanged();
        }

    }

}
