/*
 * Shows one month's sales-goal statistics: the goal amount, a full "should finish" bar, a real
 * return-money bar and, in some hosts, a list of per-member goals. onCreate builds the shared
 * request parameters from the user's list id and user id, or from the id passed in the launching
 * intent. onViewCreated binds the annotated views, and onActivityCreated attaches the adapter and
 * requests data when a year or month is already known. requestLookGoal adds the year and month to
 * those same parameters and sends them; GoalStatisticsCallback parses the reply into saleGoal and
 * calls updateGoalViews, which fills the views and refreshes the member list in place. Taps on a
 * member row go to HistoryGoalItemClickListener, which reads this fragment's period and adapter.
 */
package com.nortatec.app.modules.newcrm.market.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.newcrm.SaleGoalObj;
import com.nortatec.app.model.newcrm.TeamSaleGoal;
import com.nortatec.app.modules.newcrm.market.activity.CrmMarketGoalActivity;
import com.nortatec.app.modules.newcrm.market.activity.SaleGoalDetailActivity;
import com.nortatec.app.modules.newcrm.market.adapter.TeamGoalAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.TextProgressBar;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * CRM-"销售目标"-历史目标-历史目标统计页面,销售目标的“历史目标”标签 历史目标统计的tab内容
 * 
 */
public class HistoryGoalFragment extends BaseFragment {
	@ViewInject(R.id.goal)
	private TextView goalText;
	@ViewInject(R.id.tv_should_finish)
	private TextView shouldFinishText;
	@ViewInject(R.id.tv_real_finish)
	private TextView realFinishText;
	@ViewInject(R.id.progressBar_should_finish)
	private TextProgressBar shouldFinishProgress;
	@ViewInject(R.id.progressBar_real_finish)
	private TextProgressBar realFinishProgress;
	@ViewInject(R.id.list)
	private NoScrollListView teamList;
	@ViewInject(R.id.ll_mysub_container)
	private LinearLayout mySubContainer;

	/**
	 * Backing list shared with teamGoalAdapter; updateGoalViews refills it in place, so replacing
	 * the reference would leave the adapter showing the old list.
	 */
	private List<TeamSaleGoal> teamGoals;
	private List<TeamSaleGoal> userList;
	/**
	 * Created on the first request and reused for later ones.
	 */
	private Dialog progressDialog;

	/**
	 * Package-visible so HistoryGoalItemClickListener can read them; marketGoalActivity is set
	 * only when the host is CrmMarketGoalActivity and stays null otherwise.
	 */
	TeamGoalAdapter teamGoalAdapter;
	Context context;
	/** application实例 */
	private QKYApplication app;
	/** 统计月份销售目标实例 */
	private SaleGoalObj saleGoal;
    CrmMarketGoalActivity marketGoalActivity;
	private Resources resources;
	private String totalCast;
	/**
	 * Hold the period last requested, or taken from the intent, and are passed on when a member
	 * row is opened.
	 */
	protected String forecastYear;
	protected String statisticsMonth;
	private String listUserId; // 从Intent传入的listuserid

	private String selfSysId; // 用户自己的sysid

	/**
	 * One instance for the fragment's life: the user keys from putUserParams stay in it, and each
	 * requestLookGoal overwrites only the year and month.
	 */
	public AbRequestParams requestParams; // 向后台发送的参数集合

