/*
 * Info-window click handler that holds the monitor fragment but does nothing on a tap, like
 * EmployeeInfoWindowListener.
 */
package com.nortatec.app.modules.office.monitor.activity;

import com.nortatec.app.frame.fragment.MonitorFragment;
import com.baidu.mapapi.map.InfoWindow;

class MonitorInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
    final MonitorFragment monitorActivity;
    
    MonitorInfoWindowListener(MonitorFragment managerMonitorActivity) {
        monitorActivity = managerMonitorActivity;
    }

    @Override
    public void onInfoWindowClick() {
        //点击信息窗口时不做处理
    }

}
