package com.nortatec.app.modules.office.monitor.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.nortatec.app.model.monitor.EmployeeLocation;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final ManagerMonitorActivity monitorActivity;
    MarkerClickListener(ManagerMonitorActivity managerMonitorActivity) {
        monitorActivity = managerMonitorActivity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getExtraInfo() != null) {
            // The key "objectmarket" must match the one used when the marker's extra Bundle was
            // built. Only markers carrying that Bundle move the list selection.
            EmployeeLocation mapItemAdapter = (EmployeeLocation) marker.getExtraInfo().getSerializable("objectmarket");
            monitorActivity.viewPager.setSelection(monitorActivity.findPositionBySysid(mapItemAdapter.getSysid()));
        } 
        return false;
    }

}
