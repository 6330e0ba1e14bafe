/*
 * Info-window click listener used for the address popup built by FootPrintLocationListener; it
 * keeps that listener, but its click callback is empty.
 */
package com.nortatec.app.modules.office.sign.activity;

import com.baidu.mapapi.map.InfoWindow;

class FootPrintMarkerClickListener implements InfoWindow.OnInfoWindowClickListener {
	
	final FootPrintLocationListener locationListener;
	
	FootPrintMarkerClickListener(FootPrintLocationListener locationListener) {
		this.locationListener = locationListener;
	}

    @Override
    public void onInfoWindowClick() {
    }
}
