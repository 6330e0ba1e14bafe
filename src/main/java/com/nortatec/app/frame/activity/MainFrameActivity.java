package com.nortatec.app.frame.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.beltanex.sdk.FYCall;
import com.beltanex.sdk.FYClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BossFragment;
import com.nortatec.app.frame.fragment.ContactsMainFragment;
import com.nortatec.app.frame.fragment.HomeGridFragment;
import com.nortatec.app.frame.fragment.IMFragment;
import com.nortatec.app.frame.fragment.NotificationFragment;
import com.nortatec.app.frame.fragment.OfficeFragment;
import com.nortatec.app.frame.service.GetMemberService;
import com.nortatec.app.frame.view.BottomTabWidget;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.personal.Identity;
import com.nortatec.app.modules.newcrm.customer.fragment.CrmMainFragment;
import com.nortatec.app.service.LocationService;
import com.nortatec.app.service.NortatecService;
import com.nortatec.app.service.QkyLocationService;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 主框架：底部标签（首页、消息、办公、通讯录、通知）及各标签页面
 */
public class MainFrameActivity extends BaseActivity implements BottomTabWidget.OnTabSelectedListener {

	/** 首页、消息、办公、通讯录、通知 */
	static final int TAB_HOME = 0, TAB_IM = 1, TAB_OFFICE = 2, TAB_CONTACTS = 3, TAB_NOTICE = 4;

	/** 用户的应用中是否有办公应用（sysid 35），有则显示办公标签 */
	public static boolean hasOfficeApp = false;
	/** 网络电话账号未连接 */
	public static boolean fyAccountNotConnected = true;
	/** 来电时是否显示呼入界面 */
	public static boolean showIncomingCallUI = true;

	Context context;
	@ViewInject(R.id.bottom_tab)
	BottomTabWidget tabWidget;
	@ViewInject(R.id.loading_view)
	View loadingView;
	@ViewInject(R.id.rl_crm_first_guide)
	View crmFirstGuide;
	@ViewInject(R.id.rl_ceo_first_guide)
	View CEOFirstGuide;

	SharedPreferences shareSettings;

	// 百度定位
	LocationClient locationClient;
	String address, city, district;
	double longitude, latitude;
	/** 是否上传轨迹 */
	boolean pendingFlag;

