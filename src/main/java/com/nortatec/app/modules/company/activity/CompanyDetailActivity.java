/*
 * Shows one company's details, starting from the Company passed in the intent extras under
 * "company" and then replacing it with a fuller copy fetched from the server. The text views are
 * filled once from the intent copy and refilled when the server reply arrives. After that reply,
 * the held coordinates are either reverse-geocoded or, if both are zero, the address is geocoded.
 * This activity is the GeoCoder listener, so the results come back to it and it places one marker
 * on the Baidu map. The shared fields company, latitude, longitude and address also feed the
 * phone, map-screen and add-to-CRM clicks.
 */
package com.nortatec.app.modules.company.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.company.Company;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 公司详情
 */
@SuppressLint("ShowToast")
public class CompanyDetailActivity extends BaseActivity implements OnGetGeoCoderResultListener {
	@ViewInject(R.id.company_name)
	private TextView companyNameTitleView;// 公司名称-标题栏

	@ViewInject(R.id.update_time)
	private TextView updateTimeView;// 更新时间

	@ViewInject(R.id.tv_company_name)
	private TextView companyNameView;// 公司名称

	@ViewInject(R.id.tv_company_type)
	private TextView typeView;// 业务类型

	@ViewInject(R.id.tv_company_zip_code)
	private TextView zipCodeView;// 邮政编码

	@ViewInject(R.id.tv_company_mode)
	private TextView modeView;// 公司性质

	@ViewInject(R.id.tv_company_size)
	private TextView sizeView;// 公司规模

	@ViewInject(R.id.tv_company_product)
	private TextView productView;// 主营产品

	@ViewInject(R.id.tv_company_address)
	private TextView addressView;// 公司地址

	@ViewInject(R.id.tv_company_contact_name)
	private TextView contactNameView;// 联系人姓名

	@ViewInject(R.id.tv_company_contact_mobile)
	private TextView contactMobileView;// 手机

	@ViewInject(R.id.tv_company_contact_post)
	private TextView contactPostView;// 职务

	@ViewInject(R.id.tv_company_contact_qq)
	private TextView contactQqView;// QQ

	@ViewInject(R.id.tv_company_contact_fax)
	private TextView contactFaxView;// 传真

	@ViewInject(R.id.tv_company_contact_email)
	private TextView contactEmailView;// 邮箱

	@ViewInject(R.id.tv_company_contact_phone)
	private TextView contactPhoneView;// 电话
	
	@ViewInject(R.id.tv_company_des)
	private TextView descriptionView;// 公司简介
	
	// 加入CRM——开始
	@ViewInject(R.id.ll_add_crm)
	private LinearLayout addCrmLayout;
	
	@ViewInject(R.id.iv_add_label)
	private ImageView addLabelIcon;
	
	@ViewInject(R.id.tv_add_crm)
	private TextView addCrmTextView;
	// 加入CRM——结束
	
	private AbTitleBar titleBar;
	
	Company company;// 从上个Activity传过来的公司对象

	private Company serverCompany;// 从服务器中加载的公司对象

	/**
	 * Created on first use by AddCrmResponseListener.onStart and reused for later CRM requests;
	 * onFinish only dismisses it.
	 */
	public Dialog progressDialog;
	
	/**
	 * Both coordinates stay 0 until the server reply parses them. A 0/0 pair is read as "no
	 * coordinates" and makes the code geocode by address instead.
	 */
	double longitude;
	double latitude;
	/**
	 * Set only from the server reply's addressres. It is used for forward geocoding and passed on
	 * to the map screen.
	 */
	String address;
	
	Context context;
	/**
	 * Private and never reassigned in this class, so geocoding always sends an empty city.
	 */
	private String city = "";
	
	/**
	 * Read once in onCreate. Only the value 1 lets addToCRM send a request.
	 */
	private int authenticationState = 0;//用户是否认证，默认未认证
	/**
	 * Created in onCreate with this activity as its result listener, and released in onDestroy.
	 */
	GeoCoder geoCoder = null;
	BaiduMap baiduMap = null;
	/**
	 * Looked up in onCreate only when a company was received. onPause and onResume forward
	 * lifecycle calls to it.
	 */
	MapView mapView = null;

