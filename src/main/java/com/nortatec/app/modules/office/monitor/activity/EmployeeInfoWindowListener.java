/*
 * Click handler given to the employee info window on the monitor map; it keeps the
 * EmployeeSelectListener that created it, and a tap on the window does nothing.
 */
package com.nortatec.app.modules.office.monitor.activity;

import com.baidu.mapapi.map.InfoWindow;

class EmployeeInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {
    final EmployeeSelectListener selectListener;
    
    EmployeeInfoWindowListener(EmployeeSelectListener employeeSelectListener) {
        selectListener = employeeSelectListener;
    }

    @Override
    public void onInfoWindowClick() {
        //点击信息窗口时不做处理
    }

}
