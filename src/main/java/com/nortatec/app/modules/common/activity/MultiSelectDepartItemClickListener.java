/*
 * Switches the member list of MultiSelectMemberByDepartActivity to the tapped department. It
 * records the department index, highlights that row, sets the select-all state from whether every
 * member there is already selected, and then shows that department's members.
 */
package com.nortatec.app.modules.common.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.R;
import com.nortatec.app.model.contacts.Member;

import java.util.List;

/**
 * 多选人员点击部门事件
 */
class MultiSelectDepartItemClickListener implements AdapterView.OnItemClickListener {
    final MultiSelectMemberByDepartActivity activity;
    MultiSelectDepartItemClickListener(MultiSelectMemberByDepartActivity multiSelectMemberByDepartActivity)
    {
        activity=multiSelectMemberByDepartActivity;
    }
    @Override
    // 点击部门名称
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // selectedDepartPosition is read later by the member tap listener to find which department
        // is being viewed.
        activity.selectedDepartPosition = position;
        List<Member> tempUser = activity.departNameAdapter.getItem(
                activity.selectedDepartPosition).getUserlist();

        activity.departNameAdapter.setSelectItem(activity.selectedDepartPosition);
        activity.departNameAdapter.notifyDataSetInvalidated();
        // 当前部门已经全部选中
        if (activity.isAllMembersSelected(tempUser)) {
            activity.allSelected = true;
            activity.selectAllImage
                    .setImageResource(R.drawable.icon_company_select);
        } else {
            activity.allSelected = false;
            activity.selectAllImage
                    .setImageResource(R.drawable.icon_company_unselect);
        }
        // memberShown is refilled in place with the department's own Member objects, so toggling a
        // shown member also changes the department's list.
        activity.memberShown.clear();
        activity.memberShown.addAll(tempUser);
        activity.memberAdapter.notifyDataSetChanged();
    }
}
