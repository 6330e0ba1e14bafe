/*
 * Shows the same kind of paged, pull-to-refresh log list as LogFragment, but requests logtype "3"
 * and, when the list is empty, fills two injected text views with month-specific wording. onCreate
 * builds the shared request parameters, and onCreateView finds the list, the pull view and the gap
 * layout. onViewCreated injects the two @ViewInject text views, and onActivityCreated binds the
 * adapter to displayedLogs. Header refreshes and footer loads send qkyGetLogList with the current
 * pageNum and type. LogMonthListHandler merges each reply into allLogs, mirrors it into
 * displayedLogs and corrects pageNum when a page fails or comes back empty. Exceptions while
 * handling a reply are reported through MobclickAgent together with the raw response.
 */
package com.nortatec.app.modules.office.log.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.log.LogList;
import com.nortatec.app.modules.office.log.adapter.LogListAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LogMonthFragment extends BaseFragment implements
		AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {

	Context context;
	Resources resources;
	QKYApplication app;
	/**
	 * One parameter set shared by all list requests and read again when a reminder reply is
	 * logged; pageNum and type in it change on every pull.
	 */
	public AbRequestParams requestParams;
	String sysid;

	public Dialog progressDialog;
	LogListAdapter adapter;
	// 当日志列表没有的时候显示
	@ViewInject(R.id.log_null_text_one)
	private TextView nullTextOne;
	/**
	 * Both text views are filled by ViewUtils.inject in onViewCreated, not by findViewById, and
	 * are null until that runs; onFinish writes to them.
	 */
	@ViewInject(R.id.log_null_text_two)
	private TextView nullTextTwo;
	// 日志页面的刷新和加载更多控件
	private AbPullToRefreshView refreshView = null;

	private ListView listView;

	/**
	 * Latest parsed page; it is replaced by a new list only when a reply carries a "list" array.
	 */
	private List<LogList> fetchedLogs;

	/**
	 * The instance handed to the adapter; it is refilled in place after each code "1" reply.
	 */
	private List<LogList> displayedLogs;

	/**
	 * All entries gathered since the last page-1 request.
	 */
	private List<LogList> allLogs;

	// 当日志的listView没有数据时显示
	private LinearLayout gapLayout;
	// 记录获取到那一页的数据
	private int pageNum = 1;
	// 记录网络请求的类型
	private int typeParams = 0;

	/**
	 * A new value is sent only by the next onHeaderRefresh or onFooterLoad, which copy it into
	 * "type".
	 */
	public int getmTypeParams() {
		return typeParams;
	}

	public void setmTypeParams(int mTypeParams) {
		this.typeParams = mTypeParams;
	}

	@Override
	public String getFragmentName() {
		return "LogMonthFragment";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreate has already created displayedLogs, and onCreateView has already set listView.
		adapter = new LogListAdapter(context, R.layout.item_log_list,
				displayedLogs);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LogMonthItemClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		resources = getResources();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();

		displayedLogs = new ArrayList<LogList>();
		allLogs = new ArrayList<LogList>();
		initRequestParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_log_list, container,
				false);

		gapLayout = (LinearLayout) view.findViewById(R.id.log_gap);
		listView = (ListView) view.findViewById(R.id.log_list);
		refreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mLogRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);

		refreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));

		return view;
	}

	/**
	 * 初始化基本的网络请求参数 ids departid listid type logtype pageNum
	 */
	private void initRequestParams() {

		// The identity is read from the local database only if the application holds none, and the
		// result is kept on the application object.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		// Missing identity or social parts leave ids, departid or listid out of every request.
		if (app.identityList != null && app.identityList.getIdentity() != null) {
			requestParams.put("ids", app.identityList.getIdentity().getSysid());
			requestParams.put("departid", app.identityList.getIdentity()
					.getDepartid());
			sysid = app.identityList.getIdentity().getSysid();
		}
		if (app.identityList != null && app.identityList.getSocial() != null) {
			requestParams.put("listid", app.identityList.getSocial()
					.getListid());
		}
		requestParams.put("type", "0");
		// "3" is the one fixed parameter value that differs from LogFragment's setup, which sends
		// "1".
		requestParams.put("logtype", "3");
		requestParams.put("pageNum", "1");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView has returned the view and before onResume starts the first
		// refresh, so the annotated text views are set before any onFinish can use them.
		ViewUtils.inject(this, view);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// pageNum names the page being requested. Example: with pageNum at 0 after a failed
		// refresh, this asks for page 1, and the page-1 branch in onSuccess then replaces allLogs.
		pageNum++;
		requestParams.put("pageNum", "" + pageNum);
		requestParams.put("type", "" + typeParams);
		app.httpConfig.qkyGetLogList(requestParams, new LogMonthListHandler(
				context));
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNum = 1;
		requestParams.put("type", "" + typeParams);
		requestParams.put("pageNum", "" + pageNum);
		// allLogs is emptied now, but displayedLogs keeps the old rows until a code "1" reply
		// arrives.
		allLogs.clear();

		app.httpConfig.qkyGetLogList(requestParams, new LogMonthListHandler(
				context));
	}

	private class LogMonthListHandler extends NetworkErrorListener {

		public LogMonthListHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable throwable) {
			super.onFailure(statusCode, content, throwable);
			// After a failed header refresh this takes pageNum from 1 to 0, so the next footer
			// load asks for page 1 again.
			pageNum--;

			AbLogUtil.i(context, "获取机会列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			// This handler serves both pull directions, so both spinners are finished on every
			// reply.
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
			// For example, a failed refresh gives 1 - 1 = 0, which stays 0.
			if (pageNum <= 0) {
				pageNum = 0;
			}

			// displayedLogs is assigned in onCreate, before any request starts. The month texts
			// are set only in the empty case; a non-empty list just hides the layout.
			if (displayedLogs.size() == 0) {
				gapLayout.setVisibility(View.VISIBLE);
				nullTextOne.setText(R.string.log_gap_left_month);
				nullTextTwo.setText(R.string.log_gap_right_month);
			} else {
				gapLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("LogMonthFragment", "requestParams = "
					+ requestParams.getParamString());

			// Cleared outside the try. A reply without "list" then leaves this emptied list in
			// place, and the code counts it as an empty page.
			if (fetchedLogs != null) {
				fetchedLogs.clear();
			}
			try {
				JSONObject object = JSON.parseObject(content);
				if (object != null) {
					// Codes other than "0" and "1" change nothing; "0" shows the server's msg and
					// undoes the page step taken for this request.
					String code = object.getString("code");
					// 应答码
					if ("0".equals(code)) {
						AbToastUtil.showToast(context, object.getString("msg"));
						pageNum--;
					} else if ("1".equals(code)) {
						JSONArray data = object.getJSONArray("list");
						if (data != null) {
							fetchedLogs = JSON.parseArray(data.toString(),
									LogList.class);
						}
						// A page-1 reply always starts allLogs afresh instead of appending to it.
						if (pageNum == 1) {
							allLogs.clear();
						}
						if (fetchedLogs != null) {
							// An empty or missing page steps pageNum back, so the next footer load
							// asks for the same page again. Example: 3 loaded pages, a footer load
							// asks for 4 and gets none, so pageNum returns to 3.
							if (fetchedLogs.size() > 0) {
								allLogs.addAll(fetchedLogs);
							} else {
								pageNum--;
							}
						} else {
							pageNum--;
						}

						// displayedLogs is refilled in place, because the adapter was given this
						// instance, and the adapter is notified afterwards.
						displayedLogs.clear();
						displayedLogs.addAll(allLogs);
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				// Any exception while parsing or applying the reply lands here. The raw content
				// and the exception are both reported, and the lists and pageNum keep whatever
				// state they had reached.
				MobclickAgent.reportError(context, "getMonhlogList exception: "
						+ "content = " + content);
				MobclickAgent.reportError(context, e);
			}

		}

	}

	/**
	 * Starts the same header refresh that onResume uses, for callers outside this fragment.
	 */
	public void refreshList() {
		refreshView.headerRefreshing();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this page starts a header refresh each time.
		refreshView.headerRefreshing();
		// 友盟统计---进入日志列表(这个月)页面
		MobclickAgent.onPageStart("LogMonthFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.i(this.getFragmentName(), " onPause()");
		// 友盟统计---退出日志列表（这个月）页面
		MobclickAgent.onPageEnd("LogMonthFragment");

	}
	// 显示创建日志的dialog
		@SuppressLint("InflateParams")
		public void showDialog() {
			// A fresh dialog is built on each call; its four button listeners each get this
			// fragment and the dialog.
			View addOnLayout = getActivity()
					.getLayoutInflater().inflate(R.layout.log_add_dialog, null);
			// 创建自定义样式dialog
			final Dialog alertDialog = new Dialog(getActivity(),
					R.style.MyDialogStyle);
			alertDialog.setContentView(addOnLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// 获取dialog所在的窗体
			Window dialogWindow = alertDialog.getWindow();

			dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);

			// 获得窗体的属性
			android.view.WindowManager.LayoutParams lp = dialogWindow
					.getAttributes();

			// 设置窗口的相对屏幕的位置
			lp.x = 0;
			// y is set to the display height in pixels, for example 1920 on a 1080×1920 screen.
			lp.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();

			// 设置窗口宽度为充满全屏
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// 将属性设置给窗体
			alertDialog.onWindowAttributesChanged(lp);

			// Tapping outside cancels the dialog, which gives a way to close it besides the cancel
			// button.
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();

			// 为各按钮添加点击事件
			TextView addDailyBt = (TextView) addOnLayout
					.findViewById(R.id.log_add);
			TextView addWeeklyBt = (TextView) addOnLayout
					.findViewById(R.id.log_add_week);
			TextView addMonthlyBt = (TextView) addOnLayout
					.findViewById(R.id.log_add_month);
			TextView dismissBt = (TextView) addOnLayout
					.findViewById(R.id.log_cancel);

			addDailyBt
					.setOnClickListener(new LogMonthAddDailyListener(this, alertDialog));

			addWeeklyBt
					.setOnClickListener(new LogMonthAddWeeklyListener(this, alertDialog));

			addMonthlyBt
					.setOnClickListener(new LogMonthAddMonthlyListener(this, alertDialog));

			dismissBt
					.setOnClickListener(new LogMonthDismissListener(this, alertDialog));
		}

		/**
		 * Handles a reminder request. It shows the shared progress dialog while the request runs.
		 * A code "1" reply shows a success toast and broadcasts the com.nortatec.CREATE_DYNAMIC
		 * action, and "0" shows the server's msg.
		 */
		class LogMonthRemindHandler extends NetworkErrorListener {

			public LogMonthRemindHandler(Context context) {
				super(context);
			}

			@Override
			public void onStart() {
				// progressDialog is created once and reused; show is called only when it is not
				// already showing.
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(context,
							R.string.loading);
					progressDialog.show();
				} else if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable throwable) {
				super.onFailure(statusCode, content, throwable);
				AbLogUtil.i(context, "提醒失败");
				AbLogUtil.i(context, "statusCode = " + statusCode);
			}

			@Override
			public void onFinish() {
				// dismiss is wrapped so that an exception it throws stays inside onFinish.
				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {

				LogUtils.i("LogMonthFragment",
						"提醒补发日志 = " + requestParams.getParamString());
				JSONObject object = JSON.parseObject(content);
				if (object != null) {
					String code = object.getString("code");
					// 应答码
					if ("0".equals(code)) {
						AbToastUtil.showToast(context, object.getString("msg"));
					} else if ("1".equals(code)) {
						AbLogUtil.i(context, "提醒成功");
						// 提醒成功，发送广播刷新动态
						Toast.makeText(context, R.string.remind_success,
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent("com.nortatec.CREATE_DYNAMIC");
						context.sendBroadcast(intent);
					}
				}
			}
		}
}
