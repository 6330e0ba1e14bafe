/*
 * Shows the members of the tapped department in SelectMemberByDepartmentActivity: it highlights
 * the row and replaces memberItems with that department's user list.
 */
package com.nortatec.app.modules.common.activity;

import android.view.View;
import android.widget.AdapterView;


/**
 * 根据部门浏览通讯录人员选择
 */
class SelectDepartmentItemClickListener implements AdapterView.OnItemClickListener {
    final SelectMemberByDepartmentActivity activity;
    SelectDepartmentItemClickListener(SelectMemberByDepartmentActivity selectMemberByDepartmentActivity)
    {
        activity=selectMemberByDepartmentActivity;
    }
   @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            final int position, long id) {
        activity.departNameAdapter.setSelectItem(position);
        activity.departNameAdapter.notifyDataSetInvalidated();

        activity.memberItems.clear();
        // memberItems is cleared and refilled in place, so getUserlist() must not be null or
        // addAll throws.
        activity.memberItems.addAll(activity.departNameAdapter.getItem(position)
                .getUserlist());
        activity.memberAdapter.notifyDataSetChanged();
    }

}
