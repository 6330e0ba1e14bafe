/*
 * Drives the field-attendance screen: it shows a Baidu map of the current position, lists the
 * user's trajectory records from the server, and lets the user switch server-side track recording
 * on or off. Coordinates and an address are pushed in through the setters, and getLocation turns
 * them into a map marker with an address popup through the GeoCoder callbacks. Open, close and
 * list requests all share one AbRequestParams object filled with the identity's listid and userid.
 * After open or close succeeds, the list is fetched again, the "track" preference and button look
 * are updated, and a broadcast is sent. The state in onCreate and onCreateView must exist before
 * onViewCreated and any click handler run.
 */
package com.nortatec.app.modules.office.sign.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.baidu.AppPrefsUtil;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.sign.TrajectoryList;
import com.nortatec.app.modules.office.sign.activity.PersonalTrackActivity;
import com.nortatec.app.modules.office.sign.adapter.TrajectoryAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类说明: 外勤考勤
 */
@SuppressLint("ResourceAsColor")
public class SigninExternalFragment extends BaseFragment implements
		OnGetGeoCoderResultListener {

	/**
	 * Latitude set from outside via setLat; 0 together with a 0 longitude is treated as "no
	 * position fix" by the track requests and getLocation.
	 */
	private double lat;

	private double lon;

	/**
	 * Address text shown in the map popup and sent with open/close requests; it is also the
	 * geocoding query when no coordinates are set.
	 */
	private String address;

	/**
	 * Shared by the open and close listeners: created lazily on the first onStart and reused, so
	 * only one progress dialog ever exists.
	 */
	public Dialog progressDialog;

	@ViewInject(R.id.rl_signin_external_prompt)
	RelativeLayout promptLayout;
	/**
	 * One instance reused by every request in this fragment, so keys put by earlier requests are
	 * still present in later ones.
	 */
	private AbRequestParams requestParams;

	private List<TrajectoryList> trajectories;
	/**
	 * Holds the latest parsed trajectoryList; its contents are copied into trajectories, the list
	 * the adapter was built with.
	 */
	private List<TrajectoryList> parsedTrajectories;
	private ListView trackList;

	TrajectoryAdapter trackAdapter;
	Context context;
	private QKYApplication app;
	Marker locationMarker; // 当前点的图标
	@ViewInject(R.id.signin_open_track_text)
	private TextView openTrackText;
	@ViewInject(R.id.signin_open_track)
	private LinearLayout openTrackLayout;
	@ViewInject(R.id.signin_open_track_image)
	private ImageView openTrackImage;
	/**
	 * Editor for the "app_share" preferences, used to persist the "track" flag after a successful
	 * open or close.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Mirrors the stored "track" preference and decides whether a click opens or closes tracking.
	 */
	private boolean trackOpen;

	@ViewInject(R.id.scrollview)
	ScrollView scrollView;

	/**
	 * Fills identity keys, then sends an open-track request only if a position is known; "near
	 * zero" here means both coordinates lie within ±1E-10 of 0.
	 */
	@SuppressWarnings("static-access")
	private void openTrack() {
		// 提交服务器
		if (app.identityList == null) {
			// Identity is loaded from the local database lazily and cached on the application
			// object for later calls.
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null && app.identityList.getSocial() != null) {
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			requestParams.put("userid", app.identityList.getIdentity().getUserid());
		}

		// Example: lat 0.0 and lon 0.0 fall inside the band, so only the "not fixed" toast is
		// shown and no request is made.
		if (-1E-10 < this.lon && this.lon < 1E-10 && -1E-10 < this.lat
				&& this.lat < 1E-10) {
			Toast.makeText(context, R.string.sign_disfixed,
					Toast.LENGTH_SHORT).show();
		} else {
			// 经度转换
			String lonStr = Double.toString(this.lon);
			// 纬度转换
			String latStr = Double.toString(this.lat);
			requestParams.put("lon", lonStr);
			requestParams.put("lat", latStr);
			// machineId comes from getDeviceInfo in onCreateView and may be null if that lookup
			// threw.
			requestParams.put("machineid", machineId);
			requestParams.put("address", this.address);
			// The comefrom and type values are sent as-is; close requests send the same comefrom
			// but no type.
			requestParams.put("comefrom", "1");
			requestParams.put("type", "2");

			app.httpConfig.qkyOpenTrack(requestParams, new OpenTrackListener());
		}
	}

	/**
	 * Same steps as openTrack but calls the close endpoint; the no-fix check here compares both
	 * coordinates to exactly 0.
	 */
	@SuppressWarnings("static-access")
	private void closeTrack() {
		// 提交服务器
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null && app.identityList.getSocial() != null) {
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			requestParams.put("userid", app.identityList.getIdentity().getUserid());
		}

		if (this.lon == 0 && this.lat == 0) {
			Toast.makeText(context, R.string.sign_disfixed,
					Toast.LENGTH_SHORT).show();
		} else {
			// 经度转换
			String lonStr = Double.toString(this.lon);
			// 纬度转换
			String latStr = Double.toString(this.lat);
			requestParams.put("lon", lonStr);
			requestParams.put("lat", latStr);
			requestParams.put("machineid", machineId);
			requestParams.put("address", this.address);
			requestParams.put("comefrom", "1");
			app.httpConfig.qkyCloseTrack(requestParams, new CloseTrackListener());
		}
	}

	/**
	 * 
	 * 
	 * 获取设备唯一标识
	 */
	public static String getDeviceInfo(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(context
						.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			return device_id;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 查看轨迹
	@OnClick({ R.id.signin_lookup_track })
	private void lookTrack(View view) {
		startActivity(new Intent(context, PersonalTrackActivity.class));
	}

	// 开启/关闭轨迹
	@OnClick({ R.id.signin_open_track })
	private void openTrackClick(View view) {
		if (!trackOpen) {
			openTrack();
		} else if (trackOpen) {
			closeTrack();
		}
	}

	/**
	 * Handles the close-track response: shows the shared progress dialog while it runs, and on
	 * success resets the button to its gray "open" look.
	 */
	private class CloseTrackListener extends AbStringHttpResponseListener {
		@Override
		public void onFinish() {
			// Dismissal errors are swallowed so a dialog whose window is already gone does not
			// crash the callback.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				// do nothing
			}
		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.sending);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbToastUtil.showToast(context, R.string.fail);
		}

		@Override
		public void onSuccess(int statusCode, String response) {
			JSONObject obj = JSON.parseObject(response);
			// Only code "1" counts as success; any other code falls through to the server message.
			if ("1".equals(obj.getString("code"))) {
				// Reloads the trajectory list with the shared params before the UI is switched.
				initParams();
				LogUtils.i("SigninExternalFragment",
						"requestParams = " + requestParams.getParamString());
				AbToastUtil.showToast(context, R.string.close_track_succuss);
				openTrackText.setText(R.string.signin_open_track);
				trackOpen = false;
				// commit() writes synchronously, so the flag is stored before the broadcast below
				// is sent.
				editor.putBoolean("track", trackOpen);
				editor.commit();
				openTrackText.setTextColor(getResources().getColor(R.color.text_tint));
				openTrackLayout
						.setBackgroundResource(R.drawable.apply_time_frame_gray);
				openTrackImage
						.setImageResource(R.drawable.signin_track_time_icon_gray);
				Intent intent = new Intent(
						"com.nortatec.NortatecService.CLOSE_TRACK_RECEIVER");
				// Notifies a receiver listening for this action that recording should stop.
				context.sendBroadcast(intent);
			} else {
				if (TextUtils.isEmpty(obj.getString("msg"))) {
					// An empty message returns early, which also skips the response log line
					// below.
					return;
				}
				AbToastUtil.showToast(context, obj.getString("msg"));
			}
			AbLogUtil.i(context, obj.toString());
		}
	}

	/**
	 * Mirror of CloseTrackListener for opening: on code "1" it sets trackOpen to true, switches
	 * the button to green and sends the open-track broadcast.
	 */
	private class OpenTrackListener extends AbStringHttpResponseListener {

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}

		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.sending);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbToastUtil.showToast(context, R.string.fail);
		}

		@Override
		public void onSuccess(int statusCode, String response) {
			JSONObject obj = JSON.parseObject(response);
			if ("1".equals(obj.getString("code"))) {
				initParams();
				LogUtils.i("SigninExternalFragment",
						"requestParams = " + requestParams.getParamString());
				AbToastUtil.showToast(context, R.string.open_track_succuss);
				openTrackText.setText(R.string.signin_stop_record);
				trackOpen = true;
				editor.putBoolean("track", trackOpen);
				editor.commit();
				openTrackText.setTextColor(getResources().getColor(R.color.color_approval_text_green));
				openTrackLayout
						.setBackgroundResource(R.drawable.apply_time_frame_green);
				openTrackImage
						.setImageResource(R.drawable.signin_track_time_icon_green);
				Intent intent = new Intent(
						"com.nortatec.NortatecService.OPEN_TRACK_RECEIVER");
				// Notifies a receiver listening for this action that recording should start.
				context.sendBroadcast(intent);
			} else {
				if (TextUtils.isEmpty(obj.getString("msg"))) {
					return;
				}
				AbToastUtil.showToast(context, obj.getString("msg"));
			}
			AbLogUtil.i(context, obj.toString());
		}
	}

	@Override
	public String getFragmentName() {
		return "SigninExternalFragment";
	}

	public double getLat() {
		return lat;
	}

	/**
	 * If both coordinates are 0, asks the GeoCoder to find the address within city; otherwise
	 * reverse-geocodes the stored point. Results arrive asynchronously in onGetGeoCodeResult or
	 * onGetReverseGeoCodeResult.
	 */
	public void getLocation() {
		if (lat == 0 && lon == 0) {
			geoCoder
					.geocode(new GeoCodeOption().city(city).address(address));
		} else {
			try {
				LatLng ptCenter = new LatLng(lat, lon);
				// Exceptions from building or sending the reverse request are ignored, leaving the
				// map unchanged.
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(ptCenter));
			} catch (Exception e) {
				// do nothing
			}

		}
	}

	public double getLon() {
		return lon;
	}

	public void getParameter() {
	}

	public String getmAddress() {
		return address;
	}

	/**
	 * 
	 * @category 初始化参数
	 */
	@SuppressWarnings("static-access")
	public void initParams() {
		try {
			if (app.identityList == null) {
				app.identityList = DbUtil.getIdentityList(context);
			}

			if (app.identityList != null
					&& app.identityList.getSocial() != null) {
				requestParams.put("listid", app.identityList.getSocial()
						.getListid());
			}
			if (app.identityList != null
					&& app.identityList.getIdentity() != null) {
				requestParams.put("userid", app.identityList.getIdentity()
						.getUserid());
			}

			requestParams.put("comefrom", "1");

			LogUtils.i("SigninExternalFragment",
					"requestParams = " + requestParams.getParamString());
			app.httpConfig.qkyGetSigninTrack(requestParams,
					new TrackListListener());
		} catch (Exception e) {
			// do nothing
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	String machineId = null;
	GeoCoder geoCoder = null; // 搜索模块，也可去掉地图模块独立使用
	private BaiduMap baiduMap;
	/**
	 * Used only as the city filter for forward geocoding in getLocation.
	 */
	private String city = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getActivity().getApplication());
		super.onCreate(savedInstanceState);
		context = getActivity();
		app = (QKYApplication) context.getApplicationContext();
		// context, app and requestParams are created here because onCreateView, initParams and the
		// request methods all read them.
		requestParams = new AbRequestParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_signin_external,
				container, false);

		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("app_share", Context.MODE_PRIVATE); // 私有数据
		editor = sharedPreferences.edit();// 获取编辑器
		// Read before onViewCreated, which picks the button's look from this flag.
		trackOpen = sharedPreferences.getBoolean("track", false);
		machineId = getDeviceInfo(context);
		// Starts the first trajectory list request as soon as the view is built.
		initParams();
		trajectories = new ArrayList<TrajectoryList>();
		parsedTrajectories = new ArrayList<TrajectoryList>();
		trackList = (ListView) view.findViewById(R.id.signin_track_list);
		// 获取地图控件引用
		mapView = (MapView) view.findViewById(R.id.abmapView);
		// 禁止跟ScrollView冲突
		trackList.setFocusable(false);
		// The adapter keeps this list; TrackListListener updates its contents in place instead of
		// replacing it.
		trackAdapter = new TrajectoryAdapter(context, trajectories);
		trackList.setAdapter(trackAdapter);
		trackList.setOnItemClickListener(new ExternalItemClickListener(this));
		baiduMap = mapView.getMap();
		LatLng bdAddress = AppPrefsUtil.getDefaultLatLng(context);
		MapStatusUpdate mapStatusUpdate;
		// Centres on the saved default point at zoom 13 when one exists; otherwise only the zoom
		// level is set.
		if (bdAddress != null) {
			mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(bdAddress,
					13.0f);
		} else {
			mapStatusUpdate = MapStatusUpdateFactory.zoomTo(13.0f);
		}
		baiduMap.animateMapStatus(mapStatusUpdate);
		mapView.showZoomControls(false);
		// 初始化搜索模块，注册事件监听
		// 地理编码
		geoCoder = GeoCoder.newInstance();
		// Registers this fragment so both geocode callbacks below receive the GeoCoder results.
		geoCoder.setOnGetGeoCodeResultListener(this);
		return view;
	}

	@Override
	public void onDestroy() {
		// Map and GeoCoder resources are released before the fragment itself is destroyed.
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
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		baiduMap.clear();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));

		// The marker uses result.getLocation(), so the marker and the map centre are the same
		// point.
		LatLng item = result.getLocation();
		// 创建MarkerOptions对象
		MarkerOptions markerOptions = new MarkerOptions().position(item).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.icon_log_label));
		locationMarker = (Marker) baiduMap.addOverlay(markerOptions);

		/**
		 * 创建InfoWindow ，传入 view，
		 * 地理坐标，y 轴偏移量，用于在地图上以 一个指定字符串显示
		 */
		addressButton = new Button(context);
		addressButton.setBackgroundResource(R.drawable.popup);
		addressButton.setText(address);
		addressButton.setTextColor(getResources().getColor(R.color.text_color_label_black));
		LatLng ll = locationMarker.getPosition();
		InfoWindow.OnInfoWindowClickListener listener = new ExternalInfoWindowClickListener(
				this);
		// The popup is drawn from the button's view and placed 20 pixels from the marker on the y
		// axis; a click on it goes to ExternalInfoWindowClickListener.
		infoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(addressButton), ll, -20,
				listener);
		baiduMap.showInfoWindow(infoWindow);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}

		baiduMap.clear();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		baiduMap.clear();

		LatLng item = new LatLng(lat, lon);
		// 创建MarkerOptions对象
		MarkerOptions markerOptions = new MarkerOptions().position(item).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.icon_log_label));
		locationMarker = (Marker) baiduMap.addOverlay(markerOptions);

		/**
		 * 创建InfoWindow ，传入 view，
		 * 地理坐标，y 轴偏移量，用于在地图上以 一个指定字符串显示
		 */
		addressButton = new Button(context);
		addressButton.setBackgroundResource(R.drawable.popup);
		addressButton.setText(address);
		addressButton.setTextColor(getResources().getColor(R.color.text_color_label_black));
		LatLng ll = locationMarker.getPosition();
		// Uses a different click listener from the forward case: ExternalPopupInfoWindowListener.
		InfoWindow.OnInfoWindowClickListener listener = new ExternalPopupInfoWindowListener(
				this);
		infoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(addressButton), ll, -20,
				listener);
		baiduMap.showInfoWindow(infoWindow);
	}

	@Override
	public void onPause() {
		// The MapView must receive the fragment's pause and resume so the map pauses and resumes
		// with it.
		mapView.onPause();
		super.onPause();
		// Ends the Umeng page session started in onResume under the same page name.
		MobclickAgent.onPageEnd("SigninExternalFragment");
	}

	private InfoWindow infoWindow;

	private Button addressButton;
	private MapView mapView;

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
		MobclickAgent.onPageStart("SigninExternalFragment");
	}

	@Override
	public void onViewCreated(View view,
			Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection fills the @ViewInject fields and @OnClick handlers; promptLayout and the track
		// views are null until this runs.
		ViewUtils.inject(this, view);
		// First-run flag lives in the "share" preferences file, separate from "app_share" used for
		// the track flag.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"share", Context.MODE_PRIVATE); // 私有数据
		boolean isFirstSigninExternal = sharedPreferences.getBoolean(
				"isFirstSigninExternal", true);
		// This local editor is separate from the editor field and is handed to the tip listener
		// for the first-run flag.
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		if (isFirstSigninExternal) {
			promptLayout.setVisibility(View.VISIBLE);
			promptLayout
					.setOnClickListener(new ExternalFirstTipListener(this, editor));
		}

		// Restores the button look from the stored flag: gray "open" text when off, green "stop"
		// text when on.
		if (!trackOpen) {
			openTrackText.setText(R.string.signin_open_track);
			openTrackText.setTextColor(getResources().getColor(R.color.text_tint));
			openTrackLayout.setBackgroundResource(R.drawable.apply_time_frame_gray);
			openTrackImage.setImageResource(R.drawable.signin_track_time_icon_gray);
		} else if (trackOpen) {
			openTrackText.setText(R.string.signin_stop_record);
			openTrackText.setTextColor(getResources().getColor(R.color.color_approval_text_green));
			openTrackLayout
					.setBackgroundResource(R.drawable.apply_time_frame_green);
			openTrackImage
					.setImageResource(R.drawable.signin_track_time_icon_green);
		}
	}

	public void scrollToTop() {
		if (scrollView != null) {
			// Posting defers the scroll to the view's message queue, so it runs on the UI thread
			// after pending work.
			scrollView.post(new ExternalScrollToTopTask(this));
		}

	}

	public void setLat(double lat) {
		this.lat = lat;

	}

	public void setLon(double lon) {
		this.lon = lon;

	}

	public void setmAddress(String mAddress) {
		this.address = mAddress;

	}

	/**
	 * Receives the trajectory list; start, finish and failure are ignored, so a failed request
	 * leaves the list as it was.
	 */
	private class TrackListListener extends AbStringHttpResponseListener {
		@Override
		public void onFinish() {
			// 完成后调用，失败，成功，都要调用

		}

		@Override
		public void onStart() {
			// 开始执行前

		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
		}

		@Override
		public void onSuccess(int statusCode, String response) {
			LogUtils.i("SigninExternalFragment",
					"requestParams = " + requestParams.getParamString());
			JSONObject responseObj = JSON.parseObject(response);
			if (responseObj != null) {
				// Code "0" shows the server message when non-empty and keeps the current list.
				if ("0".equals(responseObj.getString("code"))) {
					if (!TextUtils.isEmpty(responseObj.getString("msg"))) {
						AbToastUtil.showToast(context,
								responseObj.getString("msg"));
					}
				} else if ("1".equals(responseObj.getString("code"))) {
					JSONArray trackArray = responseObj
							.getJSONArray("trajectoryList");
					if (trackArray != null) {
						// If trajectoryList is absent, parsedTrajectories keeps its earlier
						// contents, and those are copied into the list below.
						parsedTrajectories = JSON.parseArray(
								trackArray.toString(), TrajectoryList.class);
					}
					trajectories.clear();
					trajectories.addAll(parsedTrajectories);
					trackAdapter.notifyDataSetChanged();
					// Scrolls the outer ScrollView to its bottom once the list has been refreshed.
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}
		}
	}
}
