/*
 * Shows a dashboard with up to five of the newest information items from the server and shortcut
 * entries to CRM statistics, monitoring, CEO and market-goal screens, each shown or hidden by
 * permission flags. onCreate builds the request parameters and three lists, onViewCreated injects
 * the views and sets entry visibility, and onActivityCreated binds the adapter to
 * displayedInformations. Every onResume clears allInformations and requests the list again.
 * InformationListListener parses the reply, appends it to allInformations, copies the first five
 * into displayedInformations and switches between the empty text and the list. The adapter keeps
 * that same displayedInformations instance, so the list is only changed in place.
 */
package com.nortatec.app.frame.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.messages.Information;
import com.nortatec.app.modules.ceo.activity.CEOMainActivity;
import com.nortatec.app.modules.crm.statistics.activity.StatisticsMainActivity;
import com.nortatec.app.modules.newcrm.chance.activity.StatisticsActivity;
import com.nortatec.app.modules.newcrm.market.activity.CrmMarketGoalActivity;
import com.nortatec.app.modules.office.monitor.activity.MonitorMainActivity;
import com.nortatec.app.modules.office.notice.activity.InformationActivity;
import com.nortatec.app.modules.office.notice.adapter.InformationAdapter;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.swipe.list.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：Boss列表Fragment
 * 
 */

public class BossFragment extends BaseFragment{
	/**
	 * Set in onCreate from the application context; its httpConfig sends the information request
	 * in loadInformation.
	 */
	QKYApplication app;
	/**
	 * The host activity, stored in onCreate; the intents, toasts, logs and adapter all use it, so
	 * it is null before onCreate runs.
	 */
	Context context;

	/*********************** 控件 ******************************************/
	/** 云通知 */
	@ViewInject(R.id.listView)
	private SwipeMenuListView listView;
	/** 没有云通知 */
	@ViewInject(R.id.information_not_read_isnull_text)
	private TextView emptyInformationText;
	/** crm统计 */
	@ViewInject(R.id.crm_statistics_linear)
	private LinearLayout crmStatisticsLayout;
	/** crm最高管理者 */
	@ViewInject(R.id.ll_crm_ceo)
	private LinearLayout crmCeoLayout;
	/** 智能监控 */
	@ViewInject(R.id.ll_monitor)
	private LinearLayout monitorLayout;
	/** 市场目标 */
	@ViewInject(R.id.ll_market_goal)
	private LinearLayout marketGoalLayout;
	/** 统计分析 */
	@ViewInject(R.id.ll_statistics)
	private LinearLayout statisticsLayout;
	
	/************************ 值 ***************************/
	/** 已经展示的信息列表 */
	private List<Information> displayedInformations;
	/** 已经获取的全部信息列表 */
	private List<Information> allInformations;
	/** 从服务端请求回来的信息列表 */
	private List<Information> fetchedInformations;

	/************************ 对象 ***************************/
	/** Http请求参数 */
	AbRequestParams requestParams;
	/** 通知公告和任务提醒适配器 */
	InformationAdapter adapter;

	/*************************** 活动引用 ******************************/
	/** 主界面框架 */
	private MainFrameActivity mainFrameActivity;

