/*
 * Handles a tap in the department list. It records the tapped position as the highlighted row,
 * stores that department member's sysid as the activity's groupId, and starts a header refresh of
 * the contact list.
 */
package com.nortatec.app.modules.newcrm.helper.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.contacts.DepartmentMember;

class DepartmentItemClickListener implements AdapterView.OnItemClickListener {

    final CrmSelectCustomerContactActivity activity;

    DepartmentItemClickListener(CrmSelectCustomerContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        DepartmentMember member = activity.departAdapter.getItem(i);
        activity.selectedDepartIndex = i;
        activity.departAdapter.setSelectItem(activity.selectedDepartIndex);
        activity.departAdapter.notifyDataSetInvalidated();
        activity.groupId = member.getSysid();
        activity.refreshView.headerRefreshing();
    }

}
