/*
 * Runs the check-in screen: today's check-in list, the current date and weekday, and a Baidu map
 * whose marker and popup follow the position set through setLat, setLon and setmAddress.
 * onCreateView fills the date views, requests today's list and the sign-time end, and centres the
 * map. getLocation then geocodes the address or reverse-geocodes the coordinates, and the two
 * result callbacks draw the marker. A tap on either check-in control may pass through a confirm
 * dialog before sendSignin posts the position and a device identifier, and a success reloads the
 * list. All requests share one AbRequestParams object, so keys written for one request stay in
 * place for the later ones.
 */
package com.nortatec.app.modules.office.sign.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import com.baidu.mapapi.map.OverlayOptions;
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
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.sign.SignList;
import com.nortatec.app.model.sign.SigninData;
import com.nortatec.app.modules.office.sign.adapter.SignInListAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.DialogUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：签到主页fragment
 */
public class SigninIndoorFragment extends BaseFragment implements OnGetGeoCoderResultListener {

	private Context context;
    private QKYApplication app;
    
    @ViewInject(R.id.scrollview)
    ScrollView scrollView;
    /** 对签到时间的提示 */
	@ViewInject(R.id.rl_signin_indoor_prompt)
	RelativeLayout promptLayout;
    /*-----------签到---------------*/
    /** 请求参数 */
    private AbRequestParams requestParams;
    /**
     * Created lazily by SignResponseListener.onStart, reused by later sends and dismissed in
     * onFinish.
     */
    public Dialog progressDialog;
    /** 签到按钮 */
    @ViewInject(R.id.signin_imageview)
    private ImageView signinImage;
    /** 当前日期 */
    private TextView signDateText;
    /** 当前日期的星期 */
    private TextView signWeekText;
    /** 当前签到的日期 */
    private TextView signinDateText;
    /** 当前签到日期的星期 */
    private TextView signinWeekText;
    /** 签到列表 */
    private ListView listView;
    /** 列表适配器 */
    private SignInListAdapter adapter;
    /** 签到列表数据集合 */
    private List<SignList> signList;
    /**
     * Device identifier from getDeviceInfo, sent as machineid with each check-in; it is null when
     * the lookup threw.
     */
    String machineId = null;
    private SigninData signinData;
    private Resources resources;
    private LinearLayout noneLayout;
    private LinearLayout haveLayout;
    /**
     * Millisecond value taken from endlong in the sign-time reply. While it stays 0, the click
     * handlers never show the confirm dialog, because the current time is never below 0.
     */
    long endTime;
    
    /**-------------百度Map start-----------**/
    /** 纬度 */
	private double lat = 0;
	/** 经度 */
	private double lon = 0;
	/** 详细地址 */
	private String address;
	/** 百度地图 */
	private BaiduMap baiduMap;
	/** InfoWindow */
	private InfoWindow infoWindow;
	/** 地图弹出框 */
	private Button popupButton;
	/** marker */
	Marker marker;
	
	/**
	 * Created near the end of onCreateView and destroyed in onDestroy, so getLocation must not run
	 * before onCreateView.
	 */
	GeoCoder geoCoder = null;
	/** 城市初始化为空,反地理编码时city参数用不上,可不传  */
	private String city = "";
	private MapView mapView = null;
	
	/**-------------百度Map end-----------**/
	
