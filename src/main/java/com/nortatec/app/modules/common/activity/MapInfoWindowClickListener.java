/*
 * Click listener for the map info window that keeps a reference to its activity and does nothing
 * when clicked.
 */
package com.nortatec.app.modules.common.activity;

import com.baidu.mapapi.map.InfoWindow;

class MapInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener{
	final BdMapGeoCodeActivity activity;
	
	MapInfoWindowClickListener(BdMapGeoCodeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onInfoWindowClick() {
	}
}
