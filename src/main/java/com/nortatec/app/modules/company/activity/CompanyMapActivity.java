/*
 * Shows one company's position on a Baidu map with a marker. onCreate reads lat, lon and an
 * address from the intent and zooms to level 16. It then asks a GeoCoder to geocode the address
 * when both coordinates are 0.0, or otherwise to reverse-geocode the coordinates. Both result
 * callbacks clear the map, drop the company marker at the returned location and center on it. The
 * map view follows the activity's pause, resume and destroy, and the page is reported to the
 * analytics agent on resume and pause.
 */
package com.nortatec.app.modules.company.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.ab.view.titlebar.AbTitleBar;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lidroid.xutils.ViewUtils;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 地图查看位置Activity
 */
public class CompanyMapActivity extends BaseActivity implements
        OnGetGeoCoderResultListener {

    private Context context;
    private String address;
    /**
     * Used only as the city in the address geocode request; no code here changes it.
     */
    private String city = "";

    GeoCoder geoCoder = null;
    BaiduMap baiduMap = null;
    MapView mapView = null;
    /**
     * Read from the intent with 0.0 as the default, so a missing extra and a real 0.0 are treated
     * the same.
     */
    private double lat;
    private double lon;
    private AbTitleBar titleBar;

    private void initialize() {
        // 设置标题
        titleBar = getTitleBar();
        titleBar.setTitleText(R.string.look_location);
        titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
        titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
        titleBar.setLogo(R.drawable.button_selector_back);
        // 关联详情
        ImageView viCompanyicon = new ImageView(context);
        viCompanyicon.setImageResource(R.drawable.title_bar_reight_bg);
        titleBar.addRightView(viCompanyicon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map SDK is initialized here, before setAbContentView inflates the layout that holds
        // the MapView.
        SDKInitializer.initialize(getApplication());
        setAbContentView(R.layout.activity_company_map);
        ViewUtils.inject(this);
        this.context = this;

        // initialize builds an ImageView from context, so it must run after context is assigned on
        // the line above.
        initialize();
        Intent intent = getIntent();
        if (intent != null) {
            lat = intent.getDoubleExtra("lat", 0.0);
            lon = intent.getDoubleExtra("lon", 0.0);
            address = intent.getStringExtra("mAddress");
        }

        mapView = (MapView) findViewById(R.id.companyMapView);
        baiduMap = mapView.getMap();

        MapStatusUpdate point = MapStatusUpdateFactory.zoomTo(16);
        baiduMap.animateMapStatus(point);

        // 初始化搜索模块，注册事件监听
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        // 无坐标时按地址Geo搜索，否则反Geo搜索
        if (lat == 0.0 && lon == 0.0) {
            // A failure to start the search is ignored; the map then stays at its zoom with no
            // marker.
            try {
                geoCoder.geocode(new GeoCodeOption().city(city).address(address));
            } catch (Exception e) {
            }
        } else {
            try {
                if (lat != 0.0 || lon != 0.0) {
                    LatLng ptCenter = new LatLng(lat, lon);
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed first, then the geocoder, and only then super.onDestroy.
        if (mapView != null) {
            mapView.onDestroy();
        }

        if (geoCoder != null) {
            geoCoder.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null or failed result leaves the map exactly as it was.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        // clear removes any earlier marker, so only the latest result's marker is shown.
        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.company_fixed)));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        baiduMap.clear();
        baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.company_fixed)));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    }

    @Override
    protected void onPause() {
        // The map view is paused and resumed together with the activity, as the map SDK expects.
        mapView.onPause();
        super.onPause();
        MobclickAgent.onPageEnd("CompanyMapActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CompanyMapActivity");
    }

}
