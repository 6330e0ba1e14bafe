/*
 * Shows the current user's sign-in track on a Baidu map. onCreate sets up the map at zoom 13 and
 * calls initParams, which shows a loading dialog, builds the listid, userid and comefrom
 * parameters from the application's identity data and requests the track list.
 * TrackListResponseListener parses the JSON reply into tracks; addStartAndEndMarkers and
 * drawTrackLine then read that list and the shared latitude and longitude fields to place the
 * finish and start markers and a polyline. The map view follows the activity's pause, resume and
 * destroy lifecycle.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.sign.TrackList;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到轨迹记录界面
 */
public class SigninTrackRecordActivity extends Activity {
	private Context context;
	/**
	 * Points drawn on the map, in the order the server returned them; the first is the start and
	 * the last is the finish.
	 */
	private List<TrackList> tracks;
	/**
	 * Holds the list parsed from the last reply that contained one.
	 */
	private List<TrackList> fetchedTracks;
	public Dialog progressDialog;
	private QKYApplication app;
	private AbRequestParams requestParams;
	BaiduMap baiduMap;
	private MapView mapView;
	// 定义起点，终点的经纬度坐标
	double latitude;
	double longitude;
	// 左侧返回按钮
	private ImageView titleLeftView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplication());
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_signin_track_record);
		context = SigninTrackRecordActivity.this;
		// ViewUtils.inject binds the @OnClick method lookupLocation to the right title button; it
		// runs after setContentView so that the view exists.
		ViewUtils.inject(this);
		// The application context is cast to QKYApplication, whose identityList and httpConfig are
		// used by initParams.
		app = (QKYApplication) getApplicationContext();
		requestParams = new AbRequestParams();
		titleLeftView = (ImageView) findViewById(R.id.signin_track_notes_title_left);
		titleLeftView.setOnClickListener(new FinishClickListener(this));
		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.abmapView);
		baiduMap = mapView.getMap();
		// Zoom level 13 is set once here; the later setMapStatus calls only move the centre.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(13);
		baiduMap.animateMapStatus(msu);
		// 清空地图
		baiduMap.clear();
		// Both lists are created before initParams, because the response listener clears and fills
		// tracks.
		tracks = new ArrayList<TrackList>();
		fetchedTracks = new ArrayList<TrackList>();
		initParams();
	}

	/**
	 * 设置查看提报地点的监听事件
	 * 
	 * @param view
	 */
	@OnClick(R.id.signin_track_notes_title_right)
	private void lookupLocation(View view) {
		startActivity(new Intent(context, LookupReportLocationActivity.class));
	}

	/**
	 * 请求签到轨迹数据
	 */
	public void initParams() {
		// The same dialog is reused across calls. onSuccess and onFailure both dismiss it.
		if (progressDialog == null) {
			progressDialog = QkyCommonUtils.createProgressDialog(context,
					R.string.loading);
			progressDialog.show();
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		// Identity data is loaded from the local database only when the application has none yet;
		// if it is still null, listid and userid are left out of the request.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null && app.identityList.getSocial() != null) {
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			requestParams
					.put("userid", app.identityList.getIdentity().getUserid());
		}
		requestParams.put("comefrom", "1");
		LogUtils.i("SigninTrackRecordActivity",
				"requestParams = " + requestParams.getParamString());
		app.httpConfig.qkyGetSigninTrack(requestParams,
				new TrackListResponseListener());
	}

	/**
	 * Callbacks for the track request; onStart and onFinish are empty, so all handling happens in
	 * onSuccess and onFailure.
	 */
	private class TrackListResponseListener extends AbStringHttpResponseListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onSuccess(int statusCode, String content) {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
			LogUtils.i("SigninTrackRecordActivity",
					"requestParams = " + requestParams.getParamString());
			// A reply with code "0" only shows its message, and code "1" replaces tracks with the
			// parsed list. For any non-null reply, markers and the line are then drawn from tracks
			// as it stands, so a code "0" reply redraws the previous points.
			JSONObject obj = JSON.parseObject(content);
			if (obj != null) {
				if ("0".equals(obj.getString("code"))) {
					AbToastUtil.showToast(context, obj.getString("msg"));
				} else if ("1".equals(obj.getString("code"))) {// 获取数据成功
					JSONArray list = obj.getJSONArray("list");
					if (list != null) {
						// If list is absent, fetchedTracks keeps its earlier value, and that value
						// is what gets copied into tracks.
						fetchedTracks = JSON.parseArray(list.toString(),
								TrackList.class);
					}
					// Clearing before addAll keeps tracks an exact copy of fetchedTracks instead
					// of adding to older points.
					tracks.clear();
					tracks.addAll(fetchedTracks);
				}
				// 添加起点和终点标记
				addStartAndEndMarkers();
				// 画线路
				drawTrackLine();
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
			// A failure with no error message shows nothing beyond dismissing the dialog.
			if (error != null && error.getMessage() != null) {
				AbToastUtil.showToast(context, error.getMessage());
			}
		}

	}

	/**
	 * 画线路
	 */
	private void drawTrackLine() {
		// Every getLat/getLon should be a numeric string. A point whose coordinates cannot be
		// parsed is skipped.
		List<LatLng> points = new ArrayList<LatLng>();
		if (tracks.size() > 0) {
			for (int i = 0; i < tracks.size(); i++) {
				try {
					double longitude = Double
							.parseDouble(tracks.get(i).getLon());
					double latitude = Double
							.parseDouble(tracks.get(i).getLat());
					points.add(new LatLng(latitude, longitude));
				} catch (Exception e) {
				}
			}
			// An empty track list adds nothing. A line needs at least two parsed points and fewer
			// than 10000; for example, three tracks with one unparsable point still draw a
			// two-point line, while a single valid point draws none.
			if (points.size() >= 2 && points.size() < 10000) {
				OverlayOptions ooPolyline = new PolylineOptions().width(10)
						.color(getResources().getColor(R.color.map_line))
						.points(points);
				// 添加覆盖物
				baiduMap.addOverlay(ooPolyline);
			}
		}
	}

	/**
	 * 移除地图上的自定义Marker图形
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清空地图
		if (baiduMap != null) {
			baiduMap.clear();
		}
		// mapView gets onDestroy here, as it gets onPause and onResume below, so the map view
		// follows the activity's lifecycle.
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name matches the one used in onResume, so analytics pairs the start and end of
		// this screen.
		MobclickAgent.onPageEnd("SigninTrackRecordActivity");
		MobclickAgent.onPause(this);
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SigninTrackRecordActivity");
		MobclickAgent.onResume(this);
		if (mapView != null) {
			mapView.onResume();
		}
	}

	/**
	 * 添加开始和结束标记
	 */
	private void addStartAndEndMarkers() {
		if (tracks != null && tracks.size() > 0) {
			try {
				// The last point becomes the finish marker; if its coordinates fail to parse, the
				// marker uses the previous field values.
				latitude = Double.parseDouble(tracks.get(tracks.size()-1).getLat());
				longitude = Double.parseDouble(tracks.get(tracks.size()-1).getLon());
			} catch (Exception e) {
			}
			LatLng llA = new LatLng(latitude, longitude);
			Log.d("limit", llA.toString());

			// 按经纬度添加marker点；初始化终点图标
			baiduMap.addOverlay(new MarkerOptions()
					.position(llA)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.track_finish)));
			// This centres the map on the finish point, but the later call for the start point
			// overrides it, so the map ends up centred on the start.
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(llA));
			try {
				// Example: for tracks A, B and C the finish marker sits on C and the start marker
				// on A; with one track, both markers sit on the same point.
				latitude = Double.parseDouble(tracks.get(0).getLat());
				longitude = Double.parseDouble(tracks.get(0).getLon());
			} catch (Exception e) {
			}
			LatLng llB = new LatLng(latitude, longitude);
			Log.d("limitstart", llB.toString());

			// 按经纬度添加marker点；初始化起点覆盖物
			baiduMap.addOverlay(new MarkerOptions()
					.position(llB)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.track_start)));
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(llB));
		}
	}
}
