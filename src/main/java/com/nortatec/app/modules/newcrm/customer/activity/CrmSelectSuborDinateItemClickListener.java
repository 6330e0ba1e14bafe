/*
 * Records the tapped member as the target user. It stores the member's sysid and user name on the
 * activity, updates the adapter highlight, and asks the activity to refresh the selected-user
 * display.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.contacts.Member;

class CrmSelectSuborDinateItemClickListener implements AdapterView.OnItemClickListener {
    private final CrmSelectSuborDinateActivity activity;

    CrmSelectSuborDinateItemClickListener(CrmSelectSuborDinateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Member member = (Member) activity.memberAdapter.getItem(position);
        activity.selectedUserId = member.getSysid();
        // When the position equals the activity's selectedPosition, the highlight is cleared with
        // -1; otherwise the tapped row is highlighted. The user id and name are set in both cases.
        if (position == activity.selectedPosition) {
            activity.memberAdapter.setSelectItem(-1);
        } else {
            activity.memberAdapter.setSelectItem(position);
        }
        activity.memberAdapter.notifyDataSetInvalidated();
        activity.selectedUserName = member.getUser_name();
        // This runs after selectedUserName is set, so the refresh shows the new name.
        activity.refreshSelectedUser();
    }
}
