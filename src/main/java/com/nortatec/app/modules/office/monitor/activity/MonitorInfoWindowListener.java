package com.nortatec.app.modules.office.monitor.activity;

import com.baidu.mapapi.map.InfoWindow;

/**
 * Passed as the InfoWindow's required click callback.
 */
class MonitorInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
    final ManagerMonitorActivity monitorActivity;
    
    MonitorInfoWindowListener(ManagerMonitorActivity managerMonitorActivity) {
        monitorActivity = managerMonitorActivity;
    }

    @Override
    public void onInfoWindowClick() {
        //点击信息窗口时不做处理
    }

}
