/*
 * When a map marker is clicked, reads the EmployeeLocation stored under "objectmarket" in the
 * marker's extra info and selects the matching employee in the fragment's gallery by sysid.
 */
package com.nortatec.app.frame.fragment;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.nortatec.app.model.monitor.EmployeeLocation;

/**
 * 点击地图 Marker之后，回调事件
 */
class MonitorMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final MonitorFragment fragment;

    MonitorMarkerClickListener(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle bundle = marker.getExtraInfo();
        // Markers without extra info leave the gallery selection unchanged.
        if (bundle != null) {
            EmployeeLocation e = (EmployeeLocation) bundle.getSerializable("objectmarket");
            fragment.gallery.setSelection(fragment.findPositionBySysid(e.getSysid()));
        }

        return false;
    }
}
