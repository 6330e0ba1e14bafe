/*
 * Handles taps in the group list of the select-by-group screen: it highlights the tapped row, sets
 * that row's sysid as "groupid" and reloads customers from page one.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.contacts.DepartmentMember;

/**
 * 部门列表点击事件监听器
 */
class DepartItemClickListener implements AdapterView.OnItemClickListener {

    final SelectCustomerByGroupAcitivty activity;

    DepartItemClickListener(SelectCustomerByGroupAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.departAdapter.setSelectItem(position);
        // Invalidating forces every row to redraw so the new highlight shows.
        activity.departAdapter.notifyDataSetInvalidated();
        DepartmentMember member = activity.departAdapter.getItem(position);
        activity.requestParams.put("groupid", member.getSysid());
        activity.reloadCustomers();
    }

}
