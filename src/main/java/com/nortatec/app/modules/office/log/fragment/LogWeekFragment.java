/*
 * Shows a paged log list in a pull-to-refresh view, loading pages through
 * app.httpConfig.qkyGetLogList with one AbRequestParams map built in onCreate. A header pull,
 * refreshList and every onResume reload from page 1, and a footer pull asks for the next page.
 * LogListResponseHandler adds each page to allLogs and copies that into displayList, the list the
 * adapter was built on. pageNum is moved forward before a request and back when the page fails or
 * comes back empty. LogWeekItemClickListener reads the same map and currentUserSysid and reports
 * reminders to RemindResponseHandler.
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

/**周报
 */
public class LogWeekFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener{
	private AbPullToRefreshView refreshView = null;
	private ListView listView;
	/**
	 * Page number of the last request. A footer load adds one before sending, so after page 1
	 * loads the next footer load asks for page 2.
	 */
	private int pageNum = 1;
	/**
	 * Sent as "type" on every refresh and footer load. A change through setmTypeParams shows only
	 * on the next load, not on the rows already shown.
	 */
	private int logType = 0;
	/**
	 * Shared with LogWeekItemClickListener, which adds its reminder keys to this same map.
	 */
	public AbRequestParams requestParams;
	@ViewInject(R.id.log_null_text_one)private TextView nullTextOne;
	@ViewInject(R.id.log_null_text_two)private TextView nullTextTwo;
	/**
	 * Holds only the last parsed page. It is cleared at the start of each success, so an earlier
	 * page can never be added twice.
	 */
	private List<LogList> responseList;
	/**
	 * The adapter keeps this exact list, so it is only cleared and refilled in place and never
	 * reassigned.
	 */
	private List<LogList> displayList;
	/**
	 * Every page loaded since the last refresh, in the order the pages arrived.
	 */
	private List<LogList> allLogs;
	LogListAdapter adapter;
	Context context;
	QKYApplication app;
	public Dialog progressDialog;
	private LinearLayout gapLayout;
	/**
	 * Set only when initRequestParams finds an identity. The item click listener calls equals on
	 * it, so it must be non-null before any row is tapped.
	 */
	String currentUserSysid;
	Resources resources;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		resources = getResources();
		// context, resources and app are filled first because initRequestParams and both handlers
		// read them.
		app = (QKYApplication)context.getApplicationContext();
		
