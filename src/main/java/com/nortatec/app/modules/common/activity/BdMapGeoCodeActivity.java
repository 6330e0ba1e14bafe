/*
 * Shows a Baidu map centred on a coordinate passed in the launching Intent and labels it with the
 * address found for that point. onCreate initialises the map SDK before inflating the layout,
 * builds the title bar, registers this activity as the GeoCoder listener and then fires a
 * reverse-geocode request. The SDK later calls onGetReverseGeoCodeResult, which replaces the
 * overlays with one marker, shows an InfoWindow button handled by MapInfoWindowClickListener,
 * centres the map and toasts the address. The pause, resume and destroy callbacks forward to the
 * MapView, and onDestroy also releases the GeoCoder.
 */
package com.nortatec.app.modules.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;

/**
 * Implementing the listener lets geoCoder deliver both forward and reverse results straight to
 * this activity.
 */
public class BdMapGeoCodeActivity extends BaseActivity implements
		OnGetGeoCoderResultListener {
	// 搜索相关
	GeoCoder geoCoder = null;
	// 百度地图相关
	BaiduMap baiduMap = null;
	MapView mapView = null;
	/**
	 * Raw strings from the Intent extras, parsed only in onCreate; they stay null when the Intent
	 * carries no extras.
	 */
	private String longitude;
	private String latitude;
	/** 定位的覆盖物 **/
	private Marker locationMarker;
	/**
	 * Overwritten on each successful reverse result, so it always refers to the latest marker's
	 * window.
	 */
	private InfoWindow locationInfoWindow;
	/** titlebar相关属性 */
	private AbTitleBar titleBar;

	/**
	 * @Description:标题栏初始化
	 */
	private void initialize() {
		// 设置titlebar
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.bd_place);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources()
				.getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);

		// Decorative image on the right of the title bar; no click handler is attached to it here.
		ImageView mRefreshView = new ImageView(BdMapGeoCodeActivity.this);
		mRefreshView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(mRefreshView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		setAbContentView(R.layout.activity_bdmap_geocode);

		initialize();
		// Looked up after the layout is set; onPause, onResume and onDestroy all dereference this
		// view.
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();

		// 初始化搜索模块，注册事件监听
		geoCoder = GeoCoder.newInstance();
		// Registered before the request below so the asynchronous result has somewhere to go.
		geoCoder.setOnGetGeoCodeResultListener(this);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			longitude = intent.getStringExtra("longitude");
			latitude = intent.getStringExtra("latitude");
		}
		// A missing extra makes Double.valueOf throw a NullPointerException, and non-numeric text
		// throws NumberFormatException; both are swallowed, so the map opens with no marker and no
		// message. Example: latitude "39.9" and longitude "116.4" give LatLng(39.9, 116.4),
		// latitude first.
		try {
			LatLng location = new LatLng(Double.valueOf(latitude),
					Double.valueOf(longitude));
			// Asynchronous; the answer arrives in onGetReverseGeoCodeResult.
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// The map view is torn down before super.onDestroy, and the GeoCoder is released so it
		// stops calling back into this finished activity.
		mapView.onDestroy();
		geoCoder.destroy();
		super.onDestroy();
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code only shows a toast and leaves the map as it was.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(BdMapGeoCodeActivity.this, R.string.location_null_msg,
					Toast.LENGTH_LONG).show();
			return;
		}
		// Clearing first keeps a single marker on the map no matter how many results arrive.
		baiduMap.clear();
		// 添加定位图层
		baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_map_address)));
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		// %f prints six decimals, so 39.9 appears as 39.900000; the DefaultLocale suppression
		// covers this locale-less format call.
		Toast.makeText(
				BdMapGeoCodeActivity.this,
				String.format("纬度：%f 经度：%f", result.getLocation().latitude,
						result.getLocation().longitude), Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(BdMapGeoCodeActivity.this, R.string.location_null_msg,
					Toast.LENGTH_LONG).show();
			return;
		}
		// Clearing removes the previous marker before the new one is added.
		baiduMap.clear();
		// 添加定位图层
		locationMarker = (Marker) baiduMap.addOverlay(new MarkerOptions()
				.position(result.getLocation())
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_map_address)));

		// 生成一个Button用于在地图中显示InfoWindow
		Button location = new Button(getApplicationContext());
		// The button is never added to a layout; fromView only renders it to a bitmap, so taps
		// reach the InfoWindow's listener instead of the button.
		location.setBackgroundResource(R.drawable.btn_bg_dialog_moneyplan);
		location.setText("更改位置");
		location.setTextColor(getResources().getColor(R.color.text_color_label_black));
		// Read back from the marker, so the window sits on the same point as the result location.
		LatLng ll = locationMarker.getPosition();
		MapInfoWindowClickListener ls = new MapInfoWindowClickListener(
				BdMapGeoCodeActivity.this);
		// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
		locationInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(location), ll, 10, ls);
		// 显示InfoWindow
		baiduMap.showInfoWindow(locationInfoWindow);
		// Moves the camera only after the marker and window are placed.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		Toast.makeText(BdMapGeoCodeActivity.this, result.getAddress(),
				Toast.LENGTH_LONG).show();
	}

	public void SearchButtonProcess(View v) {

	}

	@Override
	protected void onPause() {
		// The MapView needs the activity's pause and resume forwarded to it explicitly.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

}