	/**
	 * 转换单元
	 * 
	 * @param dp
	 * @return
	 */
	final int dpToPx(int dp) {
		// applyDimension multiplies by the display density and the cast truncates: 10 dp at
		// density 1.5 gives 15 px, and 3 dp at 1.5 gives 4.5, which becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// This relies on onCreate having created displayedInformations and on onViewCreated having
		// injected listView before this runs; otherwise the adapter or setAdapter would get null.
		super.onActivityCreated(savedInstanceState);

		// 云信息列表
		adapter = new InformationAdapter(context, R.layout.item_notification_list,
				displayedInformations);

		// The adapter shares the displayedInformations instance, so later in-place edits followed
		// by notifyDataSetChanged show up without a new adapter.
		listView.setAdapter(adapter);
		// The swipe menu creator and both listeners receive this fragment so they can act on its
		// state.
		BossSwipeMenuCreator creator = new BossSwipeMenuCreator(this);
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new BossSwipeMenuItemClickListener(this));
		listView.setOnItemClickListener(new BossItemClickListener(this));
		
	}

	/**
	 * 加载信息列表
	 */
	private void loadInformation(){
		/** 清空全部信息列表*/
		if (allInformations != null){
			// Clearing before the request makes the response replace the old items rather than
			// extend them; without it, each resume would append another copy of the same items.
			allInformations.clear();
		}
		// The request is asynchronous; results arrive in InformationListListener.onSuccess, which
		// rebuilds the displayed list.
		app.httpConfig.qkyGetInformation(requestParams, new InformationListListener(context));
	}

	/**
	 * 用途：点击CRM智能统计事件
	 * @param v
	 */
	@OnClick(R.id.crm_statistics_linear)
	private void clickCrmStatistics(View v){
		Intent Intent = new Intent(context, StatisticsMainActivity.class);
		startActivity(Intent);
	}
	/**
	 * 用途： 点击云通知事件
	 * @param v
	 */
	@OnClick(R.id.information_not_read_linear)
	private void clickInformationNotReadLinear(View v){
		Intent InformationNotReadIntent = new Intent(context, InformationActivity.class);
		startActivity(InformationNotReadIntent);
	}
	
	
	/** 返回事件*/
	@OnClick(R.id.square_back)
	public void clickBack(View v) {
		// Finishes the whole hosting activity, not only this fragment.
		getActivity().finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored first because every later lifecycle method and listener reads context and app.
		context = getActivity();
		app = (QKYApplication) context.getApplicationContext();
		/** 初始化Http请求参数*/
		requestParams = new AbRequestParams();
		// Filled once with the common parameters; the same object is reused for every reload.
		QkyCommonUtils.initCommonParams(context, requestParams);
		/** 初始化已经展示的信息列表*/
		displayedInformations = new ArrayList<Information>();
		/** 初始化从服务端请求回来的信息列表*/
		fetchedInformations = new ArrayList<Information>();
		/** 初始化全部信息列表*/
		allInformations = new ArrayList<Information>();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_first_list, container, false);//直接由fragment显示列表
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so coming back from another screen shows the current list.
		loadInformation();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		/** Injects Views in the fields and methods which
		 * have been annotated for the specific View id. */
		ViewUtils.inject(this, view);
		
		// The loading view is hidden only when the host is MainFrameActivity; other hosts skip
		// this.
		if(getActivity() instanceof MainFrameActivity)
		{
			mainFrameActivity = (MainFrameActivity) getActivity();
			mainFrameActivity.hideLoadingView();
		}
		
		//先全部设为不可见
		crmCeoLayout.setVisibility(View.GONE);
		// Every entry starts hidden, so any entry that the branches below don't enable stays
		// hidden.
		monitorLayout.setVisibility(View.GONE);
		crmStatisticsLayout.setVisibility(View.GONE);
		statisticsLayout.setVisibility(View.GONE);
		marketGoalLayout.setVisibility(View.GONE);
		
		// 根据获取到的权限筛选出可见view
		ArrayList<Boolean> Power = QkyCommonUtils.GetProxy(context);
		// Power flags are read by index 0 to 3, and the list version picks which rule set applies.
		int version = QkyCommonUtils.getListVersion(context);
		// Example: Power = [true, false, false, true] shows the CEO, CRM statistics, statistics
		// analysis and market goal entries and hides monitoring.
		if (version == 2) {
			// crm最高管理者:Power.get(0) && Power.get(3)
			// 智能监控:Power.get(1)
			// CRM统计:Power.get(0) || Power.get(2)
			// 统计分析:Power.get(0) || Power.get(2)
			// 市场目标:Power.get(0)
			if (Power.get(0) && Power.get(3)) {
				crmCeoLayout.setVisibility(View.VISIBLE);
			} else
				crmCeoLayout.setVisibility(View.GONE);

			if (Power.get(1)) {
				monitorLayout.setVisibility(View.VISIBLE);
			} else
				monitorLayout.setVisibility(View.GONE);

			if (Power.get(0) || Power.get(2)) {
				crmStatisticsLayout.setVisibility(View.VISIBLE);
				statisticsLayout.setVisibility(View.VISIBLE);
			} else {
				crmStatisticsLayout.setVisibility(View.GONE);
				statisticsLayout.setVisibility(View.GONE);
			}

			if (Power.get(0)) {
				marketGoalLayout.setVisibility(View.VISIBLE);
			} else
				marketGoalLayout.setVisibility(View.GONE);
		} else {
			// In any version other than 2, only flag 0 (and flag 3 for CEO) matters, and
			// monitoring and CRM statistics stay hidden: [true, true, false, false] shows only
			// market goal and statistics analysis.
			if (Power.get(0)) {
				marketGoalLayout.setVisibility(View.VISIBLE);
				statisticsLayout.setVisibility(View.VISIBLE);

				if (Power.get(3)) {
					crmCeoLayout.setVisibility(View.VISIBLE);
				}

			}
		}	
	}
	/**
	 * 用途：点击Crm统计
	 * @param v
	 */
	@OnClick(R.id.ll_chance_statistics)
	private void clickChanceStaistics(View v) {

		Intent statisticsIntent = new Intent(context, StatisticsActivity.class);
		startActivity(statisticsIntent);
	}

	/**
	 * 用途：智能监控
	 * @param v
	 */
	@OnClick(R.id.ll_monitor)
	private void clickMonitor(View v){
		Intent Intent = new Intent(context, MonitorMainActivity.class);
		startActivity(Intent);
	}
	
	/**
	 * 用途：CEO
	 * @param v
	 */
	@OnClick(R.id.ll_crm_ceo)
	private void clickCEOCommunity(View v){
		Intent Intent = new Intent(context, CEOMainActivity.class);
		startActivity(Intent);
	}
	
	/**
	 * 用途：市场目标
	 * @param v
	 */
	@OnClick(R.id.ll_market_goal)
	private void clickMarketGoal(View v){
		Intent Intent = new Intent(context, CrmMarketGoalActivity.class);
		startActivity(Intent);
	}
	
	/*********************** Http监听器 *********************************/
	/**
	 * 用途：获取信息列表监听器
	 * 
	 */
	private class InformationListListener extends NetworkErrorListener{
		
		/**
		 * The context goes to the NetworkErrorListener base class.
		 */
		public InformationListListener(Context context){
			super(context);
		}
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			// The base class handles the failure first; this override then only logs the status.
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取信息列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Drops the previous response's items before this one is parsed.
			if (fetchedInformations != null){
				fetchedInformations.clear();
			}

			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null){
				// Code "0" shows the server's msg as a toast and leaves the lists unchanged; codes
				// other than "0" and "1" change nothing.
				if ("0".equals(jsonObject.getString("code"))){
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
				} else if ("1".equals(jsonObject.getString("code"))){
					JSONArray listJsonArray = jsonObject.getJSONArray("list");
					if (listJsonArray != null){
						// Replaces fetchedInformations with a new list; this is fine because the
						// adapter holds only displayedInformations.
						fetchedInformations = JSON.parseArray(listJsonArray.toString(), Information.class);
					}
					
					// 获取的信息追加到全部信息列表中
					if (fetchedInformations != null && fetchedInformations.size() > 0){
						allInformations.addAll(fetchedInformations);
					}
					
					// 更新展示信息列表
					displayedInformations.clear();
					// At most the first five items are shown: with 8 items, indexes 0 to 4 are
					// copied; with 3, all three are added by the else branch.
					if (allInformations.size() >= 5){
						for (int i = 0; i < allInformations.size(); i++){
							if (i < 5){
								displayedInformations.add(allInformations.get(i));
							}
						}
					} else{
						displayedInformations.addAll(allInformations);
					}
					// An empty result shows the empty text and hides the list; otherwise the
					// reverse happens.
					if (displayedInformations == null || displayedInformations.size() == 0){
						emptyInformationText.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else{
						emptyInformationText.setVisibility(View.GONE);
						// notifyDataSetChanged is needed because the adapter's list was edited in
						// place.
						listView.setVisibility(View.VISIBLE);
						// 通知适配器数据更新
				        adapter.notifyDataSetChanged();
					}
				}
			}
			
		}
		
	}
	
	/**
	 * 用途：信息列表列表标记已读监听器
	 * 
	 */
	class MarkReadListener extends AbStringHttpResponseListener{
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			// The failure is only logged; the list is not reloaded.
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// On code "1" loadInformation runs again, clearing allInformations and fetching a
			// fresh list; any other code is only logged.
			JSONObject jsonObject = JSON.parseObject(content);
			if ("1".equals(jsonObject.getString("code"))){
				AbLogUtil.i(context, "修改已读成功");
				loadInformation();
			} else{
				AbLogUtil.i(context, "修改已读失败");
			}
		}
		
	}

	@Override
	public String getFragmentName() {
		return null;
	}
}