	/**
	 * 公司电话和手机都有时，弹出选择拨打号码的对话框
	 */
	@SuppressLint("InflateParams")
	private void initialize() {
		// Inflates a layout with a title and two options, one showing the phone number and one
		// showing the mobile number.
		LinearLayout three = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_three_textview, null);
		TextView title = (TextView) three.findViewById(R.id.dialog_title);
		TextView phone = (TextView) three.findViewById(R.id.dialog_one);
		TextView mobile = (TextView) three.findViewById(R.id.dialog_two);
		title.setText(R.string.company_dialog_title);
		phone.setText(company.getPhone());
		mobile.setText(company.getUsermobile());
		final Dialog dialog=new Dialog(context,R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(three);
		// Each option's listener gets this activity and the dialog, so choosing a number can act
		// on the chooser.
		phone.setOnClickListener(new PhoneCallClickListener(this,dialog));
		mobile.setOnClickListener(new MobileCallClickListener(this,dialog));
		
	}
	
	@SuppressLint("ShowToast")
	@OnClick(R.id.ll_add_crm)
	private void addToCRM(View view) {
		// Any state other than 1 shows the "limit" message dialog, and nothing is sent.
		if(this.authenticationState == 1){
			// The identity list is loaded from the local database only if the app-wide cache is
			// empty. Its social and identity parts are both optional, so listid and userid are
			// added only when present.
			if (qkyApplication.identityList == null) {
				qkyApplication.identityList = DbUtil.getIdentityList(context);
			}
			if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
			if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
				abRequestParams.put("userid", qkyApplication.identityList.getIdentity().getUserid());//用户的userid
			}
			abRequestParams.put("companyid", company.getCompanyid());//公司的id
			qkyApplication.httpConfig.qkyCompanyAddCRM(abRequestParams, new AddCrmResponseListener(context));
			
		} else{
			QkyCommonUtils.showMessageDialog(getResources().getString(R.string.msg_add_company_to_crm_limit), context);
		}
	}
	
	/**
	 * Sends the company id with comefrom "1". The reply is handled by
	 * CompanyDetailResponseListener, which refills the views and starts geocoding.
	 */
	private void requestCompanyDetail() {
		abRequestParams.put("companyid", company.getCompanyid());//公司的id
		abRequestParams.put("comefrom", "1");
		qkyApplication.httpConfig.qkyGetCompanyDetail(abRequestParams, new CompanyDetailResponseListener());
	}
	
	private class CompanyDetailResponseListener extends AbStringHttpResponseListener{
		
		/**
		 * onStart and onFinish are empty, so the detail request shows no progress UI.
		 */
		@Override
		public void onStart() {
		}
		
		@Override
		public void onFinish() {
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("CompanyDetailActivity","requestParams = " + abRequestParams.getParamString());
			JSONObject companyJson = JSON.parseObject(content);
			if (companyJson != null) {
				// A code of "0" is only logged. Any other code, including a missing one, is
				// treated as success, and "showmess" is parsed as a Company.
				if ("0".equals(companyJson.getString("code"))) {
					AbLogUtil.i(context, "code = 0");
				} else {
					serverCompany = JSON.parseObject(companyJson.getString("showmess"),Company.class);

					AbLogUtil.i("CompanyDetailActivity", "mServerCompany = " + serverCompany);
					if (null != serverCompany) {
						// From here on, the server copy replaces the intent copy, so later phone
						// and CRM clicks use the server's data.
						company = serverCompany;
						
							// Parsing stops at the first bad value, and the exception is
							// swallowed. For example, with longitude "116.4" and a null latitude,
							// longitude becomes 116.4, latitude stays 0 and address is not set.
							try {
								longitude = Double.parseDouble(company.getLongitude());
								latitude = Double.parseDouble(company.getLatitude());
								address = company.getAddressres();
								
								AbLogUtil.i("CompanyDetailActivity", "mCompany = " + company);
							} catch (Exception e) {
							}

							// Refilling overwrites every view, so values that exist only in the
							// intent copy are cleared.
							fillCompanyViews();
					}
				}
			}
			// Runs after every reply, including code "0", using whatever coordinates are held.
			// With both at 0 it geocodes by city and address; otherwise it reverse-geocodes the
			// point. Either result arrives in the matching callback below.
			if (latitude == 0 && longitude == 0 ) {
				try {
					geoCoder.geocode(new GeoCodeOption().city(city).address(address));
				}catch(Exception ex){}
			} else {
				try {
					if (latitude != 0 || longitude != 0) {
						LatLng ptCenter = new LatLng(latitude, longitude);
						// 反Geo搜索
						geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
					}
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// Failure is only logged. The views keep the intent copy, no geocoding starts, and the
			// map shows no marker.
			AbLogUtil.i(context, "获取推荐公司列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
	}
	
	/**
	 * Calls the NetworkErrorListener handling first on failure, then logs the status.
	 */
	private class AddCrmResponseListener extends NetworkErrorListener {
		public AddCrmResponseListener(Context context) {
			super(context);
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		
		@Override
		public void onFinish() {
			// Dismisses but keeps the dialog for reuse. Errors are swallowed, for example when the
			// window is already gone.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
		
		@Override
		public void onStart() {
			// Creates the shared progress dialog once, then only re-shows it if it is hidden.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,R.string.sending);
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			// Only code "1" counts as added. The button is greyed out and disabled, so it cannot
			// be sent again from this screen, and the refresh broadcast lets customer-list
			// receivers reload. Any other code shows the server's "msg" as a toast.
			if ("1".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, R.string.success);
				addCrmLayout.setBackgroundResource(R.drawable.bg_company_detail_gray);
				addLabelIcon.setImageResource(R.drawable.icon_company_detail_add_label_gray);
				addCrmTextView.setText(R.string.company_add_crm_done);
				addCrmTextView.setTextColor(context.getResources().getColor(R.color.text_color_apply_gray));
				addCrmLayout.setEnabled(false);
				// 广播刷新客户列表
				Intent intent = new Intent("com.qikyun.REFRESH_CUSTOMER_LIST");
				CompanyDetailActivity.this.sendBroadcast(intent);
			} else {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
			AbLogUtil.i(context, json.toString());
		}
	}
	
	/**
	 * Does nothing when company is null. Otherwise every field gets either its value or an empty
	 * string, so a refill never leaves stale text behind.
	 */
	private void fillCompanyViews() {
		if (company != null) {
			// The name prefers companynameres over companyname, and the same name goes to both the
			// title bar and the body.
			if (!TextUtils.isEmpty(company.getCompanynameres())) {
				companyNameTitleView.setText(company.getCompanynameres());
				companyNameView.setText(company.getCompanynameres());
			}else if(!TextUtils.isEmpty(company.getCompanyname())){
				companyNameTitleView.setText(company.getCompanyname());
				companyNameView.setText(company.getCompanyname());
			}else{
				companyNameTitleView.setText("");
				companyNameView.setText("");
			}
			
			// The update-time label keeps its prefix even when there is no time.
			if (!TextUtils.isEmpty(company.getUpdatetime())) {
				updateTimeView.setText(this.getResources().getString(R.string.update_time)+company.getUpdatetime());
			}else{
				updateTimeView.setText(this.getResources().getString(R.string.update_time));
			}
			
			if (!TextUtils.isEmpty(company.getCompanytype())) {
				typeView.setText(company.getCompanytype());
			}else{
				typeView.setText("");
			}
			
			if (!TextUtils.isEmpty(company.getZipcode())) {
				zipCodeView.setText(company.getZipcode());
			}else{
				zipCodeView.setText("");
			}
			
			if (!TextUtils.isEmpty(company.getModel())) {
				modeView.setText(company.getModel());
			}else{
				modeView.setText("");
			}
			
			if (!TextUtils.isEmpty(company.getPersonnum())) {
				sizeView.setText(company.getPersonnum());
			}else{
				sizeView.setText("");
			}
			
			if (!TextUtils.isEmpty(company.getMjbusi())) {
				productView.setText(company.getMjbusi());
			}else{
				productView.setText("");
			}
			
			// The address prefers addressres over address.
			if (!TextUtils.isEmpty(company.getAddressres())) {
				addressView.setText(company.getAddressres());
			}else if(!TextUtils.isEmpty(company.getAddress())){
				addressView.setText(company.getAddress());
			}else{
				addressView.setText("");
			}
			
			if (!TextUtils.isEmpty(company.getUsername())) {
				contactNameView.setText(company.getUsername());
			}else{
				contactNameView.setText("");
			}
			
			if (!TextUtils.isEmpty(company.getUsermobile())) {
				contactMobileView.setText(company.getUsermobile());
			}else{
				contactMobileView.setText("");
			}
			
			if (!TextUtils.isEmpty(company.getPost())) {
				contactPostView.setText(company.getPost());
			}else{
				contactPostView.setText("");
			}
			
			if (!TextUtils.isEmpty(company.getQq())) {
				contactQqView.setText(company.getQq());
			}else{
				contactQqView.setText("");
			}
			
			if (!TextUtils.isEmpty(company.getFax())) {
				contactFaxView.setText(company.getFax());
			}else{
				contactFaxView.setText("");
			}
			
			if (!TextUtils.isEmpty(company.getEmail())) {
				contactEmailView.setText(company.getEmail());
			}else{
				contactEmailView.setText("");
			}
			
			if (!TextUtils.isEmpty(company.getPhone())) {
				contactPhoneView.setText(company.getPhone());
			}else{
				contactPhoneView.setText("");
			}
			
			// The description prefers companydescres over companydesc.
			if (!TextUtils.isEmpty(company.getCompanydescres())) {
				descriptionView.setText(company.getCompanydescres());
			}else if(!TextUtils.isEmpty(company.getCompanydesc())){
				descriptionView.setText(company.getCompanydesc());
			}else{
				descriptionView.setText("");
			}
			
		}
	}
	
	/**
	 * 点击拨打公司电话
	 */
	String phone = "";
	/**
	 * When both numbers exist, a chooser dialog opens. When only one exists, ACTION_DIAL opens the
	 * dialer with it prefilled, and no call is placed directly. When neither exists, a toast is
	 * shown. The number dialed is kept in phone.
	 */
	@OnClick(R.id.ll_call_company_phone)
	private void callPhone(View view) {
		if (!TextUtils.isEmpty(company.getUsermobile()) && !TextUtils.isEmpty(company.getPhone())) {
			initialize();
		} else if (!TextUtils.isEmpty(company.getUsermobile())) {
			phone = company.getUsermobile();
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			this.context.startActivity(intent);
		} else if (!TextUtils.isEmpty(company.getPhone())) {
			phone = company.getPhone();
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			this.context.startActivity(intent);
		} else {
			Toast.makeText(this.context, "您选择的公司没有预留电话号码", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 跳转到公司地图界面
	 */
	@OnClick(R.id.iv_map_marker)
	private void clickIcon(View view) {
		// Before the server reply, this passes latitude 0, longitude 0 and a null address.
		Intent intent = new Intent(context, CompanyMapActivity.class);
		intent.putExtra("lat", latitude);
		intent.putExtra("lon", longitude);
		intent.putExtra("mAddress", address);
		startActivity(intent);
	}
	

	@OnClick(R.id.ll_company_map)
	private void clickMap(View view) {
		// Does the same as clickIcon, for the larger map area.
		Intent intent = new Intent(context, CompanyMapActivity.class);
		intent.putExtra("lat", latitude);
		intent.putExtra("lon", longitude);
		intent.putExtra("mAddress", address);
		startActivity(intent);
	}

	
	private void initTitleBar() {
		// The title bar comes from BaseActivity. The right-side image view added below gets no
		// click listener here.
		titleBar = this.getTitleBar();
		titleBar.setTitleText(R.string.company_detail);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(this.getResources().getColor(R.color.titlecolor));
		
		titleBar.setLogo(R.drawable.button_selector_back);
		
		ImageView rightView = new ImageView(context);
		rightView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(rightView);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before the layout is set, because the layout contains a Baidu MapView.
		SDKInitializer.initialize(getApplication());//百度地图初始化
		
		setAbContentView(R.layout.activity_company_detail);
		
		// Injection needs the content view already set, so the @ViewInject fields and @OnClick
		// handlers can bind.
		ViewUtils.inject(this);
		
		context = this;
		this.authenticationState = QkyCommonUtils.getIsauthentication(context);
		Intent intent = getIntent();
		if (intent != null) {
			company = (Company) intent.getExtras().get("company");
		}
		
		// Without a company the activity finishes, so mapView and geoCoder stay null; onDestroy
		// checks for that.
		if (company == null) {
			finish();
		} else {
			initTitleBar();
			fillCompanyViews();
			requestCompanyDetail();
			
			mapView = (MapView) findViewById(R.id.abmapView);
			baiduMap = mapView.getMap();
			
			// Starts at zoom level 11 with the zoom buttons hidden. A marker is centred later by
			// the geocoding callbacks.
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(11);
			baiduMap.animateMapStatus(msu);
			mapView.showZoomControls(false);
			
			geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(this);
			
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the map and the geocoder before the base class tears down.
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
		// A null or failed result leaves the map unchanged. Otherwise the old overlays are
		// cleared, one marker is added, and the map centres on the location.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}else{
	        baiduMap.clear();
			baiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.company_fixed)));
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
			
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Handles the reverse result the same way, placing the marker at the result's location.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}else{
			//反Geo搜索  
	        baiduMap.clear();
			baiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.company_fixed)));
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
			
		}
	}

	@Override
	protected void onPause() {
		// Forwards the pause to the map and ends the Umeng page and session timing. onResume below
		// reverses this.
		mapView.onPause();
		super.onPause();
		MobclickAgent.onPageEnd("CompanyDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("CompanyDetailActivity");
	}
}
