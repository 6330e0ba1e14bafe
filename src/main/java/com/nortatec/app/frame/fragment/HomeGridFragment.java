package com.nortatec.app.frame.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.frame.adapter.AppGridAdapter;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.application.App;
import com.nortatec.app.model.application.MyApp;
import com.nortatec.app.modules.appstore.activity.AppStoreActivity;
import com.nortatec.app.modules.calendar.activity.CalendarMainActivity;
import com.nortatec.app.modules.networkdisk.activity.NetworkDiskMainActivity;
import com.nortatec.app.modules.office.apply.activity.ApplyMainActivity;
import com.nortatec.app.modules.office.log.activity.MainLogActivity;
import com.nortatec.app.modules.office.meeting.activity.MeetingListActivity;
import com.nortatec.app.modules.office.project.activity.ProjectMangerActivity;
import com.nortatec.app.modules.office.sign.activity.SignInMainActivity;
import com.nortatec.app.modules.office.task.activity.MainTaskActivity;
import com.nortatec.app.modules.videolive.activity.VideoLiveMainActivity;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：个人信息头部和我的应用九宫格
 */
public class HomeGridFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	/** 应用 sysid 对应的模块界面 */
	private static final Map<String, Class<?>> MODULES = new HashMap<String, Class<?>>();
	static {
		// Keys are app sysid strings. Sysid "26" is not in this map because onModelClick handles
		// it first. Any sysid not listed here opens nothing.
		MODULES.put("21", MainLogActivity.class);
		MODULES.put("22", SignInMainActivity.class);
		MODULES.put("23", ApplyMainActivity.class);
		MODULES.put("24", MeetingListActivity.class);
		MODULES.put("25", ProjectMangerActivity.class);
		MODULES.put("27", CalendarMainActivity.class);
		MODULES.put("28", MainTaskActivity.class);
		MODULES.put("29", NetworkDiskMainActivity.class);
		MODULES.put("30", VideoLiveMainActivity.class);
	}
	/** 客户应用在主框架中打开 */
	private static final String CRM_APP = "26";

	@ViewInject(R.id.refresh_layout)
	SwipeRefreshLayout refreshLayout;
	@ViewInject(R.id.recycler_view)
	private RecyclerView recyclerView;
	@ViewInject(R.id.tv_no_data)
	TextView noDataView;

	Context context;
	Resources resources;
	private QKYApplication app;
	private AbRequestParams requestParams = new AbRequestParams();
	/** 服务器返回的全部应用 */
	final List<MyApp> allAppList = new ArrayList<MyApp>();
	/** 显示的应用，第一项为头部 */
	final ArrayList<MyApp> appList = new ArrayList<MyApp>();
	AppGridAdapter appAdapter;
	/** 头部的未读消息数，来自未读数的应答 */
	private String messageCount;

	@Override
	public String getFragmentName() {
		return "HomeGridFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_grid, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fields marked @ViewInject stay null until this call, so it must run before refreshLayout
		// or recyclerView is used.
		ViewUtils.inject(this, view);
		context = getActivity();
		resources = getResources();
		// This cast assumes the application class is QKYApplication.
		app = (QKYApplication) context.getApplicationContext();

		// This must run before the adapter is built. It puts the header at index 0 and the store
		// at the end of appList, and the rest of this class relies on those positions.
		addDefaultApps();
		appAdapter = new AppGridAdapter(context, R.layout.item_app_grid, appList);
		appAdapter.setOnModelClickListener(new HomeGridItemClickListener(this));
		appAdapter.setOnSeePersonalInfoListener(new HomeGridPersonalClickListener(this));
		// The grid has 4 columns. The span lookup sets how many columns each item takes.
		GridLayoutManager manager = new GridLayoutManager(context, 4);
		manager.setSpanSizeLookup(new HomeGridSpanSizeLookup(this));
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(appAdapter);
		refreshLayout.setOnRefreshListener(this);

		// The loading view is hidden only when the host is MainFrameActivity. Other hosts are left
		// as they are.
		if (getActivity() instanceof MainFrameActivity) {
			((MainFrameActivity) getActivity()).hideLoadingView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从编辑应用、个人信息等界面返回时刷新
		refreshLayout.setRefreshing(true);
		// Runs on every resume, including the first one after onViewCreated, so onRefresh is not
		// the only way the list reloads.
		loadApps();
	}

	@Override
	public void onRefresh() {
		loadApps();
	}

	/** 加载我的应用 */
	private void loadApps() {
		// requestParams is shared by both requests and refilled with the common parameters on each
		// load.
		QkyCommonUtils.initCommonParams(context, requestParams);
		app.httpConfig.qkyGetMyAppList(requestParams, new HomeGridLoadHandler(this, context));
		app.httpConfig.qkyGetUnreadNum(requestParams, new NetworkErrorListener(context) {
			@Override
			public void onSuccess(int statusCode, String content) {
				// If the reply has no "totalnum", messageCount becomes null and the header shows
				// no new-message flag.
				messageCount = JSON.parseObject(content).getString("totalnum");
				// Index 0 is always the header because addDefaultApps adds it first.
				showMessageCount(appList.get(0));
				appAdapter.notifyItemChanged(0);
			}
		});
	}

	private void showMessageCount(MyApp header) {
		header.setMessageCount(messageCount);
		// "3" sets the flag. "0" and null clear it.
		header.setHasNewMessage(messageCount != null && !"0".equals(messageCount));
	}

	/**
	 * 添加默认的应用：第一项为个人信息头部，最后一项为应用商店
	 */
	void addDefaultApps() {
		// The header has no App set here. onModelClick therefore ignores clicks on it.
		MyApp header = new MyApp();
		// identityList can be null before it is loaded. The header then has no identity until the
		// list is rebuilt.
		if (app.identityList != null) {
			header.setIdentity(app.identityList.getIdentity());
		}
		// messageCount is still null on the first build, so the header starts without a
		// new-message flag.
		showMessageCount(header);
		appList.add(header);
		MyApp store = new MyApp();
		store.setApp(new App());
		store.getApp().setAppname(resources.getString(R.string.app_store));
		appList.add(store);
	}

	/**
	 * 打开应用对应的模块
	 */
	void onModelClick(MyApp myApp) {
		// Items with no App open nothing.
		if (myApp.getApp() == null) {
			return;
		}
		String sysid = myApp.getApp().getSysid();
		// The customer app opens inside the main frame with information=customer, not through
		// MODULES.
		if (CRM_APP.equals(sysid)) {
			Intent intent = new Intent(context, MainFrameActivity.class);
			intent.putExtra("information", "customer");
			startActivity(intent);
			return;
		}
		// The store is recognised by reference as the last item. Anything appended after it would
		// stop the store opening and fall back to a sysid lookup.
		Class<?> module = myApp == appList.get(appList.size() - 1) ? AppStoreActivity.class : MODULES.get(sysid);
		if (module == null) {
			return;
		}
		startActivity(new Intent(context, module));
	}

	/**
	 * 应用过期提示，确定后打开应用详情
	 */
	@SuppressLint("InflateParams")
	static void showMessageDialog(Context context, String message, MyApp app) {
		// This is static so listeners can call it with only a Context. Touching outside the dialog
		// closes it, and the OK button opens the app detail.
		LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
		TextView tvDialog = (TextView) v.findViewById(R.id.dialog_one);
		TextView tvOk = (TextView) v.findViewById(R.id.dialog_two);
		tvDialog.setText(message);
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The content view is set on the window after show().
		dialog.getWindow().setContentView(v);
		tvOk.setOnClickListener(new AppDetailClickListener(dialog, context, app));
	}
}
