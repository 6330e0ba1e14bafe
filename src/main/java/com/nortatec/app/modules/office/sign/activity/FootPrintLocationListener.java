/*
 * Receives location fixes for FootPrintActivity and turns each fix into activity state, a map
 * query request and a marker with an address popup. A null fix starts locating again instead. The
 * address and coordinates are stored on the activity first, because the request parameters, the
 * marker position and the popup label all read them afterwards.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.nortatec.R;

/**
 * 实现定位回调监听
 * 
 */
class FootPrintLocationListener implements BDLocationListener {
	
	final FootPrintActivity activity;
	
	FootPrintLocationListener(FootPrintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		// Receive location
		if (location == null) {
		    // A null fix carries no coordinates, so locating is started again and nothing else is
		    // updated.
		    activity.startLocation();
			return;
		}
		// 获取经纬度
		activity.address = location.getAddrStr();
		activity.latitude = location.getLatitude();
		activity.longitude = location.getLongitude();
		activity.longitudeText = Double.toString(activity.longitude);
		activity.latitudeText = Double.toString(activity.latitude);
		// 定位成功

		activity.abRequestParams.put("location", activity.latitude + ","
				+ activity.longitude);
		activity.abRequestParams.put("key", "YOUR_MAP_KEY");
		activity.abRequestParams.put("get_poi", "1");
		activity.abRequestParams.put("coord_type", "3");
		// The location parameter is sent as "latitude,longitude", so a fix of 39.9 and 116.4
		// becomes "39.9,116.4"; the reply goes to the activity's MapQueryListener.
		activity.qkyApplication.httpConfig.qkyMapList(activity.abRequestParams,activity.new MapQueryListener());
		// Clearing the map first leaves only this fix's marker and popup on screen.
		activity.baiduMap.clear();

		LatLng cenpt = new LatLng(activity.latitude , activity.longitude);
		// 创建Marker对象，设置标注的地图坐标系类型和地图坐标，添加一个图层
		// 构建MarkerOption，用于在地图上添加Marker
		activity.marker = (Marker) activity.baiduMap
				.addOverlay(new MarkerOptions().position(cenpt)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.icon_log_label)));
		// 设置覆盖物文字
		activity.addressLabel = new Button(activity.getApplicationContext());
		activity.addressLabel.setBackgroundResource(R.drawable.popup);
		activity.addressLabel.setText(activity.address);
		activity.addressLabel.setTextColor(activity.getResources().getColor(
				R.color.text_color_label_black));
		LatLng ll = activity.marker.getPosition();
		FootPrintMarkerClickListener markerClickListener = new FootPrintMarkerClickListener(this);
		// The popup is the label Button rendered to a bitmap, anchored at the marker position with
		// a y offset of -20.
		activity.infoWindow = new InfoWindow(BitmapDescriptorFactory
				.fromView(activity.addressLabel), ll, -20, markerClickListener);
		activity.baiduMap.showInfoWindow(activity.infoWindow);
		// The right button is enabled here, after a non-null fix has been drawn.
		activity.rightButton.setEnabled(true);
	}

}
