/*
 * Listener for clicks on an info window of MonitorFragment's map; its click handler has an empty
 * body.
 */
package com.nortatec.app.frame.fragment;

import com.baidu.mapapi.map.InfoWindow;

/**
 * 点击地图上的信息窗口
 */
class MonitorInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

    final MonitorFragment fragment;

    MonitorInfoWindowClickListener(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfoWindowClick() {
    }
}
