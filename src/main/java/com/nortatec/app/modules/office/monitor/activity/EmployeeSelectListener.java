/*
 * When an employee becomes the selected gallery item, the map is centred on that employee's latest
 * trajectory point. An info window is shown there with department, role, last update time and a
 * rate value. The layout is inflated fresh for each selection, rendered to a bitmap and stored in
 * the fragment's infoWindow field, after any earlier window is hidden. Any exception along the
 * way, such as an unparseable coordinate, is printed and no new window appears.
 */
package com.nortatec.app.modules.office.monitor.activity;

import com.nortatec.app.frame.fragment.MonitorFragment;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.nortatec.R;
import com.nortatec.app.model.monitor.EmployeeLocation;
import com.nortatec.app.model.sign.TrajectoryList;

class EmployeeSelectListener implements AdapterView.OnItemSelectedListener {
    final MonitorFragment monitorActivity;
    
    EmployeeSelectListener(MonitorFragment managerMonitorActivity) {
        monitorActivity = managerMonitorActivity;
    }

    @Override
    @SuppressLint("InflateParams")
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        EmployeeLocation employee = monitorActivity.adapter.getItem(position);
        try {
            TrajectoryList trajectoryList = employee.getTrajectory();
            // The position comes from the trajectory's lat and lon strings. A null trajectory or a
            // non-numeric value throws here, before anything on the map changes.
            LatLng ll = new LatLng(Double.parseDouble(trajectoryList.getLat()), Double.parseDouble(trajectoryList.getLon()));
            monitorActivity.baiduMap.hideInfoWindow();
            monitorActivity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
            EmployeeLocation marketLocationInfo = employee;
            //创建InfoWindow展示的view
            LinearLayout infoWindowLayout = (LinearLayout) LayoutInflater.from(monitorActivity.context).inflate(R.layout.location_person_maker, null);
            TextView departmentTextView = (TextView) infoWindowLayout.findViewById(R.id.tv_department);
            TextView timeTextView = (TextView) infoWindowLayout.findViewById(R.id.tv_update_time);
            TextView grayrateTextView = (TextView) infoWindowLayout.findViewById(R.id.tv_gray_rate);
            // An empty rate shows only the label; otherwise the value and a percent sign follow
            // it, so 12 becomes label plus "12%".
            if (!TextUtils.isEmpty(marketLocationInfo.getGrayrate())) {
                grayrateTextView.setText(monitorActivity.resources.getString(R.string.gray_rate_with_dot) + marketLocationInfo.getGrayrate() + "%");
            } else {
                grayrateTextView.setText(monitorActivity.resources.getString(R.string.gray_rate_with_dot));
            }
            // Missing department or role names become empty strings, so the line reads as the
            // label plus whichever parts exist, separated by two spaces.
            String departmentName = "";
            String roleName = "";
            if (!TextUtils.isEmpty(marketLocationInfo.getDepartmentname())) {
                departmentName = marketLocationInfo.getDepartmentname();
            }
            if (!TextUtils.isEmpty(marketLocationInfo.getDepart_rolename())) {
                roleName = marketLocationInfo.getDepart_rolename();
            }
            departmentTextView.setText(monitorActivity.resources.getString(R.string.department_monitor) + departmentName + "  " + roleName);
            if (trajectoryList != null) {
                // Without a create time the time label is shown on its own.
                if (!TextUtils.isEmpty(trajectoryList.getCreatetime())) {
                    timeTextView.setText(monitorActivity.resources.getString(R.string.time_monitor) + trajectoryList.getCreatetime());
                } else {
                    timeTextView.setText(monitorActivity.resources.getString(R.string.time_monitor));
                }
            }

            EmployeeInfoWindowListener infoWindowListener = new EmployeeInfoWindowListener(this);
            
            // The int argument is the window's vertical offset from the point, so the window sits
            // 40 pixels away from ll rather than on it.
            monitorActivity.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoWindowLayout), ll, -40, infoWindowListener);
            monitorActivity.baiduMap.showInfoWindow(monitorActivity.infoWindow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the selection leaves the current info window on the map.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
