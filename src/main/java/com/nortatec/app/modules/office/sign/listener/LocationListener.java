package com.nortatec.app.modules.office.sign.listener;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

/**
 * Keeps a map view on the device's place: each location fix moves the map to it. The screens that
 * use it register their own listener for what they do with the fix.
 */
public class LocationListener implements BDLocationListener {
	/**
	 * Kept for callers that pass it; the fix handling below needs only the map view.
	 */
	private final Context context;
	private final MapView mapView;

	public LocationListener(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
	}

	/**
	 * Runs for every fix; a later fix moves the map again.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// A missing fix or a map view already gone leaves the map as it is.
		if (location == null || mapView == null || mapView.getMap() == null) {
			return;
		}
		LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
		// Only the centre moves, so the zoom the user chose stays.
		mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(here));
	}
}
