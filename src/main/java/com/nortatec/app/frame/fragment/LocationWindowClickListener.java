/*
 * Receives clicks on the info window shown for a selected employee on the attendance map; a click
 * has no effect.
 */
package com.nortatec.app.frame.fragment;

import com.baidu.mapapi.map.InfoWindow;

/**
 * 考勤监控地图下，某个窗体点击监听
 */
class LocationWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

    final MonitorItemSelectListener itemListener;

    LocationWindowClickListener(MonitorItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onInfoWindowClick() {
    }
}
