/*
 * Toggles one member in the multi-select screen and copies the new state, matched by sysid, into a
 * second list. Which list that is depends on the department being viewed, found through the
 * selectedDepartPosition set by the department tap listener. The select-all icon for the viewed
 * department is then recomputed.
 */
package com.nortatec.app.modules.common.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.R;
import com.nortatec.app.model.contacts.Member;

import java.util.List;

/**
 * 多选人员点击事件
 */
class MultiSelectMemberItemClickListener implements AdapterView.OnItemClickListener {
    final MultiSelectMemberByDepartActivity activity;
    MultiSelectMemberItemClickListener(MultiSelectMemberByDepartActivity multiSelectMemberByDepartActivity)
    {
        activity=multiSelectMemberByDepartActivity;
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                            long arg3) {
        // 点击成员事件
        Member temp = activity.memberAdapter.getItem(pos);
        if (temp.isSelect()) {
            // 取消选中
            temp.setSelect(false);
        } else {
            // 选中
            temp.setSelect(true);
        }
        // 同步数据源数据
        // 系统默认第一个部门为全公司人员
        String departDepartmentid = activity.departNameAdapter.getItem(
                activity.selectedDepartPosition).getDepartmentid();
        // 考虑是否包含全公司
        if ("-1".equals(departDepartmentid)) {
            // While the department with id "-1" is being viewed, the change is copied into
            // allMembers.
            int count = activity.allMembers.size();
            for (int i = 0; i < count; i++) {
                // A member with a null sysid is never matched, and only the first equal sysid is
                // updated because the loop breaks.
                if (temp.getSysid() != null
                        && temp.getSysid()
                        .equals(activity.allMembers.get(i).getSysid())) {
                    activity.allMembers.get(i).setSelect(temp.isSelect());
                    break;
                }
            }
        } else {
            // 注意：有无全公司两种情况
            if (activity.hasAllDepart && activity.departments.size() > 1) {
                List<Member> tempUser = activity.departments.get(1).getUserlist();
                if (tempUser != null) {
                    int count = tempUser.size();
                    for (int i = 0; i < count; i++) {
                        if (temp.getSysid() != null
                                && temp.getSysid().equals(tempUser.get(i).getSysid())) {
                            tempUser.get(i).setSelect(temp.isSelect());
                            break;
                        }
                    }
                }
            }
        }
        // 当前部门是否已经全部选中
        List<Member> tempUser = activity.departNameAdapter.getItem(
                activity.selectedDepartPosition).getUserlist();
        // allSelected and the icon are recomputed from the viewed department's list after each
        // toggle, so they follow single taps as well as department switches.
        if (activity.isAllMembersSelected(tempUser)) {
            activity.allSelected = true;
            activity.selectAllImage
                    .setImageResource(R.drawable.icon_company_select);
        } else {
            activity.allSelected = false;
            activity.selectAllImage
                    .setImageResource(R.drawable.icon_company_unselect);
        }

        // 通知新的数据
        activity.memberAdapter.notifyDataSetChanged();
    }

}
