/*
 * Shows field employees' last reported positions as avatar markers on a Baidu map, with a
 * swipeable card gallery below it and tabs that filter the people by red, blue or gray dot
 * category. onCreate prepares the context, image loader, lists and request parameters.
 * onViewCreated binds the views, centres the map, builds the adapter over displayedLocations and
 * sends the first position request. On success, TrajectoryListListener parses three JSON arrays
 * into per-color lists and merges them into allLocations. It then fills displayedLocations, draws
 * the markers and opens a popup for the first entry. Each tab click refills displayedLocations
 * from one stored list and redraws the map in the same way.
 */
package com.nortatec.app.frame.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.image.AbImageLoader;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.baidu.AppPrefsUtil;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.monitor.EmployeeLocation;
import com.nortatec.app.model.sign.TrajectoryList;
import com.nortatec.app.modules.common.activity.SelectMemberByDepartmentActivity;
import com.nortatec.app.modules.office.monitor.activity.GrayRateActivity;
import com.nortatec.app.modules.office.monitor.activity.MonitorStatisticsActivity;
import com.nortatec.app.modules.office.monitor.activity.TrackSelectActivity;
import com.nortatec.app.modules.office.monitor.adapter.EmployeeLocationAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.image.RoundedImageView;
import com.nortatec.core.widget.view.MyGalleryView;

import java.util.ArrayList;
import java.util.List;

public class MonitorFragment extends BaseFragment {

	/**
	 * Set to the host activity in onCreate and used for inflation, colors, toasts and intents.
	 */
	public Context context;

	/**
	 * Card strip under the map; its selection is reset to index 0 after each successful load.
	 */
	@ViewInject(R.id.view_pager)
	public MyGalleryView gallery;
	/**
	 * Built in onViewCreated over displayedLocations and refreshed with notifyDataSetChanged after
	 * every refill of that list.
	 */
	public EmployeeLocationAdapter adapter;

	/**
	 * Loads avatar URLs into the marker images, capped at 150x150, with the default header image
	 * while loading, on error or when empty.
	 */
	private AbImageLoader imageLoader;

	/**
	 * Assigned in onViewCreated; its lifecycle is forwarded in onResume, onPause and
	 * onDestroyView.
	 */
	private MapView mapView = null;
	/**
	 * Null until onViewCreated, which is why clear() calls are guarded.
	 */
	public BaiduMap baiduMap = null;
	/**
	 * These count labels also act as filter tabs, and the selected one is marked by its
	 * background.
	 */
	@ViewInject(R.id.tv_red)
	private TextView redText;
	@ViewInject(R.id.tv_all)
	private TextView allText;
	@ViewInject(R.id.tv_blue)
	private TextView blueText;
	@ViewInject(R.id.tv_gray)
	private TextView grayText;
	/**
	 * Taken in onCreate and used for the label prefixes in the popup.
	 */
	public Resources resources;
	/**
	 * Created on the first request start and reused for every later request.
	 */
	public Dialog progressDialog;
	
	/**
	 * 列表缓存
	 */
	private List<EmployeeLocation> cachedLocations;
	/**
	 * 总列表
	 */
	private List<EmployeeLocation> allLocations;
	/**
	 * 已展示地图上的坐标
	 */
	private List<EmployeeLocation> displayedLocations;

	/**
	 * redList, blueList and grayList are replaced by newly parsed lists on each successful
	 * response and stay null until a response carries that key.
	 */
	private List<EmployeeLocation> redList; // 红点人员
	/**
	 * The *Locations lists are created once in initLists and cleared and refilled on each success;
	 * the tab clicks copy from them.
	 */
	private List<EmployeeLocation> redLocations; //红点人员列表
	/**
	 * The *Copy lists are also created in initLists and receive the same entries on each success.
	 */
	private List<EmployeeLocation> redLocationsCopy; //红点人员列表

	private List<EmployeeLocation> grayList; // 灰点人员
	private List<EmployeeLocation> grayListCopy;
	private List<EmployeeLocation> grayLocations;
	private List<EmployeeLocation> blueList; // 蓝点人员
	private List<EmployeeLocation> blueListCopy;
	private List<EmployeeLocation> blueLocations;

