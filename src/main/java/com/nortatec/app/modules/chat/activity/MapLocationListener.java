/*
 * Receives Baidu location fixes for ChatMapViewActivity and writes the results into the activity's
 * fields: the address, the coordinates, the marker and the info window button. Unless fromCrm is
 * set, it also builds a RongIM LocationMessage with a static map image URI. Each fix clears the
 * map and redraws one marker with an address popup. A null fix makes the activity start locating
 * again.
 */
package com.nortatec.app.modules.chat.activity;

import android.net.Uri;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.R;

import io.rong.message.LocationMessage;

/**
 * 百度定位监听
 *
 */
class MapLocationListener implements BDLocationListener {
	private final ChatMapViewActivity activity;

	MapLocationListener(ChatMapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (null != location) {
			try {
				activity.address = location.getAddrStr();
				activity.latitude = location.getLatitude();
				activity.longitude = location.getLongitude();
				// Clearing first keeps only the newest marker and popup on the map.
				activity.baiduMap.clear();
				LatLng latLng=new LatLng(activity.latitude,activity.longitude);
				activity.marker=(Marker)(activity.baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_log_label))));
				activity.infoButton = new Button(activity.getApplicationContext());
				activity.infoButton.setBackgroundResource(R.drawable.popup);
				activity.infoButton.setText(activity. address);
				activity.infoButton.setTextColor(activity.getResources().getColor(R.color.text_color_label_black));
				LatLng ll = activity.marker.getPosition();
				InfoWindow.OnInfoWindowClickListener listener = new MapInfoWindowListener(this);
				// The popup is the button rendered as a bitmap, placed at the marker's position
				// with a y offset of -20.
				activity.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(activity.infoButton), ll, -20, listener);
				activity.baiduMap.showInfoWindow(activity.infoWindow);
				if(!activity.fromCrm){
					// The center parameter puts longitude first; for example, longitude 116.4 and
					// latitude 39.9 give center=116.4,39.9. The image is 300 by 200 at zoom 16.
					Uri uri = Uri.parse(QKYHttpConfig.siteUrl + "staticimage")
							.buildUpon().appendQueryParameter("width", "300")
							.appendQueryParameter("height", "200")
							.appendQueryParameter("zoom", "16")
							.appendQueryParameter("center", activity.longitude+ "," + activity.latitude).build();
					activity.locationMessage = LocationMessage.obtain(activity.latitude, activity.longitude,activity. address,uri);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			activity.startLocation();
		}
	}
}
