/*
 * Closes the department-based member picker when a member is tapped, returning that Member under
 * the "member" extra.
 */
package com.nortatec.app.modules.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.contacts.Member;

/**
 * 根据部门浏览通讯录人员选择
 */
class SelectDepartmentMemberItemClickListener implements AdapterView.OnItemClickListener {
    final SelectMemberByDepartmentActivity activity;
    SelectDepartmentMemberItemClickListener(SelectMemberByDepartmentActivity selectMemberByDepartmentActivity)
    {
        activity=selectMemberByDepartmentActivity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Member member = activity.memberAdapter.getItem(position);
        Intent returnData = new Intent();
        // The extra key "member" is the same one the single-department picker uses, but this one
        // carries a Member rather than a SuperDepartMent.
        returnData.putExtra(
                "member", member);
        activity.setResult(Activity.RESULT_OK, returnData);
        activity.finish();
    }
}