	/**設置弹框*/
	@SuppressLint("InflateParams")
	private void showPromptDialog(){
		// Inflated with a null parent because the view becomes the dialog window's content rather
		// than a child of a layout.
		LinearLayout view=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
		TextView messageText=(TextView)view.findViewById(R.id.tv_message_detail);
		TextView submitText=(TextView)view.findViewById(R.id.tv_submit_ok);
		TextView cancelText=(TextView)view.findViewById(R.id.tv_submit_cancel);
		messageText.setText(R.string.sign_prompt);
		// The content view is set on the window after show(); both button listeners receive this
		// dialog so they can dismiss it.
		final Dialog promptDialog = new Dialog(context,R.style.MyDialogStyle);
		promptDialog.show();
		promptDialog.getWindow().setContentView(view);
		/*确定点击事件*/
		submitText.setOnClickListener(new SigninConfirmClickListener(this, promptDialog));
		/*取消点击事件*/
		cancelText.setOnClickListener(new SigninCancelClickListener(this, promptDialog));
	}
	
	
	/**
     * 发送签到请求.
	 */
    final void sendSignin() {
		// Disabled at once so repeated taps cannot start duplicate check-ins. It is enabled again
		// on the no-fix branch below or in SignResponseListener.onFinish.
		signinImage.setClickable(false);
		// The identity list is read from the database only when the application holds none. ids
		// and listid are put only when their parts exist, so a missing part leaves any earlier
		// value in requestParams.
		if(app.identityList == null){
			app.identityList = DbUtil.getIdentityList(context);
		}
		// 从数据库取值
		if(app.identityList != null && app.identityList.getIdentity() != null){
			requestParams.put("ids", app.identityList.getIdentity().getSysid());
		}
		if(app.identityList != null && app.identityList.getSocial() != null){
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		// A position within 1E-10 of zero on both axes counts as no fix. For example, lat 0 with
		// lon 0 gives the toast, while lat 0 with lon 0.5 is sent.
		if(-1E-10 < lon && lon < 0.0000000001 && -1E-10 < lat && lat < 0.0000000001){
			Toast.makeText(context, R.string.sign_disfixed, Toast.LENGTH_SHORT).show();
			signinImage.setClickable(true);
		}else{
			String longitude = Double.toString(lon);
			String latitude = Double.toString(lat);
	    	requestParams.put("lon", longitude);
	    	requestParams.put("lat", latitude);
	    	requestParams.put("address", address);
	    	requestParams.put("machineid", machineId);
	    	// lon, lat, address and machineid stay in the shared requestParams, so later list and
	    	// time requests carry them too.
	    	app.httpConfig.qkySignAdd(requestParams, new SignResponseListener(context));
		}
    }
    
    /**初始化当前日期,星期*/
	@SuppressLint("SimpleDateFormat")
	private void refreshDateViews(){
		Date date=new Date(System.currentTimeMillis());
		// The pattern ends with a space, so the date text has a trailing blank. The same string
		// fills both date views.
		SimpleDateFormat sp=new SimpleDateFormat("yyyy-MM-dd ");
		String timeStr=sp.format(date);
		signDateText.setText(timeStr);
		signWeekText.setText(StringData());
		signinDateText.setText(timeStr);
		signinWeekText.setText(StringData());
	}
	/**
	 * 功能描述：获取签到基本信息,时期,时间
	 */
	private void loadSignTime(){
		if(app.identityList == null){
			app.identityList = DbUtil.getIdentityList(context);
		}
		// 从数据库取值
		if(app.identityList != null && app.identityList.getIdentity() != null){
			requestParams.put("ids", app.identityList.getIdentity().getSysid());
		}
		if(app.identityList != null && app.identityList.getSocial() != null){
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		// The reply only updates endTime; see SignTimeResponseListener.
		app.httpConfig.qkyGetSignTime(requestParams, new SignTimeResponseListener());
	}
	
	/**
	 * 功能描述：加载今天的签到信息.
	 */
	private void loadTodaySignin(){
		if(app.identityList == null){
			app.identityList = DbUtil.getIdentityList(context);
		}
		// 从数据库取值
		if(app.identityList != null && app.identityList.getIdentity() != null){
			requestParams.put("ids", app.identityList.getIdentity().getSysid());
		}
		if(app.identityList != null && app.identityList.getSocial() != null){
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		// comefrom is written to the shared requestParams and never removed, so later check-in and
		// time requests also carry it.
		requestParams.put("comefrom", "1");
		app.httpConfig.qkyGetSigninToday(requestParams, new SigninListResponseListener());
	}
	
	/**
	 * 功能描述：获取设备信息.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDeviceInfo(Context context) {  
	    // Order of preference: the telephony device id if it is non-empty, else the Wi-Fi MAC
	    // address, else Settings.Secure.ANDROID_ID. Any exception, such as a SecurityException
	    // from a missing permission, is printed, and the method returns null.
	    try{  
	        TelephonyManager tm = (TelephonyManager) context  
	                .getSystemService(Context.TELEPHONY_SERVICE);  
	        String device_id = tm.getDeviceId();  
	        String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();  
	           
	        // 如果device_id不为空，优先使用device_id，否则以wifi的Mac地址代替
	        if(!TextUtils.isEmpty(device_id)){
	            mac = device_id;
	        }
	        // 两者都为空时使用ANDROID_ID
	        if (TextUtils.isEmpty(mac)) {  
	            mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);  
	        }  
	        return mac;
	    }catch(Exception e){  
	        e.printStackTrace();  
	          
	    }  
	      
	    return null;  
	}  
	
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
	    // 初始化百度地图SDK，必须在使用地图之前调用
	    SDKInitializer.initialize(getActivity().getApplication());
		super.onCreate(savedInstanceState);
		context = getActivity();
		app = (QKYApplication) context.getApplicationContext();
		// This single parameter object serves every request the fragment makes.
		requestParams = new AbRequestParams();
		resources = getResources();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_signin_indoor, container, false);
		noneLayout = (LinearLayout) view.findViewById(R.id.signin_indoor_none);
		haveLayout = (LinearLayout) view.findViewById(R.id.signin_indoor_have);
		signDateText = (TextView) view.findViewById(R.id.text_sign_data);
		signWeekText = (TextView) view.findViewById(R.id.text_sign_week);
		signinDateText = (TextView) view.findViewById(R.id.text_signin_data);
		signinWeekText = (TextView) view.findViewById(R.id.text_signin_week);
		listView = (ListView) view.findViewById(R.id.list_sign);
		mapView = (MapView) view.findViewById(R.id.abmapView);
        listView.setFocusable(false);
		refreshDateViews();
		// SigninListResponseListener reads signList and adapter, which are only assigned below, so
		// they must be set before its reply is handled.
		loadTodaySignin();
		
		machineId = getDeviceInfo(context);
		
		// 列表
		signList = new ArrayList<SignList>();
		// The response handler refills signList in place and calls notifyDataSetChanged, so
		// signList must not be reassigned after being handed to the adapter.
		adapter = new SignInListAdapter(context, signList);
		listView.setAdapter(adapter);
		
		loadSignTime();
		baiduMap = mapView.getMap();
		// Centres on the saved default position at zoom 13 when there is one; otherwise only the
		// zoom level changes.
		LatLng defaultLatLng = AppPrefsUtil.getDefaultLatLng(context);
		MapStatusUpdate u;
		if(defaultLatLng != null) {
			u = MapStatusUpdateFactory.newLatLngZoom(defaultLatLng, (float)13.0);
		}else {
		    u = MapStatusUpdateFactory.zoomTo((float)13.0);
		}
		baiduMap.animateMapStatus(u);
		// 隐藏放大缩小按钮
		mapView.showZoomControls(false);
		// 初始化获取地址
		geoCoder = GeoCoder.newInstance();
		// Results of getLocation come back to this fragment's onGetGeoCodeResult or
		// onGetReverseGeoCodeResult.
		geoCoder.setOnGetGeoCodeResultListener(this);
		return view;
	}
	
	/**获取当前日期的星期*/
	public String StringData() {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so w is 0 to 6. On a Wednesday, 4 - 1
		// gives index 3, so week_xingqi must hold seven names starting with Sunday.
		Calendar cal = Calendar.getInstance();
		String [] weekDays = resources.getStringArray(R.array.week_xingqi);
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return weekDays[w];
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @ViewInject fields and binds the @OnClick methods. promptLayout can be used
        // only after this call.
        ViewUtils.inject(this, view);
        SharedPreferences settings=context.getSharedPreferences("share", Context.MODE_PRIVATE);//获取配置文件数据
        // The key defaults to true, so the prompt keeps showing until IndoorFirstTipListener
        // stores false.
        boolean isFirst=settings.getBoolean("isFirstSigninIndoor", true);
        SharedPreferences.Editor editor = settings.edit();//设置配置文件可编辑
        if(isFirst){
        	promptLayout.setVisibility(View.VISIBLE);
        	promptLayout.setOnClickListener(new IndoorFirstTipListener(this, editor));
        }
    }
    
	private class SignResponseListener extends NetworkErrorListener {
    	
    	public SignResponseListener(Context context) {
			super(context);
		}
        
        @Override
        public void onStart() {
        	LogUtils.i("SigninIndoorFragment", "requestParams = " + requestParams.getParamString());
            // One progress dialog is made on the first send and shown again on later ones.
            if(progressDialog == null) {
            	progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
            	progressDialog.show();
            } else if(!progressDialog.isShowing()) {
            	progressDialog.show();
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
        	// On a transport failure the generic failure dialog is shown, and onFinish still
        	// re-enables signinImage.
        	AbLogUtil.i(context, "statusCode = " + statusCode);
        	DialogUtils.showMessageDialog(resources.getString(R.string.sign_fail), context, resources.getString(R.string.ok));
        }

        @Override
        public void onFinish() {
        	// Runs after both success and failure, so the check-in control always becomes tappable
        	// again. Any error from dismissing the dialog is ignored.
        	signinImage.setClickable(true);
            try {
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch(Exception e) {
            }
        }
        
        @Override
        public void onSuccess(int statusCode, String content) {
            try {
            	JSONObject jsonObject=JSON.parseObject(content);
    			// Any code other than 1 is shown as out of range. A reply that is not JSON, or
    			// that has no code, throws, and the catch below only logs it, so the user sees no
    			// message.
    			if(jsonObject.getString("code").equals("1")) {
    				AbToastUtil.showToast(context, resources.getString(R.string.sign_success));
    				// Reloads today's list so the new check-in appears.
    				loadTodaySignin();
    			} else {
    			    DialogUtils.showMessageDialog(resources.getString(R.string.sign_fail_out_of_range), context, resources.getString(R.string.ok));
    			}
            } catch(Exception e) {
            	AbLogUtil.i("SigninIndoorFragment", "sign parse error.");
            }
        }
    }
	
	/**
	 * 
	 * 类描述：获取签到时间的异步回调函数
	 */
	private class SignTimeResponseListener extends AbStringHttpResponseListener {
        @Override
        public void onStart() {
            
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            
        }

        @Override
        public void onFinish() {
            
        }
        
        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtils.i("SigninIndoorFragment", "GetSigninTime = " + requestParams.getParamString());
            //解析JSON数据
			JSONObject jsonObject=JSON.parseObject(content);
			// endTime keeps its previous value when the reply is empty or has no endlong.
			if(jsonObject!=null && jsonObject.getLong("endlong")!=null){
				endTime = jsonObject.getLong("endlong");
			}
        }
    }

	private class SigninListResponseListener extends AbStringHttpResponseListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
        }

        @Override
        public void onFinish() {
        }
        
        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtils.i("SigninIndoorFragment", "requestParams = " + requestParams.getParamString());
            try{
                //解析JSON数据
    			JSONObject jsonObject = JSON.parseObject(content);
    			if(jsonObject != null){
    				// Code 0 shows the server's msg and leaves the list as it was. Code 1 replaces
    				// the list's contents with signindata.list. Any other code changes only the
    				// layout refresh below.
    				if ("0".equals(jsonObject.getString("code"))) {
    					AbToastUtil.showToast(context, jsonObject.getString("msg"));
    				} else if ("1".equals(jsonObject.getString("code"))) {
    					signinData = JSON.parseObject(jsonObject.getString("signindata"), SigninData.class);
    					List<SignList> list = signinData.getList();
    					signList.clear();
    					// If signindata has no list, addAll throws after clear() has already
    					// emptied signList, and the catch reports it.
    					signList.addAll(list);
    				}
    				// With no rows, the empty layout is shown in place of the list layout.
    				if(signList.size() == 0){
    				    noneLayout.setVisibility(View.VISIBLE);
    				    haveLayout.setVisibility(View.GONE);
					}else{
					    haveLayout.setVisibility(View.VISIBLE);
					    noneLayout.setVisibility(View.GONE);
					}
    				adapter.notifyDataSetChanged();
    				// Scrolls the page to its bottom after each refresh.
    				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    			}
            }catch(Exception e){
            	// Both the raw reply and the exception are reported through MobclickAgent, and the
            	// screen is left as it is.
            	MobclickAgent.reportError(context, "GetSigninList exception: content = " + content);
            	MobclickAgent.reportError(context, e);
            }
        }
    }
	
	public void getParameter(){
	}
	
	/** 根据经纬度或地址发起地理编码 */
	public void getLocation(){
		// Exactly 0.0 on both axes means no coordinates are set, so the address is geocoded with
		// an empty city; any other value is reverse-geocoded. This exact test is narrower than the
		// 1E-10 band in sendSignin.
		if(lat == 0.0 && lon ==0.0){
			// 百度经纬度为0.0,0.0时，采用地理编码
			geoCoder.geocode(new GeoCodeOption().city(city).address(address));
		} else {
			// Exceptions from building or sending the reverse request are ignored, and the map is
			// left unchanged.
			try{
				// 发起反编码
				LatLng latLng = new LatLng(lat, lon);
				ReverseGeoCodeOption option = new ReverseGeoCodeOption();
				option.location(latLng);
				geoCoder.reverseGeoCode(option);
			}catch(Exception e){
			}
		}
	}
	
	@Override
	public String getFragmentName() {
		// The same name is used in this class's log tags and MobclickAgent page calls.
		return "SigninIndoorFragment";
	}
	
	/** 
     * 获取地理编码结果 
     */ 
    @Override 
    public void onGetGeoCodeResult(GeoCodeResult result) { 
        // A null result or any error leaves the map as it is.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) { 
            // 获取地理编码没有结果或有错误
        } else {
            // 获取地理编码的结果 
            baiduMap.clear();
            // The camera moves to the geocoded point, and the marker is placed there too.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            //构建Marker图标 
            LatLng latLng = result.getLocation();
            // The marker icon, the popup button and the -20 offset match the reverse-geocode
            // callback; only the position source and the listener class differ.
            OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_log_label));
            //在地图上添加Marker，并显示 
            marker = (Marker) baiduMap.addOverlay(option);			
            
