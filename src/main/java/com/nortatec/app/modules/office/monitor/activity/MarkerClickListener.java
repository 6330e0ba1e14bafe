/*
 * Links map markers to the employee gallery: tapping a marker reads the EmployeeLocation stored
 * under "objectmarket" in its extra bundle, finds that employee's gallery position by sysid and
 * selects it.
 */
package com.nortatec.app.modules.office.monitor.activity;

import com.nortatec.app.frame.fragment.MonitorFragment;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.nortatec.app.model.monitor.EmployeeLocation;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final MonitorFragment monitorActivity;
    MarkerClickListener(MonitorFragment managerMonitorActivity) {
        monitorActivity = managerMonitorActivity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers without an extra bundle are ignored.
        if (marker.getExtraInfo() != null) {
            EmployeeLocation employee = (EmployeeLocation) marker.getExtraInfo().getSerializable("objectmarket");
            monitorActivity.gallery.setSelection(monitorActivity.findPositionBySysid(employee.getSysid()));
        } 
        // Returning false reports the click as not consumed, so the map's default marker handling
        // still runs.
        return false;
    }

}
