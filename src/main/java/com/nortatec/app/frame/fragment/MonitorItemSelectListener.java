/*
 * When an employee is selected in the monitor list, centres the Baidu map on that employee's
 * trajectory point and shows an info window. The window is built from the location_person_maker
 * layout and shows department, role, update time and gray rate. The new window is stored on the
 * fragment, and clicks on it go to a LocationWindowClickListener. Any exception while parsing
 * coordinates or building the view is caught and printed, and the remaining steps are skipped.
 */
package com.nortatec.app.frame.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.nortatec.R;
import com.nortatec.app.model.monitor.EmployeeLocation;
import com.nortatec.app.model.sign.TrajectoryList;

/**
 * 考勤监控下，员工列表选择回调
 */
class MonitorItemSelectListener implements AdapterView.OnItemSelectedListener {

    final MonitorFragment fragment;

    MonitorItemSelectListener(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("InflateParams")
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        EmployeeLocation employeeLocation = fragment.adapter.getItem(position);

        try {
            TrajectoryList trajectory = employeeLocation.getTrajectory();

            // Latitude and longitude arrive as strings; a non-numeric value throws
            // NumberFormatException, which the catch below handles.
            LatLng point = new LatLng(Double.parseDouble(trajectory.getLat()), Double.parseDouble(trajectory.getLon()));

            // The previous window is hidden before the map moves, so only one window is shown at a
            // time.
            fragment.baiduMap.hideInfoWindow();

            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
            fragment.baiduMap.setMapStatus(u);

            LayoutInflater factory = LayoutInflater.from(fragment.context);
            // The layout is inflated with a null parent because it is rendered into a bitmap
            // rather than attached to a view tree, which is why the lint warning is suppressed.
            LinearLayout maker = (LinearLayout) factory.inflate(R.layout.location_person_maker, null);

            TextView departmentTv = (TextView) maker.findViewById(R.id.tv_department);
            TextView timeTv = (TextView) maker.findViewById(R.id.tv_update_time);
            TextView moodTv = (TextView) maker.findViewById(R.id.tv_gray_rate);

            // Example: a gray rate of "80" shows as the gray_dot label followed by "80%", while an
            // empty rate shows the label alone.
            if (!TextUtils.isEmpty(employeeLocation.getGrayrate())) {
                moodTv.setText(fragment.resources.getString(R.string.gray_dot) + employeeLocation.getGrayrate() + "%");
            } else {
                moodTv.setText(R.string.gray_dot);
            }

            String departName = "";
            String rolesName = "";

            if (!TextUtils.isEmpty(employeeLocation.getDepartmentname())) {
                departName = employeeLocation.getDepartmentname();
            }
            if (!TextUtils.isEmpty(employeeLocation.getDepart_rolename())) {
                rolesName = employeeLocation.getDepart_rolename();
            }

            // A missing department or role name becomes an empty string, so the line still shows
            // the depart label followed by two spaces.
            departmentTv.setText(fragment.resources.getString(R.string.depart) + departName + "  " + rolesName);

            if (trajectory != null) {
                if (!TextUtils.isEmpty(trajectory.getCreatetime())) {
                    timeTv.setText(fragment.resources.getString(R.string.time) + trajectory.getCreatetime());
                } else {
                    timeTv.setText(R.string.time);
                }
            }

            InfoWindow.OnInfoWindowClickListener listener = new LocationWindowClickListener(this);
            fragment.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(maker), point, -40, listener);
            fragment.baiduMap.showInfoWindow(fragment.infoWindow);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