            // The popup shows the address field, not text from the result, and it is turned into a
            // bitmap by fromView.
            popupButton = new Button(context);
    		popupButton.setBackgroundResource(R.drawable.popup);
    		popupButton.setText(address);
    		popupButton.setTextColor(getResources().getColor(R.color.text_color_label_black));

    		//使用InfoWindow在地图标注上构建弹出框
    		LatLng ll = marker.getPosition();	
    		IndoorGeoInfoWindowListener geoListener = new IndoorGeoInfoWindowListener(this);
    		// -20 is the popup's y offset from the marker position.
    		infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupButton), ll, -20, geoListener);
    		//显示infoWindow
    		this.baiduMap.showInfoWindow(infoWindow);
        } 
    } 
 
    @Override 
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) { 
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) { 
            // 获取反向地理编码结果失败
        } else { 
            // 获取反向地理编码结果 
            baiduMap.clear();
            // The camera follows the result's location, but the marker below is placed at the lat
            // and lon fields.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            //构建Marker图标
            baiduMap.clear();
            LatLng latLng = new LatLng(lat, lon);
            OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_log_label));
            //在地图上添加Marker，并显示
            marker = (Marker) baiduMap.addOverlay(option);

            popupButton = new Button(context);
    		popupButton.setBackgroundResource(R.drawable.popup);
    		popupButton.setText(address);
    		popupButton.setTextColor(getResources().getColor(R.color.text_color_label_black));

    		//使用InfoWindow在地图标注上构建弹出框
    		LatLng ll = marker.getPosition();	
    		IndoorReverseGeoInfoWindowListener reverseGeoListener = new IndoorReverseGeoInfoWindowListener(this);
    		infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popupButton), ll, -20, reverseGeoListener);
    		//显示infoWindow
    		this.baiduMap.showInfoWindow(infoWindow);
        } 
    } 
	
	@Override
	public void onDestroy() {
	    // MapView and GeoCoder are released before super.onDestroy. The null checks cover a
	    // destroy that happens before onCreateView set them.
	    if (null != mapView) {
	        mapView.onDestroy(); 
	    }
	    if (null != geoCoder) {
	    	geoCoder.destroy();
	    }
	    super.onDestroy();
	}
	
	@Override
	public void onPause() {
		// The Baidu MapView needs pause and resume forwarded from the fragment lifecycle.
		mapView.onPause();
	    super.onPause();
		// This onPageEnd pairs with the onPageStart in onResume.
		MobclickAgent.onPageEnd("SigninIndoorFragment");
	}
	
	@Override
	public void onResume() {
		mapView.onResume();
	    super.onResume();
		MobclickAgent.onPageStart("SigninIndoorFragment");
	}

    @OnClick({R.id.signin_none})
    private void onSigninNone(View view) {
        // With an empty list the check-in is sent at once. Otherwise, a time before endTime asks
        // for confirmation first. For example, endTime = now + 60000 shows the dialog, and endTime
        // = 0 sends directly.
        if(signList.size() == 0) {
            sendSignin();
        } else {
            Date now=new Date(System.currentTimeMillis());
			long nowlong=now.getTime();
			if(nowlong < endTime){
				/*-----------------------------------对话框---------------------------------------*/
				 showPromptDialog();
			}else{
				sendSignin();
			}
        }
    }
    
    @OnClick({R.id.abTitleRight})
    private void onSignin(View view) {
        // Makes the same decision as onSigninNone, bound to the title-bar button instead.
        if(signList.size() == 0) {
            sendSignin();
        } else {
            Date now=new Date(System.currentTimeMillis());
			long nowlong=now.getTime();
			if(nowlong < endTime){
				/*-----------------------------------对话框---------------------------------------*/
				 showPromptDialog();
			}else{
				sendSignin();
			}
        }
    }
    
    public void scrollToTop(){
		// 滚动到顶部
		if(scrollView != null) {
			// Posting runs the scroll later on the UI thread's queue. The null check covers calls
			// made before onViewCreated injected scrollView.
			scrollView.post(new IndoorScrollToTopTask(this));
		}
	}

    /**
     * These setters are the only place lat, lon and address change. getLocation and sendSignin
     * read whatever values were set last.
     */
    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getmAddress() {
        return address;
    }

    public void setmAddress(String address) {
        this.address = address;
    }

}