	private AbRequestParams requestParams;
	private QKYApplication app;

	/**
	 * The popup currently on the map; it is replaced each time showEmployeeWindow succeeds.
	 */
	public InfoWindow infoWindow; // 图标弹出框


	    /**
	     * Scans the adapter items in order and returns the index of the first sysid match, or 0
	     * when nothing matches, so no match looks the same as the first item. For sysids a, b, c:
	     * "c" gives 2 and "z" gives 0. sysid must be non-null, because equals is called on it.
	     */
	    public int findPositionBySysid(String sysid) {
		int sysPosition = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			EmployeeLocation loc = adapter.getItem(i);
			if (sysid.equals(loc.getSysid())) {
				sysPosition = i;
				break;
			}
		}
		return sysPosition;
	}
	
	
	/**
	 * Runs in onCreate, so displayedLocations exists before onViewCreated hands it to the adapter.
	 * cachedLocations and the raw red, blue and gray lists are not created here, which is why
	 * onSuccess null-checks them.
	 */
	private void initLists(){
		displayedLocations = new ArrayList<EmployeeLocation>();

		allLocations = new ArrayList<EmployeeLocation>();
		redLocations = new ArrayList<EmployeeLocation>();
		redLocationsCopy = new ArrayList<EmployeeLocation>();
		blueLocations = new ArrayList<EmployeeLocation>();
		blueListCopy = new ArrayList<EmployeeLocation>();
		grayLocations = new ArrayList<EmployeeLocation>();
		grayListCopy = new ArrayList<EmployeeLocation>();
	}

	

	/**
	 * 在地图上显示外勤人员悬浮框
	 * 
	 * @param bubble
	 */
	@SuppressLint("InflateParams")
	private void showEmployeeWindow(EmployeeLocation bubble) {
		// Any failure, such as a missing trajectory or non-numeric coordinates, is caught and
		// logged, and no popup is shown.
		try {
			TrajectoryList dynamicInfo = bubble.getTrajectory();
			double lat = Double.parseDouble(dynamicInfo.getLat());
			double lon = Double.parseDouble(dynamicInfo.getLon());
			LatLng markersLatLng;
			markersLatLng = new LatLng(lat, lon);
			// The old popup is hidden and the map is recentred on this person before the new popup
			// is built.
			baiduMap.hideInfoWindow();
			MapStatusUpdate status = null;
			status = MapStatusUpdateFactory.newLatLng(markersLatLng);
			baiduMap.setMapStatus(status);
			// 显示

			LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.location_person_maker, null);
			TextView tvDepart = (TextView) view.findViewById(R.id.tv_department);
			TextView tvTime = (TextView) view.findViewById(R.id.tv_update_time);
			TextView tv_gray = (TextView) view.findViewById(R.id.tv_gray_rate);
			if (!TextUtils.isEmpty(bubble.getGrayrate())) {
				// The rate is appended with a percent sign, so a rate of "35" shows the label
				// followed by "35%".
				tv_gray.setText(resources.getString(R.string.gray_dot) + bubble.getGrayrate() + "%");
			} else {
				tv_gray.setText(R.string.gray_dot);
			}
			// Department and role default to empty strings, so a missing value leaves a blank
			// rather than the text "null".
			String departmentname = "";
			String role = "";
			if (!TextUtils.isEmpty(bubble.getDepartmentname())) {
				departmentname = bubble.getDepartmentname();
			}
			if (!TextUtils.isEmpty(bubble.getDepart_rolename())) {
				role = bubble.getDepart_rolename();
			}
			tvDepart.setText(resources.getString(R.string.depart) + departmentname + "  " + role);
			if (dynamicInfo != null) {
				if (!TextUtils.isEmpty(dynamicInfo.getCreatetime())) {
					tvTime.setText(resources.getString(R.string.time) + dynamicInfo.getCreatetime());
				} else {
					tvTime.setText(R.string.time);
				}
			}
			// 浮动窗口
			MonitorInfoWindowClickListener listener = new MonitorInfoWindowClickListener(this);
			// The view is rendered as the popup image, anchored at the person's point with a
			// vertical offset of -40 pixels; taps on it go to MonitorInfoWindowClickListener.
			infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), markersLatLng, -40, listener);
			baiduMap.showInfoWindow(infoWindow);
		} catch (Exception e) {
			e.printStackTrace();
			AbLogUtil.e("jdoe", "show window error");
		}

	}

	/**
	 * 设置地图标示
	 * 
	 * @param boss
	 */
	@SuppressLint("InflateParams")
	private void addMarkers(List<EmployeeLocation> boss) {
		// Clearing first means each call replaces every overlay instead of adding to the previous
		// set.
		if (baiduMap != null)
			baiduMap.clear();
		for (int i = 0; i < boss.size(); i++) {
			EmployeeLocation bubble = boss.get(i);
			LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_map_marker, null);
			RoundedImageView image = (RoundedImageView) view.findViewById(R.id.marker_header);
			// Border color comes from pointColor; any value other than "red" or "blue", including
			// null, gets gray.
			if ("red".equals(bubble.getPointColor())) {
				image.setBorderColor(context.getResources().getColor(R.color.red));
			} else if ("blue".equals(bubble.getPointColor())) {
				image.setBorderColor(context.getResources().getColor(R.color.blue));
			} else {
				image.setBorderColor(context.getResources().getColor(R.color.gray));
			}
			if (!TextUtils.isEmpty(bubble.getUserhead_160())) {
				imageLoader.display(image, bubble.getUserhead_160());
			} else {
				image.setImageResource(R.drawable.icon_header_default);
			}
			TrajectoryList dynamicInfo;
			double lat = 0, lon = 0;
			// A missing trajectory or an unparsable coordinate leaves both values at 0.
			try {
				dynamicInfo = bubble.getTrajectory();
				lat = Double.parseDouble(dynamicInfo.getLat());
				lon = Double.parseDouble(dynamicInfo.getLon());
			} catch (Exception e) {
				e.printStackTrace();
				lon = 0;
				lat = 0;
			}
			// Only a positive latitude is drawn, so entries whose parsing fell back to 0 get no
			// marker.
			if (lat > 0 && lat > 0) {
				LatLng markersLatLng = new LatLng(lat, lon);
				// The inflated marker layout is turned into a bitmap, because the overlay takes an
				// image rather than a view.
				BitmapDescriptor mapBitmap = BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(view));
				Bundle bundle = new Bundle();
				// The whole entry is stored in the marker's extras under "objectmarket" so it can
				// be read back from the marker.
				bundle.putSerializable("objectmarket", bubble);
				MarkerOptions options = new MarkerOptions().position(markersLatLng).extraInfo(bundle).icon(mapBitmap);
				baiduMap.addOverlay(options);
			}
		}
	}

	/**
	 * Must run before addMarkers, which uses the loader for every avatar.
	 */
	private void initImageLoader() {
		imageLoader = new AbImageLoader(context);
		imageLoader.setMaxWidth(150);
		imageLoader.setMaxHeight(150);
		imageLoader.setLoadingImage(R.drawable.icon_header_default);
		imageLoader.setErrorImage(R.drawable.icon_header_default);
		imageLoader.setEmptyImage(R.drawable.icon_header_default);
	}

	/**
	 * 请求加载所有员工位置列表
	 */
	private void loadTrajectoryList() {
		// The identity is read from the database only when the application has none cached, and it
		// is then kept on the application.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		// userid and listid are added only when present; requestParams is one object reused for
		// every refresh.
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			requestParams.put("userid", app.identityList.getIdentity().getUserid());
		}
		if (app.identityList != null && app.identityList.getSocial() != null) {
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		// The reply is handled by TrajectoryListListener, whose onStart and onFinish show and hide
		// the progress dialog around the call.
		app.httpConfig.qkyAllTrajectoryList(requestParams, new TrajectoryListListener());
	}

	/**
	 * Receives the position list response and rebuilds every list, label, marker and card from it.
	 */
	private class TrajectoryListListener extends AbStringHttpResponseListener {
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// Failure is only logged, so the lists and map keep the previous data.
			AbLogUtil.i(context, "获取外勤人员列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			// Any exception raised while dismissing the dialog is caught and logged.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				AbLogUtil.e("MonitorFragment", "dialog dismiss error");
			}
		}

		@Override
		public void onStart() {
			// The dialog is created on first use and only shown again when it is not already
			// visible.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("MonitorFragment", "requestParams = " + requestParams.getParamString());
			// Old lists are cleared before parsing, so a response that lacks, say, "redList"
			// leaves the red category empty instead of stale.
			if (cachedLocations != null) {
				cachedLocations.clear();
			}
			if (redList != null) {
				redList.clear();
			}
			if (blueList != null) {
				blueList.clear();
			}
			if (grayList != null) {
				grayList.clear();
			}
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {

				// Code "0" shows the server message as a toast, code "1" means data follows, and
				// any other code is ignored.
				if ("0".equals(jsonObject.getString("code"))) {
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
				} else if ("1".equals(jsonObject.getString("code"))) {
					LogUtils.i("MonitorFragment", jsonObject.getString("code"));
					
					JSONArray grayListItem = jsonObject.getJSONArray("grayList");
					if (grayListItem != null) {
						grayList = JSON.parseArray(grayListItem.toString(), EmployeeLocation.class);
					}
					// grayListCopy is always non-null after initLists; it is refilled only when
					// the parsed gray list has entries.
					if(grayListCopy != null){
						grayListCopy.clear();
					}
					if (grayList != null && grayList.size() > 0) {
						grayListCopy.addAll(grayList);
					}

					
					if(redLocationsCopy != null){
						redLocationsCopy.clear();
					}
					
					JSONArray redListItem = jsonObject.getJSONArray("redList");

					if (redListItem != null) {
						redList = JSON.parseArray(redListItem.toString(), EmployeeLocation.class);
					}
					if (redList != null && redList.size() > 0) {
						redLocationsCopy.addAll(redList);
					}
					
					if(blueListCopy != null){
						blueListCopy.clear();
					}
					JSONArray blueListItem = jsonObject.getJSONArray("blueList");

					if (blueListItem != null) {
						blueList = JSON.parseArray(blueListItem.toString(), EmployeeLocation.class);
					}
					if (blueList != null && blueList.size() > 0) {
						blueListCopy.addAll(blueList);
					}
					

					
					// The per-color lists the tabs read from are rebuilt from the parsed lists.
					redLocations.clear();
					if (redList != null) {
						redLocations.addAll(redList);
					}
					blueLocations.clear();
					if (blueList != null) {
						blueLocations.addAll(blueList);
					}
					grayLocations.clear();
					if (grayList != null) {
						grayLocations.addAll(grayList);
					}

					// With 3 red, 2 blue and 5 gray, the labels read "3", "2" and "5", and
					// allLocations holds 10 entries in red, blue, gray order.
					redText.setText("" + redLocations.size());
					blueText.setText("" + blueLocations.size());
					grayText.setText("" + grayLocations.size());

					allLocations.clear();
					allLocations.addAll(redLocations);
					allLocations.addAll(blueLocations);
					allLocations.addAll(grayLocations);

					// 设置背景
					allText.setBackgroundResource(R.drawable.bg_monitor_gray_pre_left);

					// Tab backgrounds are reset to "all selected", matching clickAll, because the
					// full list is shown next.
					redText.setBackgroundColor(context.getResources().getColor(
							R.color.transparency));
					blueText.setBackgroundColor(context.getResources().getColor(
							R.color.transparency));
					grayText.setBackgroundResource(R.drawable.translucent);

					/**
					 * 设置地图上面显示的标示 设置下面列表要显示的集合
					 */

					displayedLocations.clear();
					displayedLocations.addAll(allLocations);
					// The map is cleared even when nothing is shown, so old markers disappear;
					// markers and the popup are added only for a non-empty list.
					if (baiduMap != null) {
						baiduMap.clear();
					}
					if (displayedLocations != null && displayedLocations.size() > 0) {
						addMarkers(displayedLocations);
						showEmployeeWindow(displayedLocations.get(0));

						// Selecting card 0 keeps the gallery in step with the popup, which opens
						// on the first entry.
						gallery.setSelection(0);

					}

					adapter.notifyDataSetChanged();

				}
			}
		}
	}

	/**
	 * Measures the view with no size limits, lays it out at its natural size and returns its
	 * drawing cache; this works on a view that was never attached to a window.
	 */
	public static Bitmap convertViewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		return bitmap;
	}

	// 点击全部
	@OnClick(R.id.tv_all)
	public void clickAll(View v) {
		// The "all" tab gets the selected background and the others are cleared; then every entry
		// is shown.
		allText.setBackgroundResource(R.drawable.bg_monitor_gray_pre_left);
		redText.setBackgroundColor(context.getResources().getColor(R.color.transparency));
		blueText.setBackgroundColor(context.getResources().getColor(R.color.transparency));
		grayText.setBackgroundResource(R.drawable.translucent);

		// 设置列表
		displayedLocations.clear();
		displayedLocations.addAll(allLocations);

		// 设置标尺
		if (baiduMap != null) {
			baiduMap.clear();
		}
		if (displayedLocations != null && displayedLocations.size() > 0) {
			addMarkers(displayedLocations);
			showEmployeeWindow(displayedLocations.get(0));
		}

		adapter.notifyDataSetChanged();
	}

	// 点击退出
	@OnClick(R.id.rb_frame_back)
	public void clickBack(View v) {
		// Closes the host activity rather than popping the fragment.
		getActivity().finish();
	}

	// 点击蓝点
	@OnClick(R.id.tv_blue)
	public void clickBlue(View v) {
		// Only blue entries are shown; an empty list clears the map and leaves no popup.
		allText.setBackgroundResource(R.drawable.translucent);
		redText.setBackgroundColor(context.getResources().getColor(R.color.transparency));
		blueText.setBackgroundColor(context.getResources().getColor(R.color.bg_gray_monitor_pre));
		grayText.setBackgroundResource(R.drawable.translucent);

		// 设置列表
		displayedLocations.clear();
		displayedLocations.addAll(blueLocations);

		// 设置标尺
		if (baiduMap != null) {
			baiduMap.clear();
		}
		if (displayedLocations != null && displayedLocations.size() > 0) {
			addMarkers(displayedLocations);
			showEmployeeWindow(displayedLocations.get(0));

		}

		adapter.notifyDataSetChanged();
	}

	// 点击今日汇总
	@OnClick(R.id.btm_today_gather)
	public void clickGather(View v) {
		// Opens the daily summary screen; nothing is returned to this fragment.
		Intent intent = new Intent(context, MonitorStatisticsActivity.class);
		startActivity(intent);
	}

	// 点击灰点
	@OnClick(R.id.tv_gray)
	public void clickGray(View v) {
		// Only gray entries are shown, and the gray tab uses the right-edge selected background.
		allText.setBackgroundResource(R.drawable.translucent);
		redText.setBackgroundColor(context.getResources().getColor(R.color.transparency));
		blueText.setBackgroundColor(context.getResources().getColor(R.color.transparency));
		grayText.setBackgroundResource(R.drawable.bg_monitor_gray_pre_right);

		// 设置列表
		displayedLocations.clear();
		displayedLocations.addAll(grayLocations);

		// 设置标尺
		if (baiduMap != null) {
			baiduMap.clear();
		}
		if (displayedLocations != null && displayedLocations.size() > 0) {
			addMarkers(displayedLocations);
			showEmployeeWindow(displayedLocations.get(0));
		}

		adapter.notifyDataSetChanged();
	}

	// 点击红点
	@OnClick(R.id.tv_red)
	public void clickRed(View v) {
		// Only red entries are shown; the map and cards follow the same redraw path as the other
		// tabs.
		allText.setBackgroundResource(R.drawable.translucent);
		redText.setBackgroundColor(context.getResources().getColor(R.color.bg_gray_monitor_pre));
		blueText.setBackgroundColor(context.getResources().getColor(R.color.transparency));
		grayText.setBackgroundResource(R.drawable.translucent);

		// 设置列表
		displayedLocations.clear();
		displayedLocations.addAll(redLocations);

		// 设置标尺
		if (baiduMap != null) {
			baiduMap.clear();
		}
		if (displayedLocations != null && displayedLocations.size() > 0) {
			addMarkers(displayedLocations);
			showEmployeeWindow(displayedLocations.get(0));
		}

		adapter.notifyDataSetChanged();
	}

	// 点击刷新
	@OnClick(R.id.btm_frash)
	public void clickRefresh(View v) {
		// Sends the same request again; the listener rebuilds all lists and resets the view to the
		// "all" tab.
		loadTrajectoryList();
	}

	// 点击轨迹
	@OnClick(R.id.btm_horbus)
	public void clickSelectPerson(View v) {
		Intent intent = new Intent(context, SelectMemberByDepartmentActivity.class);
		// Request code 0 is the case handled in onActivityResult.
		startActivityForResult(intent, 0);
	}

	// 点击灰色系数
	@OnClick(R.id.ll_gray_rate)
	private void clickGyayRate(View v) {
		// Opens the gray rate screen without waiting for a result.
		Intent intent = new Intent(context, GrayRateActivity.class);
		startActivity(intent);
	}

	@Override
	public String getFragmentName() {
		// Name reported to BaseFragment.
		return "MonitorFragment";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0, the member picker, is handled here; other codes go to the
		// superclass.
		switch (requestCode) {
		case 0:// 选择轨迹返回
			if (resultCode == getActivity().RESULT_OK) {
				Member member = null;
				if (data != null && data.getExtras() != null) {
					member = (Member) data.getExtras().get("member");
				}
				// A non-empty userid is required; the extra named "userid" carries the member's
				// sysid, and the name is passed for display.
				if (member != null && !TextUtils.isEmpty(member.getUserid())) {
					Intent intent = new Intent(context, TrackSelectActivity.class);
					intent.putExtra("userid", member.getSysid());
					intent.putExtra("userName", member.getUser_name());
					startActivity(intent);
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The map SDK is initialised here, before onCreateView inflates the layout that holds the
		// MapView.
		SDKInitializer.initialize(context.getApplicationContext());
		app = (QKYApplication) context.getApplicationContext();
		initImageLoader();
		// Lists must exist before onViewCreated builds the adapter over displayedLocations.
		initLists();
		requestParams = new AbRequestParams();
		resources = getResources();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The map, tabs and gallery all come from this layout; they are bound in onViewCreated.
		return inflater.inflate(R.layout.activity_boss_monitor, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection fills gallery and the tab labels, and binds the click handlers; it must run
		// before they are used below.
		ViewUtils.inject(this, view);
		
		mapView = (MapView) view.findViewById(R.id.mapview);
		baiduMap = mapView.getMap();
		// 显示默认地理位置
		LatLng defaultLatLng = AppPrefsUtil.getDefaultLatLng(context);
		MapStatusUpdate status = null;
		if (defaultLatLng != null) {
			status = MapStatusUpdateFactory.newLatLngZoom(defaultLatLng, 13);
		} else {
			status = MapStatusUpdateFactory.zoomTo(13);// 地图缩放至13
		}
		mapView.showZoomControls(false);
		baiduMap.animateMapStatus(status);// 设置地图状态

		// The adapter is given displayedLocations itself, which the response and tab handlers
		// refill in place.
		adapter = new EmployeeLocationAdapter(context, R.layout.item_location_pager, displayedLocations);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new MonitorItemSelectListener(this));
		gallery.setOnItemClickListener(new MonitorItemClickListener(this));
		// The request is sent after the adapter is set, because the response calls
		// notifyDataSetChanged on it.
		loadTrajectoryList();
		baiduMap.setOnMarkerClickListener(new MonitorMarkerClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map view follows the fragment's resume so that map drawing resumes with it.
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onPause() {
		// The map is paused before the superclass pause runs.
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// The map is destroyed with the view; baiduMap still refers to it afterwards.
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroyView();
	}

}
