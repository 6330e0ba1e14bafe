/*
 * Shows the customer list as clustered markers on a Baidu map. onCreate starts the SDK, centres
 * the camera at zoom 8 on a stored default point or a fixed fallback, builds the ClusterManager,
 * fills the common request parameters and then sends the customer request. addMarkers wraps each
 * entry of customers in a MyItem and passes them to the cluster manager. The cluster manager is
 * also the map's status-change and marker-click listener, so panning and zooming regroup the
 * markers. The lifecycle callbacks pass pause, resume and destroy on to the MapView.
 */
package com.nortatec.app.baidu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.nortatec.R;
import com.nortatec.app.baidu.clusterutil.clustering.ClusterItem;
import com.nortatec.app.baidu.clusterutil.clustering.ClusterManager;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.crm.MapCustomer;
import com.nortatec.app.utils.QkyCommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarkerClusterActivity extends BaseActivity implements View.OnClickListener,BaiduMap.OnMapLoadedCallback {
	
	MapView mapView;
	BaiduMap baiduMap;
	
	MapStatus mapStatus;
	private ClusterManager<MyItem> clusterManager;
	private BitmapDescriptor markerIcon;
	Context context;
	Dialog dialog;
	
	List<MapCustomer> customers;	//地图上客户对象数据集
	private List<MapCustomer> tempCustomers;	//地图上客户对象数据集
	
	private ImageView titleBack;	//标题栏返回键
	
	/**
	 * Sends the map-customer request with abRequestParams, so the common parameters must already
	 * be filled in (onCreate does this just before). The listener is given this activity and its
	 * context to handle the reply.
	 */
	private void initialize() {
		qkyApplication.httpConfig.qkyGetMapCustomerList(abRequestParams, new MarkerClusterResponseListener(this, context));
	}
	
	/**
	 * Removes every item from the cluster manager; addMarkers only appends, so call this first
	 * when the customer set is being replaced.
	 */
	final void clearMarkers() {
        clusterManager.clearItems();
    }
	
	/**
	 * 添加客户标示
	 */
    public void addMarkers() {
    	// One item per customer, placed at its latitude/longitude; an empty customers list adds
    	// nothing but still reclusters.
    	List<MyItem> items = new ArrayList<MyItem>();
    	for(MapCustomer customer : customers){
    		LatLng point = new LatLng(customer.getLatitude(), customer.getLongitude());
    		items.add(new MyItem(point, customer));
    	}
		clusterManager.addItems(items);
		// Regroups the items after the add so the new markers are drawn in their clusters.
		clusterManager.cluster();
    }
	
	@Override
	public void onClick(View v) {
		// Only the title-bar back button is handled; clicks from any other view fall through and
		// do nothing.
		switch(v.getId()){
		case R.id.title_back:	//返回键
			finish();
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised before setContentView because the layout inflates the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_marker_cluster);
		// Kept so initialize can pass it to the response listener.
		this.context = this;
		
		customers = new ArrayList<MapCustomer>();
		tempCustomers = new ArrayList<MapCustomer>();
		// A single descriptor shared by every MyItem through getBitmapDescriptor, so all customers
		// show the same icon.
		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_customer_marker);
		mapView = (MapView)findViewById(R.id.bmapView);
		titleBack = (ImageView)findViewById(R.id.title_back);
		titleBack.setOnClickListener(this);
		
		// Uses the saved default location when one exists, otherwise the fixed coordinate below;
		// both cases open at zoom 8.
		LatLng defaultLatLng = AppPrefsUtil.getDefaultLatLng(getApplicationContext());
		if(defaultLatLng!=null){
			mapStatus = new MapStatus.Builder().target(defaultLatLng).zoom(8).build();
		}else{
			LatLng default_latlng=new LatLng(39.914935, 116.403119);	
			mapStatus = new MapStatus.Builder().target(default_latlng).zoom(8).build();
		}
		baiduMap = mapView.getMap();
		// The loaded callback is registered before the first animation; onMapLoaded later moves
		// the zoom from 8 to 9.
		baiduMap.setOnMapLoadedCallback(this);
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
		
		// Created before the request is sent so addMarkers always has a manager to add to.
		clusterManager = new ClusterManager<MyItem>(this, baiduMap);
		
		QkyCommonUtils.initCommonParams(getApplicationContext(), abRequestParams);	//添加通用的参数到abRequestParam对象
		
		initialize();	//请求服务，初始化数据
		
		// Lets the cluster manager recluster on zoom or pan and receive marker taps.
		baiduMap.setOnMapStatusChangeListener(clusterManager);
		baiduMap.setOnMarkerClickListener(clusterManager);
        
	}
	
	/**
	 * Inner, non-static class so getBitmapDescriptor can return the activity's markerIcon; each
	 * item pairs a map position with the customer it came from.
	 */
	public class MyItem implements ClusterItem , Serializable{
		private final LatLng position;
        private MapCustomer customer;
		
		public MyItem(LatLng latLng,MapCustomer customer) {
            position = latLng;
            this.customer = customer;
        }
		
		@Override
		public BitmapDescriptor getBitmapDescriptor() {
			return markerIcon;
		}

		@Override
		public LatLng getPosition() {
			return position;
		}
		
		/**
		 * Gives back the customer this marker was built from.
		 */
		public MapCustomer getmMapCustomer() {
            return customer;
        }
		
	}

	/**
	 * Perform any final cleanup before an activity is destroyed. 
	 */
	@Override
	protected void onDestroy() {
		// The MapView is released before the activity's own teardown.
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 地图加载完毕回调
	 */
	@Override
	public void onMapLoaded() {
		// Built with only a zoom level of 9, set once the map has finished loading.
		mapStatus = new MapStatus.Builder().zoom(9).build();
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
	}


	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mapView.onPause();
		super.onPause();
	}


	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mapView.onResume();
		super.onResume();
	}

}
