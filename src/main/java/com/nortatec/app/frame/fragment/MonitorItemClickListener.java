/*
 * Opens TrackSelectActivity for the tapped employee in the monitor list, passing the employee's
 * sysid as "userid" and the user name as "userName".
 */
package com.nortatec.app.frame.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.monitor.EmployeeLocation;
import com.nortatec.app.modules.office.monitor.activity.TrackSelectActivity;

/**
 * 员工列表中Item被点击回调
 */
class MonitorItemClickListener implements AdapterView.OnItemClickListener {

    final MonitorFragment fragment;

    MonitorItemClickListener(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row is looked up through the fragment's adapter by position, so the list order and
        // the adapter order must match.
        EmployeeLocation employeeLocation = fragment.adapter.getItem(position);

        Intent intent = new Intent(fragment.context, TrackSelectActivity.class);
        intent.putExtra("userid", employeeLocation.getSysid());
        intent.putExtra("userName", employeeLocation.getUser_name());

        fragment.startActivity(intent);
    }
}
