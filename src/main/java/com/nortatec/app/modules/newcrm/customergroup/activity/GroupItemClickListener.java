/*
 * Handles taps in the customer group list in one of two modes, picked by the activity's selectMode
 * flag: it returns the group to the caller, or it opens the group's detail screen.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.CustomerGroup;

/**
 * 客户分组列表的点击事件监听器
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {

    final CustomerGroupListActivity activity;

    GroupItemClickListener(CustomerGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomerGroup group = activity.groupAdapter.getItem(position);
        // Select mode returns RESULT_OK with groupid and groupname extras and closes this list.
        if (activity.selectMode) {
            Intent intent = new Intent();
            intent.putExtra("groupid", group.getSysid());
            intent.putExtra("groupname", group.getGroupname());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity.context, CustomerGroupDetailActivity.class);
            // Putting the whole group in as an extra requires CustomerGroup to be Serializable or
            // Parcelable.
            intent.putExtra("group", group);
            activity.context.startActivity(intent);
        }
    }

}