		requestParams = new AbRequestParams();
		displayList = new ArrayList<LogList>();
		allLogs = new ArrayList<LogList>();
		initRequestParams();
	}
	
	/**
	 * Uses the identity cached on the application, loading it from DbUtil only when the cache is
	 * null and storing it back there. It then seeds the fixed query keys and page 1.
	 */
	private void initRequestParams(){
		if(app.identityList == null){
			app.identityList = DbUtil.getIdentityList(context);
		}
		if(app.identityList != null && app.identityList.getIdentity() != null){
			requestParams.put("ids", app.identityList.getIdentity().getSysid());
			requestParams.put("departid", app.identityList.getIdentity().getDepartid());
			currentUserSysid = app.identityList.getIdentity().getSysid();
		}
		if(app.identityList != null && app.identityList.getSocial().getListid() != null){
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		requestParams.put("type", "0");
		requestParams.put("logtype", "2");
		requestParams.put("pageNum", "1");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_log_list, container,false);
		gapLayout = (LinearLayout) view.findViewById(R.id.log_gap);
		listView = (ListView) view.findViewById(R.id.log_list);
		refreshView = (AbPullToRefreshView) view.findViewById(R.id.mLogRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		//设置进度条的样式
		refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		return view;

	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fills nullTextOne and nullTextTwo. LogListResponseHandler.onFinish writes to them, so
		// this injection has to run before any load completes.
		ViewUtils.inject(this, view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState); 
		// Built on displayList itself, which is why the response handler refills that list and
		// then calls notifyDataSetChanged.
		adapter = new LogListAdapter(context, R.layout.item_log_list, displayList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LogWeekItemClickListener(this));
	}

	@Override
	public String getFragmentName() {
		return "LogWeekFragment";
	}

	/** 加载下一页日志 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Advanced before the request and moved back if the page fails or is empty. Example:
		// pageNum 2 becomes 3, page 3 comes back empty and pageNum returns to 2, so the next
		// footer load asks for page 3 again.
		pageNum += 1;
		requestParams.put("pageNum", pageNum+"");
		requestParams.put("type", logType+"");
		app.httpConfig.qkyGetLogList(requestParams, new LogListResponseHandler(context));
	}

	/** 刷新日志列表 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNum = 1;
		requestParams.put("type", logType+"");
		requestParams.put("pageNum", pageNum+"");
		// Only allLogs is cleared here. displayList keeps showing the old rows until a successful
		// response replaces them.
		allLogs.clear();
		app.httpConfig.qkyGetLogList(requestParams, new LogListResponseHandler(context));
	}
	
	/** 获取周报列表请求回调函数 */
	private class LogListResponseHandler extends NetworkErrorListener{

		public LogListResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onFinish() {
			// Both indicators are stopped whatever started the load, since one handler class
			// serves refresh and footer loads.
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
			// A failed or empty first page decrements pageNum to 0. It stays there so the next
			// footer load asks for page 1 again.
			if(pageNum <= 0){
				pageNum = 0;
			}
			//列表为空时显示提示
			if(displayList.size() == 0){
				gapLayout.setVisibility(View.VISIBLE);
				nullTextOne.setText(R.string.log_gap_left_week);
				nullTextTwo.setText(R.string.log_gap_right_week);
			}else{
				gapLayout.setVisibility(View.GONE);
			}
		}
		

		@Override
		public void onFailure(int statusCode, String error,	Throwable throwable) {
			super.onFailure(statusCode, error, throwable);
			// Undoes the increment made before the request. A failed page-1 refresh drops pageNum
			// to 0, which onFinish handles.
			pageNum -= 1;
			AbLogUtil.i(context, "获取机会列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("LogWeekFragment","requestParams = "+requestParams.getParamString());
			if(responseList != null){//如果有旧的数据，清空
				responseList.clear();
			}
			JSONObject resultObject = JSON.parseObject(content);
			if(resultObject != null){
				// Code "0" shows the server's message and moves the page back. Any code other than
				// "0" or "1" leaves the lists and pageNum unchanged.
				if("0".equals(resultObject.getString("code"))){//请求出错
					AbToastUtil.showToast(context, resultObject.getString("msg"));
					pageNum--;
				}else if("1".equals(resultObject.getString("code"))){//请求成功
					JSONArray jsonArray = resultObject.getJSONArray("list");
					// If "list" is absent, responseList stays the list emptied above, so it counts
					// as an empty page and pageNum moves back.
					if(jsonArray != null){
						responseList = JSON.parseArray(jsonArray.toString(), LogList.class);
					}
					// This also covers a footer load made after pageNum was held at 0. That load
					// asks for page 1, and clearing here stops those rows from being added a
					// second time.
					if(pageNum == 1){//如果是第一页，清空所有项目
						allLogs.clear();
					}
					if(responseList != null){//如果返回的item不为空
						if(responseList.size() > 0){//如果返回的item不为0
							allLogs.addAll(responseList);
						}else{//如果返回的item为0
							pageNum--;
						}
					}else{//如果返回的item为空
						pageNum--;
					}
					displayList.clear();
					displayList.addAll(allLogs);//添加到显示列表
					// The adapter reads displayList, so the view shows the new rows only after
					// this notification.
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	public int getmTypeParams() {
		return logType;
	}

	public void setmTypeParams(int mTypeParams) {
		this.logType = mTypeParams;
	}
	
	public void refreshList(){
		// Starts the view's header refresh, the same path onResume takes.
		refreshView.headerRefreshing();
	}
	
	/**
	 * 显示对话框
	 */
	@SuppressLint("InflateParams")
	public void showDialog() {
		@SuppressWarnings("static-access")
		View view = getActivity().getLayoutInflater().inflate(R.layout.log_add_dialog, null);
		final Dialog bottomDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
		bottomDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		final Window dialogWindow = bottomDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		final WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.x = 0; // 新位置X坐标
		p.y = getActivity().getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
		p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		bottomDialog.onWindowAttributesChanged(p);
		bottomDialog.setCanceledOnTouchOutside(true);
		bottomDialog.show();
			
		TextView typeDaily = (TextView) view.findViewById(R.id.log_add);
		TextView typeWeek = (TextView) view.findViewById(R.id.log_add_week);
		TextView typeMonth = (TextView) view.findViewById(R.id.log_add_month);
		TextView typeCancel = (TextView) view.findViewById(R.id.log_cancel);
		
		// Each listener receives the dialog so it can dismiss the menu after acting; nothing here
		// closes it.
		typeDaily.setOnClickListener(new LogWeekAddDailyListener(this, bottomDialog));
		typeWeek.setOnClickListener(new LogWeekAddWeeklyListener(this, bottomDialog));
		typeMonth.setOnClickListener(new LogAddTypeClickListener(this, bottomDialog));
		typeCancel.setOnClickListener(new CloseDialogClickListener(this, bottomDialog));
	}
	
	class RemindResponseHandler extends NetworkErrorListener {

		public RemindResponseHandler(Context context) {
			super(context);
		}
		
		@Override
		public void onStart() {
			// The progress dialog is created on the first reminder and then reused, so later
			// reminders show the same instance again.
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}

		@Override
		public void onFinish() {
			// Any exception from dismiss is caught and ignored, so onFinish always completes.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {}
		}

		@Override
		public void onFailure(int statusCode, String error, Throwable throwable) {
			super.onFailure(statusCode, error, throwable);
			AbLogUtil.i(context, "提醒失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("LogWeekFragment","提醒补发日志 = "+requestParams.getParamString());
			JSONObject resultObject = JSON.parseObject(content);
			if(resultObject != null){
				if("0".equals(resultObject.getString("code"))){//请求出错
					AbToastUtil.showToast(context, resultObject.getString("msg"));
				}else if("1".equals(resultObject.getString("code"))){//请求成功
					AbLogUtil.i(context, "提醒成功");
					Toast.makeText(context, R.string.remind_success, Toast.LENGTH_SHORT).show();
					//发送对应的动作数据
					Intent intent = new Intent("com.nortatec.CREATE_DYNAMIC");
					context.sendBroadcast(intent);
				}
			}
		}
	}
	
	@Override
	public void onResume() {
    	super.onResume();
    	// Reloads from page 1 each time the fragment resumes, for example after returning from
    	// LogAddActivity.
    	refreshView.headerRefreshing();
    	MobclickAgent.onPageStart("LogWeekFragment");
    }

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.i(getFragmentName(), " onPause()");
		// Ends the page started in onResume under the same name, so the two calls must stay
		// paired.
		MobclickAgent.onPageEnd("LogWeekFragment");
	}
	
}