	private int index = TAB_HOME;
	private String information;
	/** 老板身份进入：首页为老板页面 */
	private boolean boss;
	private FragmentManager fragmentManager;
	private Fragment[] fragments = new Fragment[5];
	private CrmMainFragment crmFragment;
	private final CallAccountListener callAccountListener = new CallAccountListener();
	private IncomingCallListener incomingCallListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_frame);
		ViewUtils.inject(this);
		context = this;
		fragmentManager = getSupportFragmentManager();
		shareSettings = getSharedPreferences("app_share", MODE_PRIVATE);

		Intent intent = getIntent();
		if (intent != null) {
			index = intent.getIntExtra("index", TAB_HOME);
			information = intent.getStringExtra("information");
			boss = intent.getBooleanExtra("boss", false);
			if (intent.getBooleanExtra("notice", false)) {
				index = TAB_NOTICE;
			}
		}

		tabWidget.setOnTabSelectedListener(this);
		if (!hasOfficeApp) {
			tabWidget.hideView(TAB_OFFICE);
		}
		// 办公标签要等应用列表确认后再打开
		loadMyApps(index == TAB_OFFICE);
		if (index != TAB_OFFICE) {
			initialize();
		}

		initGuides();
		showHonorWall();
		startServices();
		startLocation();
		connectCallAccount();
	}

	/**
	 * 连接网络电话账号；来电时打开呼入界面
	 */
	private void connectCallAccount() {
		incomingCallListener = new IncomingCallListener(context);
		FYCall.addListener(incomingCallListener);
		FYClient.addListener(callAccountListener);
		Identity identity = qkyApplication.identityList == null ? null : qkyApplication.identityList.getIdentity();
		if (identity == null || FYClient.instance().isConnected()) {
			return;
		}
		FYClient.instance().init(getApplicationContext(), getPackageName(), false);
		FYClient.instance().connect(identity.getFyappid(), identity.getFyapptoken(), identity.getFyaccountid(),
				identity.getFyaccountpwd());
	}

	/**
	 * 打开初始标签
	 */
	void initialize() {
		if (index == TAB_OFFICE && !hasOfficeApp) {
			index = TAB_HOME;
		}
		tabWidget.setTabsDisplay(context, index);
		if ("customer".equals(information)) {
			// 客户消息：显示客户页面
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			hideFragments(transaction);
			crmFragment = new CrmMainFragment();
			transaction.add(R.id.content, crmFragment);
			transaction.commitAllowingStateLoss();
		} else {
			onTabSelected(index);
		}
	}

	/** 请求我的应用列表，决定是否显示办公标签 */
	private void loadMyApps(boolean openAfterShow) {
		AbRequestParams params = new AbRequestParams();
		QkyCommonUtils.initCommonParams(context, params);
		qkyApplication.httpConfig.qkyGetMyAppList(params, new MyAppListResponseHandler(this, context, openAfterShow));
	}

	/** 首次进入首页时的引导 */
	private void initGuides() {
		SharedPreferences.Editor editor = shareSettings.edit();
		if (shareSettings.getBoolean("isFirstHome", true)) {
			CEOFirstGuide.setVisibility(View.VISIBLE);
			crmFirstGuide.setVisibility(View.GONE);
		} else {
			CEOFirstGuide.setVisibility(View.GONE);
			crmFirstGuide.setVisibility(View.GONE);
		}
		CEOFirstGuide.setOnClickListener(new GuideShowClickListener(this));
		crmFirstGuide.setOnClickListener(new FirstHomeGuideClickListener(this, editor));
	}

	/** 每月第一次进入时显示上月的荣誉勋章 */
	private void showHonorWall() {
		Calendar calendar = Calendar.getInstance();
		String month = DateUtils.getMonthStr(calendar);
		if (!month.equals(shareSettings.getString("firstEnterMonth", ""))) {
			calendar.add(Calendar.MONTH, -1);
			AbRequestParams params = new AbRequestParams();
			QkyCommonUtils.initCommonParams(context, params);
			params.put("month", DateUtils.getMonthStr(calendar));
			qkyApplication.httpConfig.qkyGetHonorWall(params,
					new HonorWallResponseHandler(this, context, shareSettings.edit(), month));
		}
	}

	/** 启动后台服务 */
	private void startServices() {
		startService(new Intent(context, NortatecService.class));
		startService(new Intent(context, LocationService.class));
		startService(new Intent(context, GetMemberService.class));
		if (shareSettings.getBoolean("track", false)) {
			startService(new Intent(context, QkyLocationService.class));
		}
	}

	/**
	 * 开始定位
	 */
	void startLocation() {
		if (locationClient == null) {
			locationClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("bd09ll");
			option.setScanSpan(30000);
			option.setIsNeedAddress(true);
			option.setOpenGps(true);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(new LocationReceiveListener(this));
		}
		locationClient.start();
	}

	/**
	 * 上传轨迹
	 */
	void uploadOpenTrack() {
		AbRequestParams params = new AbRequestParams();
		QkyCommonUtils.initCommonParams(context, params);
		params.put("lon", Double.toString(longitude));
		params.put("lat", Double.toString(latitude));
		params.put("address", address);
		params.put("machineid", NortatecService.getDeviceInfo(context));
		params.put("comefrom", "1");
		params.put("type", "0");
		qkyApplication.httpConfig.qkyOpenTrack(params, new TrackUploadCallback());
	}

	/** 轨迹上传回调 */
	private class TrackUploadCallback extends AbStringHttpResponseListener {
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null && !"1".equals(jsonObject.getString("code"))) {
				AbLogUtil.i(context, "open track: " + jsonObject.getString("msg"));
			}
		}
	}

	private void hideFragments(FragmentTransaction transaction) {
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		if (crmFragment != null) {
			transaction.hide(crmFragment);
		}
	}

	private Fragment createFragment(int tab) {
		switch (tab) {
		case TAB_IM:
			return IMFragment.newInstance();
		case TAB_OFFICE:
			return new OfficeFragment();
		case TAB_CONTACTS:
			return new ContactsMainFragment();
		case TAB_NOTICE:
			return new NotificationFragment();
		default:
			return boss ? new BossFragment() : new HomeGridFragment();
		}
	}

	@Override
	public void onTabSelected(int tab) {
		index = tab;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		if (fragments[tab] == null) {
			loadingView.setVisibility(View.VISIBLE);
			fragments[tab] = createFragment(tab);
			transaction.add(R.id.content, fragments[tab]);
		} else {
			transaction.show(fragments[tab]);
		}
		transaction.commitAllowingStateLoss();
		// 通知页面不会自己关闭加载提示
		if (tab == TAB_NOTICE) {
			hideLoadingView();
		}
	}

	/** 页面加载完成，隐藏加载提示 */
	public void hideLoadingView() {
		loadingView.setVisibility(View.GONE);
	}

	/** 显示标签上的未读标记 */
	public void showUnreadLabel(int tab) {
		tabWidget.setUnreadVisible(tab, true);
	}

	/** 隐藏标签上的未读标记 */
	public void hideUnreadLabel(int tab) {
		tabWidget.setUnreadVisible(tab, false);
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.stop();
		}
		FYCall.removeListener(incomingCallListener);
		FYClient.removeListener(callAccountListener);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFrameActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFrameActivity");
		MobclickAgent.onResume(this);
	}
}