	/**
	 * 根据listuserid请求接口需要的参数
	 * put user's listid and listuserid
	 */
	private void putUserParams() {
		// Identity is loaded from the database only when the application does not already hold it;
		// if it is still null, no listuserid or listid is put here.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null) {
			if (app.identityList.getIdentity() != null) {
				selfSysId = app.identityList.getIdentity().getSysid();
				requestParams.put("listuserid", selfSysId);
			}
			if (app.identityList.getSocial() != null) {
				requestParams.put("listid", app.identityList.getSocial()
						.getListid());
			}
		}
		if (!TextUtils.isEmpty(listUserId)) { // 传入的listuserid优先于自己的sysid
			requestParams.put("listuserid", listUserId);
			// "myself" is set to "1" only when the passed id equals the user's own sysid; if the
			// identity had no sysid, selfSysId is null and the key is removed. When no id was
			// passed, "myself" is never set.
			if (listUserId.equals(selfSysId)) {
				requestParams.put("myself", "1");
			} else {
				requestParams.remove("myself");
			}
		}
	}
	
	/**
	 * 更新页面信息
	 */
	private void updateGoalViews() {
		totalCast = saleGoal.getTotalcast();
		String totalreturnmoney = saleGoal.getTotalreturnmoney();
		double totalCastDouble = 0f;
		double totalReturnMoneyDouble = 0f;
		// The totals are parsed in order and any failure sets totalCastDouble to 0, so a bad
		// return-money value also lands in the zero-goal branch below and shows 100%; a bad
		// totalCast leaves both at 0.
		try {
			totalCastDouble = Double.parseDouble(totalCast);
			totalReturnMoneyDouble = Double.parseDouble(totalreturnmoney);
		} catch (Exception e) {
			totalCastDouble = 0;
		}
		String totalCastTxt = QkyCommonUtils
				.formatMoneyWithDot(totalCast);
		String totalReturnMoneyTxt = QkyCommonUtils
				.formatMoneyWithDot(totalreturnmoney);
		
		goalText.setText(resources.getString(R.string.sale_goal)
				+ totalCastTxt);
		shouldFinishText.setText(resources
				.getString(R.string.should_finish)
				+ "100%(¥" + totalCastTxt + ")");
		// 已完成百分比
		shouldFinishProgress.setFillColor(resources
				.getColor(R.color.crm_trend_blue));
		shouldFinishProgress.setPathBorderColor(resources
				.getColor(R.color.progress_gray));
		shouldFinishProgress.setPathColor(resources
				.getColor(R.color.progress_gray));
		// The should-finish bar is always full, since the goal itself is 100% of what should be
		// done.
		shouldFinishProgress.setProgress(100);
		realFinishProgress.setFillColor(resources
				.getColor(R.color.crm_trend_blue));
		realFinishProgress.setPathBorderColor(resources
				.getColor(R.color.progress_gray));
		realFinishProgress.setPathColor(resources
				.getColor(R.color.progress_gray));

		int realFinish = 0;
		if (totalCastDouble == 0f) { // 目标金额为0时视为完成100%
			realFinish = 100;
		} else {
			// The cast truncates: a goal of 2000 with 500 returned gives 25, and 700 returned on
			// 3000 gives 23 (23.33 truncated).
			realFinish = (int) (totalReturnMoneyDouble / totalCastDouble * 100);
		}
		// The bar is capped at 100 and turns blue once the goal is reached, but the text below
		// keeps the uncapped figure, e.g. 3000 returned on a 2000 goal reads 150%.
		if (realFinish >= 100) {
			realFinishProgress.setProgress(100);
			realFinishProgress.setFillColor(resources
					.getColor(R.color.crm_trend_blue));
		} else {
			realFinishProgress.setProgress(realFinish);
			realFinishProgress.setFillColor(resources
					.getColor(R.color.progress_red));
		}
		realFinishText.setText(resources
				.getString(R.string.real_return_money)
				+ realFinish + "%(¥" + totalReturnMoneyTxt + ")");

		// userList
		userList = saleGoal.getUserlist();
		// A null userlist leaves the list empty, which also hides the member container below.
		teamGoals.clear();
		if (userList != null) {
			teamGoals.addAll(userList);
		}
		// The container is hidden for one member or fewer and shown again when a later response
		// has more members.
		if (teamGoals.size() <= 1) { // 只有一条记录时隐藏组员统计目标
			mySubContainer.setVisibility(View.GONE);
		} else {
			mySubContainer.setVisibility(View.VISIBLE);
		}
		teamGoalAdapter.notifyDataSetChanged();
		
		// 在销售目标详情页中不显示组员统计目标
		if(getActivity() instanceof SaleGoalDetailActivity){
			mySubContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * CRM-历史目标统计-基本事件回调函数
	 */
	 private class GoalStatisticsCallback extends NetworkErrorListener {
	 	
		public GoalStatisticsCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject object = JSON.parseObject(content);
			if (object == null) {
				return;
			}
			// Code "0" shows the server's msg and stops; "1" maps obj into saleGoal and redraws;
			// any other code, or an obj that maps to null, leaves the views as they were.
			if ("0".equals(object.getString("code"))) {
				AbToastUtil.showToast(HistoryGoalFragment.this.context, object
						.getString("msg"));
				return;
			} else if ("1".equals(object.getString("code"))) {
				saleGoal = JSON.parseObject(
						object.getString("obj"),
						SaleGoalObj.class);
				if (saleGoal != null) {
					updateGoalViews();
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
		}
		
		@Override
		public void onFinish() {
			 // Any exception from dismiss is swallowed so onFinish does not throw.
			 try {
				 if(progressDialog!=null){
				    progressDialog.dismiss();
				 }
			} catch (Exception e) {
				
			}
		}
		
		@Override
		public void onStart() {
			 // Shows the loading dialog before each request, re-showing it only if it is not
			 // already visible.
			 if(progressDialog==null){
				 progressDialog=QkyCommonUtils.createProgressDialog(HistoryGoalFragment.this.context, resources.getString(R.string.loading));
			     progressDialog.show();
			 }else{
				 if(!progressDialog.isShowing()){
					 progressDialog.show();
				 }
			 }
		}
	 }
	 
	 /**
	  * 请求某一个统计月份的销售目标
	  * @param forecastyear 预计成交日期年
	  * @param statisticsmonth 预计成交日期月
	  */
	 public void requestLookGoal(String forecastyear,String statisticsmonth){
		 // Stored so a later tap on a member row opens the detail page for the same period.
		 this.forecastYear=forecastyear;
		 this.statisticsMonth=statisticsmonth;
		 requestParams.put("forecastyear", forecastyear);
		 requestParams.put("statisticsmonth", statisticsmonth);
		 // A new callback per request; all of them write the same saleGoal field and views, so the
		 // last reply to arrive is the one shown.
		 app.httpConfig.qkyGetSaleGoalStatistics(requestParams, new GoalStatisticsCallback(context));
	 }

	@Override
	public String getFragmentName() {
		return "HistoryGoalFragment";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs context and teamGoals from onCreate and teamList bound in onViewCreated, which
		// runs before this.
		teamGoalAdapter = new TeamGoalAdapter(context,
				R.layout.item_team_goal, teamGoals);
		teamList.setAdapter(teamGoalAdapter);
		teamList.setOnItemClickListener(new HistoryGoalItemClickListener(this));
		// A year or month is known here only when the host is not CrmMarketGoalActivity and the
		// intent carried them; otherwise nothing is fetched until requestLookGoal is called.
		if(!TextUtils.isEmpty(forecastYear)||!TextUtils.isEmpty(statisticsMonth)){
			requestLookGoal(forecastYear,statisticsMonth);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		if(getActivity() instanceof CrmMarketGoalActivity){
			marketGoalActivity=(CrmMarketGoalActivity) getActivity();		
		}else{
			// Reads the same extras HistoryGoalItemClickListener puts when it opens
			// SaleGoalDetailActivity, so a detail page requests the tapped member's id for the
			// same period.
			Intent intent=getActivity().getIntent();
			if(intent!=null){
				forecastYear=intent.getStringExtra("yearparams");
				statisticsMonth=intent.getStringExtra("monthparams");
				listUserId = intent.getStringExtra("listuserid");
			}
		}
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		resources = context.getResources();
		teamGoals = new ArrayList<TeamSaleGoal>();
		// Must run after app, requestParams and listUserId are set, since it reads the identity
		// from app and compares it against listUserId.
		putUserParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_crm_historygoal,
				container, false);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name matches the one in onResume so the analytics start and end calls pair up.
		MobclickAgent.onPageEnd("HistoryGoalFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HistoryGoalFragment");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binds the @ViewInject fields; until this runs they are null, so updateGoalViews must not
		// run before it.
		ViewUtils.inject(this, view);
	}

}
