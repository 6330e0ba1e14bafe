/*
 * Opens the track screen for the employee tapped in the monitor list. The row's EmployeeLocation
 * comes from the fragment's adapter, and its sysid and user name travel as the "userid" and
 * "userName" extras. TrackSelectActivity reads these keys in onCreate to query the track and set
 * its title.
 */
package com.nortatec.app.modules.office.monitor.activity;

import com.nortatec.app.frame.fragment.MonitorFragment;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.model.monitor.EmployeeLocation;

class EmployeeItemClickListener implements AdapterView.OnItemClickListener {
    final MonitorFragment monitorActivity;
    
    EmployeeItemClickListener(MonitorFragment managerMonitorActivity) {
        monitorActivity = managerMonitorActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EmployeeLocation employee = monitorActivity.adapter.getItem(position);
        Intent intent = new Intent(monitorActivity.context, TrackSelectActivity.class);
        intent.putExtra("userid", employee.getSysid());
        intent.putExtra("userName", employee.getUser_name());
        monitorActivity.startActivity(intent);
    }

}
