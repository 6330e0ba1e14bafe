/*
 * Handles a tap on a group in the multi-select screen: it records and highlights the position,
 * sets the group's sysid as "groupid" on customerParams and starts a header refresh.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.newcrm.CustomerGroup;

/**
 * 分组项的点击事件监听器
 */
class MultiSelectGroupClickListener implements AdapterView.OnItemClickListener {

    final CustomerMultiSelectActivity activity;

    MultiSelectGroupClickListener(CustomerMultiSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedGroupIndex = position;
        activity.groupAdapter.setSelectItem(activity.selectedGroupIndex);
        activity.groupAdapter.notifyDataSetInvalidated();
        CustomerGroup group = activity.groupAdapter.getItem(position);
        activity.customerParams.put("groupid", group.getSysid());
        // groupid is set before the refresh starts, so anything that reads customerParams during
        // the refresh sees the new group.
        activity.refreshView.headerRefreshing();
    }

}
