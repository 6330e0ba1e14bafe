/*
 * Shows a Baidu map centred on the device's location, lists nearby points of interest and submits
 * a footprint sign-in for the chosen place. Location runs through a LocationClient that reports
 * every five minutes. MapQueryListener fills poiList and mapResult from a JSON reply, then
 * geocodes the recommended place name. Choosing a row in the list geocodes that place.
 * onGetGeoCodeResult then puts the marker on the map and stores the coordinates and address that
 * the right title button later sends through initialize, with SignSubmitListener showing progress
 * and closing the screen on success.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.sign.Locations;
import com.nortatec.app.model.sign.MapResult;
import com.nortatec.app.model.sign.Pois;
import com.nortatec.app.modules.office.sign.listener.LocationListener;
import com.nortatec.app.modules.office.sign.adapter.PoisAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 足迹签到界面
 */
public class FootPrintActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnGetGeoCoderResultListener {
    @ViewInject(R.id.sign_title_right_btn)                                          // 标题右部的提交按钮
    ImageView rightButton;                                                         
    /**
     * Created on the first submit in SignSubmitListener.onStart and reused on later submits, so it
     * is null until then.
     */
    public Dialog progressDialog ;	                                                // 加载对话框
    Button addressLabel;
    /**
     * Numeric coordinates from the last geocode result, kept in step with the text fields below.
     */
    double longitude, latitude;                                                     // 经度、维度
    /**
     * The string forms that are actually sent as "lon" and "lat"; onItemClick sets them from the
     * tapped POI and onGetGeoCodeResult then overwrites them with the geocoded position.
     */
    String longitudeText, latitudeText;                                             // 经度、维度
    protected String address;	                                                    // 详细地址
    private Context context;	                                                    // 上下文
    BaiduMap baiduMap;                                                              // 百度map
    Marker marker;                                                                  // 地图标识
    InfoWindow infoWindow;                                                          // 浮动弹窗口
    GeoCoder geoCoder = null;                                                       // 地理编码
    private MapView mapView = null;                                                 // 地图
    private LocationClient locationClient;                                          // 百度定位服务
    private LocationListener locationListener;                                      // 定位监听器
    /**
     * The same list instance is handed to poiAdapter, so entries added in MapQueryListener appear
     * once notifyDataSetChanged is called; entry 0 is always the address built from mapResult
     * itself.
     */
    private List<Pois> poiList;	                                                    // 兴趣点列表
    private PoisAdapter poiAdapter;	                                                // 周边兴趣点适配器
    @ViewInject(R.id.mapList)                                                       
    private ListView mapListView;                                                   // 周边兴趣点列表
    /**
     * Stays null until a status "0" reply is parsed; onItemClick ignores taps until it and its
     * address component exist.
     */
    private MapResult mapResult;	                                                // 逆编码结果解析对象
    /**
     * Computed once in onCreate and sent as "machineid"; it is null if getDeviceInfo failed.
     */
    String deviceInfo = null;                                                       // 机器参数


