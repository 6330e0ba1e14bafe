/*
 * Shows a Baidu map for a chat location: it either displays a received LocationMessage read-only,
 * or locates the device so the user can confirm a point to send back. onCreate sets up the map,
 * the location client and a GeoCoder whose callbacks are this activity. If the intent carries a
 * "location" message and the "fromcrm" flag is false, that point is reverse-geocoded and the
 * confirm button is hidden; otherwise device location starts and the button is shown. The geocode
 * callbacks draw the marker and fill latitude, longitude, address and locationMessage. The confirm
 * click returns those values either as an activity result or through the last location callback
 * kept by RongYunManager.
 */
package com.nortatec.app.modules.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.app.global.config.QKYHttpConfig;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.modules.chat.rongyun.RongYunManager;
import com.nortatec.app.modules.office.sign.listener.LocationListener;
import com.umeng.analytics.MobclickAgent;

import io.rong.message.LocationMessage;

public class ChatMapViewActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    private LocationListener locationListener;//百度定位的监听器
    private LocationClient locationClient;//百度定位的客户端
    String tag = null;
    GeoCoder geoCoder = null;
    Marker marker;
    InfoWindow infoWindow;
    BaiduMap baiduMap;
    private MapView mapView = null;
    Button infoButton;
    /**
     * Coordinates of the shown point. They stay 0.0 until a location message or a geocode result
     * fills them, and the confirm click returns them.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Address text from the latest geocode result; null until one arrives.
     */
    protected String address;
    /**
     * Message handed back to the chat. It comes from the intent when viewing, and each successful
     * geocode callback rebuilds it; null means no position yet, which makes the confirm click
     * report failure.
     */
    LocationMessage locationMessage;
    /**
     * Read from the "fromcrm" intent extra; when true, the confirm click returns "lat", "lon" and
     * "address" through setResult instead of the chat callback.
     */
    boolean fromCrm = false; //是否是crm里面呼叫
    @ViewInject(R.id.sign_title_right_btn)
    private TextView rightButton;
    private Context context;
    private Resources resources;

    /**
     * Must run after setAbContentView so that abmapView exists; it takes the map from the view,
     * animates it to zoom level 16 and binds a LocationListener to this map view.
     */
    private void initialize() {
        context = this;
        // 地图初始化
        mapView = (MapView) findViewById(R.id.abmapView);
        baiduMap = mapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);
        baiduMap.animateMapStatus(msu);
        // 初始化定位
        locationListener = new LocationListener(context, mapView);
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);
    }
    /**
     * Only called when no received location is being viewed; it asks for a high-accuracy GPS fix
     * in bd09ll coordinates with address info, registers a MapLocationListener for this activity
     * and starts the client.
     */
    void startLocation(){
        // 定位的参数设置
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setIsNeedAddress(true);

        //设置是否需要地址信息
        locationClient.setLocOption(option);
        //设置定位参数

        locationClient.registerLocationListener(new MapLocationListener(this));
        //注册位置监听器
        locationClient.start();
    }

    /**
     * Leaves without returning anything, so a CRM caller gets no RESULT_OK.
     */
    @OnClick(R.id.btn_back)
    private void backClick(View v){
        finish();
    }

    /**
     * 获得唯一识别码
     * @param context
     * @return
     */
    public static String getDeviceInfo(Context context) {
        // Tries the telephony device id first, then the Wi-Fi MAC address, then the secure
        // ANDROID_ID, moving on whenever the previous value is null or empty; any exception from
        // the system services makes the method return null.
        try{
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            if( TextUtils.isEmpty(device_id) )
            {
                device_id = mac;
            }
            if( TextUtils.isEmpty(device_id) )
            {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
            }
            return device_id;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 确定按钮
     * @param v
     */
    @OnClick(R.id.sign_title_right_btn)
    private void rightClick(View v){
        // In CRM mode the point goes back with RESULT_OK even if no geocode result has arrived
        // yet; in that case it carries 0.0, 0.0 and a null address.
        if(fromCrm) {
            Intent intent = new Intent();
            intent.putExtra("lat", latitude);
            intent.putExtra("lon", longitude);
            intent.putExtra("address", address);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            // In chat mode the stored message is delivered to the callback RongYunManager keeps,
            // and that callback is then cleared so it fires once; on a missing message the screen
            // stays open so the user can try again.
            if(locationMessage != null){
                RongYunManager.getInstance(context.getApplicationContext()).getmLastLocationCallback().onSuccess(locationMessage);
                RongYunManager.getInstance(context.getApplicationContext()).setmLastLocationCallback(null);
                finish();
            }else {
                RongYunManager.getInstance(context.getApplicationContext()).getmLastLocationCallback()
                        .onFailure(resources.getString(R.string.location_null_msg));
            }
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialized before setAbContentView inflates the layout that holds the
        // MapView.
        SDKInitializer.initialize(getApplication());
        setAbContentView(R.layout.activity_chat_map_view);
        // Binds rightButton and the @OnClick handlers; rightButton is used below, so this has to
        // come first.
        ViewUtils.inject(this);
        context = this;
        resources = getResources();
        initialize();
        // 创建地址编码检索实例
        geoCoder = GeoCoder.newInstance();
        // 设置地址编码检索监听者
        geoCoder.setOnGetGeoCodeResultListener(this);
        if(getIntent() != null){
            fromCrm =getIntent().getBooleanExtra("fromcrm",false);
        }
        if(getIntent().hasExtra("location")){
            locationMessage = getIntent().getParcelableExtra("location");
        }
        // Viewing a received location: the coordinates come from the message, and the reverse
        // geocode makes onGetReverseGeoCodeResult draw the marker, the address and a rebuilt
        // message.
        if(locationMessage != null && !fromCrm){
            if(locationMessage != null){
                rightButton.setVisibility(View.INVISIBLE);
                latitude = locationMessage.getLat();
                longitude = locationMessage.getLng();
                try {
                    // 反Geo搜索
                    LatLng ptCenter = new LatLng(latitude, longitude);
                    geoCoder.reverseGeoCode((new ReverseGeoCodeOption())
                            .location(ptCenter));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            // No received message, or opened from CRM: the user confirms the device's own
            // position.
            rightButton.setVisibility(View.VISIBLE);
            startLocation();
        }

    }
    @Override
    protected void onDestroy(){
        // Stops location updates and the my-location layer before the MapView is destroyed and its
        // field cleared.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();
    }
    /**
     * 地理编码结果的回调
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error code shows the location-missing toast and leaves the previous
        // marker, coordinates and locationMessage unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, R.string.location_null_msg, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        try {
            if (baiduMap != null) {
                // Clearing removes the earlier marker and info window, so only one point is ever
                // shown.
                baiduMap.clear();
            }

            OverlayOptions options = new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_log_label));
            marker = (Marker) (baiduMap.addOverlay(options));


            // The info window's content is a Button holding the address, rendered to a bitmap by
            // fromView below.
            infoButton = new Button(getApplicationContext());
            infoButton.setBackgroundResource(R.drawable.popup);

            LatLng pos = result.getLocation();
            latitude = pos.latitude;
            longitude = pos.longitude;
            address = result.getAddress();
            infoButton.setText(result.getAddress());

            infoButton.setTextColor(getResources().getColor(R.color.text_color_label_black));

            LatLng ll = marker.getPosition();
            InfoWindow.OnInfoWindowClickListener listener = new ChatMapInfoWindowListener(ChatMapViewActivity.this);
            infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoButton), ll, -18, listener);
            baiduMap.showInfoWindow(infoWindow);

            // 根据经纬度生成缩略图地址
            Uri uri = Uri.parse(QKYHttpConfig.siteUrl + "staticimage")
                    .buildUpon().appendQueryParameter("width", "300")
                    .appendQueryParameter("height", "200")
                    .appendQueryParameter("zoom", "16")
                    .appendQueryParameter("center", longitude + "," + latitude)
                    .build();
            // The preview URI is siteUrl + "staticimage" with width 300, height 200, zoom 16 and
            // center given longitude first. For example, lat 31.2 and lng 121.5 give center
            // "121.5,31.2", and appendQueryParameter percent-encodes the comma.
            locationMessage = LocationMessage.obtain(latitude, longitude,
                    address, uri);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反向地理编码结果的回调,根据经纬度显示位置和地址
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Same steps as the forward geocode callback, except that the map is first recentred on
        // the result and ChatMapInfoWindowClickListener handles clicks on the info window.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, R.string.location_null_msg, Toast.LENGTH_LONG)
                    .show();
            return;
        }
        try {
            if (baiduMap != null) {
                baiduMap.clear();
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                    .getLocation()));
            OverlayOptions options = new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_log_label));
            marker = (Marker) (baiduMap.addOverlay(options));


            infoButton = new Button(getApplicationContext());
            infoButton.setBackgroundResource(R.drawable.popup);

            LatLng pos = result.getLocation();
            latitude = pos.latitude;
            longitude = pos.longitude;
            address = result.getAddress();
            infoButton.setText(result.getAddress());

            infoButton.setTextColor(getResources().getColor(R.color.text_color_label_black));

            LatLng ll = marker.getPosition();
            InfoWindow.OnInfoWindowClickListener listener = new ChatMapInfoWindowClickListener(ChatMapViewActivity.this);
            infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoButton), ll, -18, listener);
            baiduMap.showInfoWindow(infoWindow);

            // 根据经纬度生成缩略图地址
            Uri uri = Uri.parse(QKYHttpConfig.siteUrl + "staticimage")
                    .buildUpon().appendQueryParameter("width", "300")
                    .appendQueryParameter("height", "200")
                    .appendQueryParameter("zoom", "16")
                    .appendQueryParameter("center", longitude + "," + latitude)
                    .build();
            locationMessage = LocationMessage.obtain(latitude, longitude,
                    address, uri);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // The MapView lifecycle is forwarded on pause and resume; Umeng page tracking is paired
        // under the same page name.
        mapView.onPause();
        super.onPause();
        MobclickAgent.onPageEnd("ChatMapViewActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        MobclickAgent.onPageStart("ChatMapViewActivity");
        MobclickAgent.onResume(this);
    }
}
