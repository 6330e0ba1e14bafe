/*
 * Info-window click listener bound to a FootPrintActivity; its click callback has an empty body,
 * so taps cause no action.
 */
package com.nortatec.app.modules.office.sign.activity;

import com.baidu.mapapi.map.InfoWindow;

class FootPrintInfoClickListener implements InfoWindow.OnInfoWindowClickListener {

	final FootPrintActivity activity;
	
	FootPrintInfoClickListener(FootPrintActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onInfoWindowClick() {
    }
}