    /**
     * @Title: initialize
     * @Description: 初始化参数并提交签到
     */
    private void initialize() {
        // Loads the identity list from the local database on first use, so later calls reuse the
        // cached copy on the application object.
        if (qkyApplication.identityList == null) {
            qkyApplication.identityList = DbUtil.getIdentityList(context);
        }
        // "ids" and "listid" are added only when the matching part of the identity exists;
        // otherwise this call does not set them.
        if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
            abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());              // 请求参数
        }
        if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
            abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());            // 请求参数
        }
        // Coordinates and address are whatever the latest geocode or list tap left behind; before
        // any geocode result they are still null.
        abRequestParams.put("lon", longitudeText);                                              // 请求参数 -->经度
        abRequestParams.put("lat", latitudeText);                                               // 请求参数 -->纬度
        abRequestParams.put("address", address);                                                // 请求参数 -->地址
        abRequestParams.put("machineid", deviceInfo);                                           // 请求参数 --> 设备参数
        // Sends the sign-in; SignSubmitListener handles the progress dialog and the reply.
        qkyApplication.httpConfig.qkySignAdd(abRequestParams, new SignSubmitListener(context));
    }

    
    /**
     * @Title: initMap
     * @Description: 初始化百度地图,通过定位服务定位当前位置
     */
    @SuppressWarnings("deprecation")
	private void initMap() {
        context = this;
        // The submit button starts out disabled while the map and location service are set up.
        rightButton.setEnabled(false);                                  
        mapView = (MapView) findViewById(R.id.abmapView);
        baiduMap = mapView.getMap();
        // Zoom 18 is street level, so the marker and the nearby POIs fit on screen together.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);     // 设置地图的缩放级别为street
        baiduMap.animateMapStatus(msu);                                 
        // This listener gets the MapView so it can draw location updates on the map itself.
        locationListener = new LocationListener(context, mapView);      // 初始化百度监听信息
        locationClient = new LocationClient(context);                   // 定位服务客户端.
        locationClient.registerLocationListener(locationListener);      // 注册百度定位SDK监听函数
        // Must run after locationClient is created, because startLocation sets options on it and
        // starts it.
        startLocation();
    }

    
    /**
     * @param view
     * @Title: backClick
     * @Description: 返回按钮事件监听事件
     */
    @OnClick(R.id.sign_title_back_btn)
    private void backClick(View view) {
        finish();
    }

    
    /**
     * @Title: startLocation
     * @Description: 启动百度定位服务
     */
    final void startLocation() {
        // 设置定位参数
        LocationClientOption option = new LocationClientOption();                   // 创建LocationClientOption对象
        option.setOpenGps(true);                                                    // 是否打开GPS
        option.setCoorType("bd09ll");                                               // 设置返回值的坐标类型。
        // 1000 * 60 * 5 = 300000 ms, so after the first fix the client reports again every five
        // minutes.
        option.setScanSpan(1000 * 60 * 5);                                          // 设置发起定位请求的间隔时间为5分钟
        option.setIsNeedAddress(true);                                              // 需要返回地址信息
        locationClient.setLocOption(option);                                        // 设置定位参数
        // A second listener on the same client, in addition to locationListener from initMap, so
        // each location fix reaches both.
        locationClient.registerLocationListener(new FootPrintLocationListener(this));
        locationClient.start();                                                     // 调用此方法开始定位
    }

    
    /**
     * @param context
     * @return 机器参数（设备号、MAC地址或ANDROID_ID），出错时为null
     * @Title: getDeviceInfo
     * @Description: 获取机器参数
     */
    public static String getDeviceInfo(Context context) {
        // tel stays null if any call in the try block throws, and that null is what callers
        // receive.
        String device_id = null, tel = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String wifiMac = wifi.getConnectionInfo().getMacAddress();
            // Tries identifiers in order: telephony device id, then the Wi-Fi MAC address, then
            // ANDROID_ID as the last fallback.
            if (!TextUtils.isEmpty(device_id))
                tel = device_id;
            else if (!TextUtils.isEmpty(wifiMac))
                tel = wifiMac;
            else
                tel = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tel;
    }

    
    /**
     * @param view
     * @Title: rightClick
     * @Description: 右侧提交按钮监听事件
     */
    @OnClick(R.id.sign_title_right_btn)
    private void rightClick(View view) {
        initialize(); // 初始化参数
    }

    
    /**
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK is initialised before the layout is inflated because the layout contains
        // the MapView.
        SDKInitializer.initialize(getApplication());                        // 初始化百度SDK
        setAbContentView(R.layout.activity_sign_footprint);                 // 设置布局文件
        ViewUtils.inject(this);/* 初始化注解XUtil框架 */
        context = this;                                                     // 上下文
        // Called after view injection, because initMap uses the injected rightButton.
        initMap();
        // 地理编码
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // The list and adapter are created here, so MapQueryListener and onItemClick must not run
        // before onCreate finishes.
        poiList = new ArrayList<Pois>();
        poiAdapter = new PoisAdapter(context, poiList);
        mapListView.setAdapter(poiAdapter);
        mapListView.setOnItemClickListener(this);
        deviceInfo = getDeviceInfo(context);	                            // 获得机器参数
    }

    
    @Override
    protected void onDestroy() {
        // The location client is stopped before the map view is destroyed, so no late fix is drawn
        // on a destroyed map.
        locationClient.stop();	                                            // 停止定位服务
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    
    /**
     * 地理编码监听(从地点名称到经纬度)
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // On a failed geocode only a toast is shown, and the previous coordinates and address stay
        // unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, R.string.location_null_msg, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Clears the old marker and info window so that only the chosen place is shown.
            if (baiduMap != null) baiduMap.clear();
            /* 创建覆盖对象到地图的设置（OverlayOptions）；显示于在地图上 */
            MarkerOptions ooA = new MarkerOptions().position(result.getLocation()).icon(                 // 创建对象到地图的设置
                    BitmapDescriptorFactory.fromResource(R.drawable.icon_log_label));                    // 设置Maker覆盖物的图标
            marker = (Marker) baiduMap.addOverlay(ooA);	                                                 // 在地图上添加Marker实例
            addressLabel = new Button(getApplicationContext());                                         // 界面上的气泡
            addressLabel.setBackgroundResource(R.drawable.popup);
            LatLng ptCenter = result.getLocation();                                                     // 获得经度和纬度
            // These lines replace the POI coordinates set in onItemClick with the geocoded ones,
            // so the submit sends the geocoder's position and address.
            latitude = ptCenter.latitude;
            longitude = ptCenter.longitude;
            longitudeText = Double.toString(longitude);                                                // 存储the longitude属性
            latitudeText = Double.toString(latitude);                                                  // 存储the latitude属性
            address = result.getAddress();                                                             // 获得详细地址
            addressLabel.setText(result.getAddress());
            addressLabel.setTextColor(getResources().getColor(R.color.text_color_label_black));
            LatLng ll = marker.getPosition();                                                           // 标记位置
            FootPrintInfoClickListener listener = new FootPrintInfoClickListener(this);
            // The address bubble is drawn from the Button view and placed 18 pixels above the
            // marker position via the negative y offset.
            infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(addressLabel), ll, -18, listener);
            baiduMap.showInfoWindow(infoWindow);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * 地理编码监听(从经纬度到地址)
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed reverse geocode shows a toast and leaves the map untouched.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {              // 如果获取地址为空
            Toast.makeText(this, R.string.location_null_msg, Toast.LENGTH_LONG).show();
            return;
        }
        // Redraws a single marker at the result and recentres the map there, without changing the
        // stored coordinates or address.
        baiduMap.clear();
        // 创建覆盖对象到地图的设置（OverlayOptions） 显示于在地图上
        // 标记范围
        OverlayOptions options = new MarkerOptions().position(result.getLocation()).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.icon_log_label));
        baiduMap.addOverlay(options);
        // 地图状态改变
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result.getLocation());                
        baiduMap.setMapStatus(u);
        return;
    }

    /**
     * 一个给定的地图位置响应单击事件 哪个用户的项目被点击。
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a query reply has supplied the city that the geocode below needs.
        if (mapResult == null || mapResult.getAddress_component() == null) return;
        // 获取当前位置
        Pois item = poiList.get(position);                               
        Locations location = item.getLocation();                            
        String title = item.getTitle();
        double lat = location.getLat();
        double lng = location.getLng();
        String city = mapResult.getAddress_component().getCity();
        // These values are provisional; the geocode started below overwrites them in
        // onGetGeoCodeResult when it succeeds.
        latitudeText = Double.toString(lat);                               
        longitudeText = Double.toString(lng);                              
        // The place title and the result's city are geocoded, and the answer arrives in
        // onGetGeoCodeResult.
        geoCoder.geocode(new GeoCodeOption().city(city).address(title));    // 调用 GeoCoder 的 geocode 方法
        
        // The highlighted row moves at once, before the geocode answer arrives.
        poiAdapter.setSelectItem(position);                                 // 设置选择的位置
        poiAdapter.notifyDataSetChanged();                                  // 提示数据集已被改变
    }

    
    /**
     * 周边位置查询应答
     */
    class MapQueryListener extends AbStringHttpResponseListener {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
           
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject json = JSON.parseObject(content);
            if (json != null) {
                // Status "1" carries an error message for a toast and "0" carries a result; any
                // other status is ignored.
                if ("1".equals(json.getString("status"))) AbToastUtil.showToast(context, json.getString("msg"));
                else if ("0".equals(json.getString("status"))) {
                    mapResult = JSON.parseObject(json.getString("result"), MapResult.class);
                    if (mapResult != null) {
                        // Builds the first list entry from the result's own address and location,
                        // titled with the recommended formatted address when there is one.
                        Pois poi = new Pois();
                        poi.setAddress(mapResult.getAddress());
                        poi.setLocation(mapResult.getLocation());
                        if (mapResult.getFormatted_addresses() != null) {
                            String title = mapResult.getFormatted_addresses().getRecommend();
                            poi.setTitle(title);
                            if (mapResult.getAddress_component() != null) {
                                String city = mapResult.getAddress_component().getCity();
                                // Geocodes the recommended title so that the marker and sign-in
                                // data start out at this place.
                                geoCoder.geocode(new GeoCodeOption().city(city).address(title));
                            }
                        } else poi.setTitle(mapResult.getAddress());
                        // The new entries are appended to the existing ones, and the first row is
                        // then marked as selected.
                        poiList.add(poi);
                        List<Pois> list = mapResult.getPois();
                        poiList.addAll(list);
                        poiAdapter.setSelectItem(0);
                    }
                    // Runs even when the result fails to parse, so the list redraws with its
                    // current contents.
                    poiAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // A failed query is only logged; the list and mapResult keep their earlier values.
            AbLogUtil.e("FootPrintActivity", "statusCode = " + statusCode);
            AbLogUtil.e("FootPrintActivity", "content = " + content);
        }
    }
    
    
    @Override
    protected void onPause() {
        // The map view is paused before the activity and resumed before it, keeping its lifecycle
        // in step with the screen.
        mapView.onPause();
        super.onPause();
        // Page-level analytics end here and restart in onResume under this screen's name.
        MobclickAgent.onPageEnd("FootPrintActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        MobclickAgent.onPageStart("FootPrintActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * 签到提交监听器
     */
    private class SignSubmitListener extends NetworkErrorListener {
        /**
         * Passing the context lets the base error listener report network errors to the user.
         */
        public SignSubmitListener(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onFinish() {
            try {
                // Any exception from dismissing the dialog is swallowed, so the request can still
                // finish cleanly.
                if (progressDialog != null) progressDialog.dismiss();
            } catch(Exception e) {
                
            }
        }

        @Override
        public void onStart() {
            LogUtils.i("FootPrintActivity", "requestParams = " + abRequestParams.getParamString());
            // Creates the dialog on the first submit and only re-shows it on later ones.
            if (progressDialog == null) { 
                progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
                progressDialog.show();
            } else if (!progressDialog.isShowing()) progressDialog.show();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            JSONObject json = JSON.parseObject(content);
            // Code "1" means the sign-in was accepted and the screen closes; otherwise the
            // server's message is shown and the screen stays open.
            if ("1".equals(json.getString("code"))) {
                AbToastUtil.showToast(context, R.string.success);
                finish();
            } else AbToastUtil.showToast(context, json.getString("msg"));
            AbLogUtil.i(context, json.toString());
        }
    }
}
