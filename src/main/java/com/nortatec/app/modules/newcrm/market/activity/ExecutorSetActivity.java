/*
 * Shows one year's sales goals: the company goal, the user's team goal and a list of subordinates
 * with their yearly forecasts. On creation and on each resume it requests the forecasts for the
 * chosen year, using the user's sysid. The callback refills the memberMarks list behind the
 * adapter, rebuilds the subordinate id list and recomputes the subordinate sum. Saving compares
 * that sum with the team goal and warns when it is lower. The year comes from the launching
 * intent, or defaults to the current year and can then be picked in MarketSelectYearActivity.
 */
package com.nortatec.app.modules.newcrm.market.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.market.Forecast;
import com.nortatec.app.model.market.MemberMark;
import com.nortatec.app.modules.newcrm.market.adapter.ExecutorSetAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.widget.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/** 
 * 销售目标执行者设置界面
*/
public class ExecutorSetActivity extends BaseActivity {

	boolean isEditable = true;
	boolean isSubmitting = false;
	Context context;//上下文模板类
	
	/**
	 * Rebuilt from the member list on each successful non-empty load, in list order.
	 */
	List<String> subordinateIds;//下属成员的id列表
	/**
	 * The same list instance is given to the adapter, so the callback changes it in place with
	 * clear and addAll rather than assigning a new list.
	 */
	List<MemberMark> memberMarks;//销售目标适配器员工列表
	@ViewInject(R.id.list)
	private NoScrollListView executorListView;//员工列表
	ExecutorSetAdapter executorAdapter;
	private List<MemberMark> fetchedMembers;
	
	@ViewInject(R.id.ll_select_time)
	private LinearLayout selectTimeLayout;//选定时间
	@ViewInject(R.id.iv_select_time_icon)
	private ImageView selectTimeIcon;// 小箭头
	@ViewInject(R.id.tv_time)
	private TextView timeText;//年
	/**
	 * The year label parsed to an int just before the year picker is opened.
	 */
	private int selectedYear;//选中的年
	/**
	 * Sent as forecastyear with every request; set from the intent extra, the current year, or the
	 * picker result.
	 */
	String year;//选中时间后返回的 年

	@ViewInject(R.id.tv_money_icon)
	private TextView moneyIcon;//人名币图标
	@ViewInject(R.id.et_market_goal)
	private EditText marketGoalEdit;//销售目标金额
	@ViewInject(R.id.tv_team_money_icon)
	private TextView teamMoneyIcon;//人名币图标
	@ViewInject(R.id.et_team_market_goal)
	private EditText teamMarketGoalEdit;//我的团队的销售目标
	private Forecast myTeamForecast;
	private String teamGoalInput;
	/**
	 * Keeps its previous value, starting at 0, when the team goal text fails to parse.
	 */
	private long inputGoal = 0;

	/**
	 * Reset to 0 only when a non-empty member list arrives, so an empty or missing list leaves the
	 * previous total in place.
	 */
	private long subordinateGoalSum = 0;//统计本公司下属的销量和
	
	@ViewInject(R.id.tv_distribute_add_num)
	private TextView distributeAddNumText;//下属销售目标的总金额
	boolean isDistributable = true;
	/**
	 * Shared by both network callbacks and created only once, so its text (loading or sending)
	 * comes from whichever callback starts first.
	 */
	private Dialog progressDialog;
	String lastFlag = "0";
	String currentUserId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_executor_set);
		context = this;
		// Injection must run before initView, because initView uses the injected views.
		ViewUtils.inject(this);
		initView();
		loadData();
	}

	//初始化界面
	private void initView() {
		// These lists must exist before loadData builds the adapter over memberMarks.
		subordinateIds = new ArrayList<String>();
		memberMarks = new ArrayList<MemberMark>();
		fetchedMembers = new ArrayList<MemberMark>();
		QkyCommonUtils.setTextChangeMoneyLinster(marketGoalEdit, moneyIcon, context);//销售目标金额
		QkyCommonUtils.setTextChangeMoneyLinster(teamMarketGoalEdit, teamMoneyIcon, context);//我的团队销售目标
		
		//设置选定时间，当前年
		Intent intent = getIntent();
		// A year passed in by the caller is fixed: the picker row is disabled and its arrow
		// hidden. If the extra is absent, year stays null and the next check falls back.
		if (null != intent) {
			year = intent.getStringExtra("year");
			timeText.setText(year);
			selectTimeLayout.setEnabled(false);
			selectTimeIcon.setVisibility(View.GONE);
		} 
		
		//当前年
		if (TextUtils.isEmpty(year)) {
			initialize();
			selectTimeLayout.setEnabled(true);
			selectTimeIcon.setVisibility(View.VISIBLE);
		}
		// Both goal fields only display server values on this screen.
		marketGoalEdit.setEnabled(false);//本公司销售目标不可编辑
		teamMarketGoalEdit.setEnabled(false);//我的团队销售目标不可编辑
	}
	
	//初始化当前年
	private void initialize() {
		int nowYear = DateUtils.getYear();
		timeText.setText(nowYear + "");
		year = nowYear+"";
	}
	
	//加载本公司成员数据
	private void loadData(){
		// The request is asynchronous; the adapter is attached right after it, over the same
		// memberMarks list that the callback fills.
		loadSubordinateForecasts();
		executorAdapter = new ExecutorSetAdapter(context, R.layout.item_executor_set_market_goal_subordinates, memberMarks);
		executorListView.setAdapter(executorAdapter);
		executorListView.setOnItemClickListener(new ExecutorMemberItemClickListener(ExecutorSetActivity.this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so the first display sends two requests. Android
		// delivers onActivityResult before onResume, so coming back from the picker reloads with
		// the newly chosen year.
		loadSubordinateForecasts();
		lastFlag = "0";
	}
	
	/**
	 * 加载子级目标数据
	 */
	private void loadSubordinateForecasts() {
		// Falls back to the identity list stored in the local database when none is held in
		// memory.
		if(qkyApplication.identityList == null){
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		// listuserid is added only when an identity is available.
		if (qkyApplication.identityList!=null && qkyApplication.identityList.getIdentity()!=null) {
			abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity()
					.getSysid());
		}
		abRequestParams.put("forecastyear", year);
		Log.i("我和我的下属的列表   ", abRequestParams.getParamString());
		qkyApplication.httpConfig.qkyGetMySubordinatesForecast(abRequestParams,new SubordinateForecastCallback(context));
	}
	
	/**
	 * 
	 * 类名：SubordinateForecastCallback
	 * <p>类型：网络回调
	 * <p>备注：请求自己和自己的团队销售目标设置数据列表
	 */
	private class SubordinateForecastCallback extends NetworkErrorListener{
		public SubordinateForecastCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onStart() {
			// Reuses the single dialog and shows it only if it is not already showing.
			if (progressDialog == null)
			{
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			}else if (!progressDialog.isShowing()){
				progressDialog.show();
			}
		};
		
		@Override
		public void onFinish() {
			// Any exception thrown while dismissing is ignored.
			try {
				if (progressDialog != null ) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject result = JSON.parseObject(content);
			
			// Code "1" means success; any other code shows the server's msg as a toast and changes
			// nothing.
			if ("1".equals(result.getString("code"))) {
				String companyGoal = result.getString("companyGoal");//本公司销售目标金额
				marketGoalEdit.setText(companyGoal);
				// Puts the cursor at the end of the goal text.
				marketGoalEdit.setSelection(marketGoalEdit.getText().length());
				//刷新列表
				JSONArray jsonArray = result.getJSONArray("list");//本公司销售目标员工列表
				// A missing or empty list leaves the previous members, ids and sum unchanged.
				if (null != jsonArray) {
					fetchedMembers = JSON.parseArray(jsonArray.toString(), MemberMark.class);
					if (null != fetchedMembers) {
						if (fetchedMembers != null && fetchedMembers.size() > 0) {
							memberMarks.clear();
							memberMarks.addAll(fetchedMembers);
							executorAdapter.notifyDataSetInvalidated();
							if (null != subordinateIds && subordinateIds.size() > 0) {
								subordinateIds.clear();
							}
							subordinateGoalSum = 0;
							for (int i=0;i<memberMarks.size();i++) {
								// Each member's id is collected even when its forecast cannot be
								// added to the sum.
								subordinateIds.add(memberMarks.get(i).getSysid());
								try {
									// Adds each member's yearly forecast to the total. A member
									// whose forecast or value is missing or not a number throws,
									// is skipped and adds nothing: "1000", "abc", "500" sum to
									// 1500. The label is set again after the loop, so if every
									// member fails it shows the reset total.
									subordinateGoalSum = subordinateGoalSum + Long.parseLong(memberMarks.get(i).getForecast().getYear());
									distributeAddNumText.setText(subordinateGoalSum + "");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							distributeAddNumText.setText(subordinateGoalSum + "");
						}
					}
				}
				//我的团队销售目标
				JSONObject myObject = result.getJSONObject("myTeamGoal");
				// The team goal is updated only when myTeamGoal is present in the response.
				if (null != myObject) {
					myTeamForecast = JSON.parseObject(myObject.toString(), Forecast.class);
					if (null != myTeamForecast) {
						teamMarketGoalEdit.setText(myTeamForecast.getYear());
					}
				}
			} else {
				AbToastUtil.showToast(context, result.getString("msg"));
			}
		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = "+statusCode);
		}
	}
	
	@OnClick(R.id.ll_back)
	private void clickBack(View v) {
		finish();
	}
	
	@OnClick(R.id.tv_save)
	private void clickSave(View v) {
		teamGoalInput = teamMarketGoalEdit.getText().toString();
		// Example: a team goal of 5000 with a subordinate sum of 4000 opens the warning, while a
		// sum of 5000 or 6000 closes the screen. Empty or non-numeric text leaves inputGoal at its
		// earlier value.
		try {
			inputGoal = Long.parseLong(teamGoalInput);
		} catch (Exception e) {
		}
		if (subordinateGoalSum < inputGoal) {
			showTeamGoalWarning();
		} else {
			finish();
		}
	}

	@SuppressLint("InflateParams") 
	private void showTeamGoalWarning() {
		// The dialog's two buttons are handed to listener classes together with this activity and
		// the dialog, so those listeners can close the dialog or the screen.
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.dialog_custom_alert, null);
		TextView modeTitle = (TextView)layout.findViewById(R.id.tv_dialog_title);
		ImageView imageView = (ImageView)layout.findViewById(R.id.title_image);
		TextView modeMessage = (TextView)layout.findViewById(R.id.tv_message_detail);
		TextView cancelText = (TextView)layout.findViewById(R.id.tv_submit_cancel);
		TextView submitText = (TextView)layout.findViewById(R.id.tv_submit_ok);
		modeTitle.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);
		modeTitle.setText(R.string.sorry);
		modeMessage.setText(R.string.market_hint_team_message);
		cancelText.setText(R.string.also_make_sure);
		submitText.setText(R.string.back_notify);
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		cancelText.setOnClickListener(new ExecutorSetFinishClickListener(ExecutorSetActivity.this, dialog));
		submitText.setOnClickListener(new ExecutorSetDismissClickListener(ExecutorSetActivity.this, dialog));
	}
	
	@OnClick(R.id.ll_select_time)
	private void clickSelectYear(View v) {
		// A label that is not a number opens the picker without a year extra. Request code 1 is
		// matched in onActivityResult.
		String years = timeText.getText().toString().trim();
		Intent intent = new Intent(context, MarketSelectYearActivity.class);
		if (!TextUtils.isEmpty(years)) {
			try {
				selectedYear = Integer.parseInt(years);
				intent.putExtra("year", selectedYear);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		startActivityForResult(intent, 1);
	}
	
	@OnClick(R.id.ll_shorcut_distribute)
	private void clickShortcutDistribute(View v) {
		showDistributeDialog();
	}

	@SuppressLint("InflateParams") 
	private void showDistributeDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.dialog_market_person, null);
		LinearLayout includeMineLayout = (LinearLayout) layout.findViewById(R.id.ll_include_mine);
		ImageView includeMineToggle = (ImageView) layout.findViewById(R.id.iv_include_mine);
		TextView includeMineText = (TextView) layout.findViewById(R.id.tv_include_mine);
		LinearLayout proportionDistribute = (LinearLayout) layout.findViewById(R.id.ll_proportion_distribute);
		ImageView proportionToggle = (ImageView) layout.findViewById(R.id.iv_proportion_distribute);
		LinearLayout averageitemShortcut = (LinearLayout) layout.findViewById(R.id.ll_average_distribute);
		ImageView averageToggle = (ImageView) layout.findViewById(R.id.iv_average_distribute);
		TextView makeSure = (TextView) layout.findViewById(R.id.make_sure);
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		
		includeMineLayout.setOnClickListener(new IncludeMineToggleListener(ExecutorSetActivity.this, includeMineToggle, includeMineText));
		proportionDistribute.setOnClickListener(new ModeToggleListener(ExecutorSetActivity.this, proportionToggle, averageToggle));
		averageitemShortcut.setOnClickListener(new ModeReverseToggleListener(ExecutorSetActivity.this, proportionToggle, averageToggle));
		makeSure.setOnClickListener(new ShortcutDistributeClickListener(ExecutorSetActivity.this, dialog));
		cancel.setOnClickListener(new ExecutorDialogDismissListener(ExecutorSetActivity.this, dialog));
		
	}
	
	/**
	 * 
	 * 类名：AverageDistributeCallback
	 * <p>类型：网络回调
	 * <p>备注：一键分配数据列表
	 */
	class AverageDistributeCallback extends NetworkErrorListener{
		public AverageDistributeCallback(Context context) {
			super(context);
		}
		@Override
		public void onStart() {
			if (progressDialog == null)
			{
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
				progressDialog.show();
			}else if (!progressDialog.isShowing()){
				progressDialog.show();
			}
		};
		
		@Override
		public void onFinish() {
			try {
				if (progressDialog != null ) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			// Logs the activity's current request parameters.
			LogUtils.i("market_goal","一键均分 = " + abRequestParams.getParamString());
			JSONObject result = JSON.parseObject(content);
			if (null != result) {
				if ("0".equals(result.getString("code"))) {
					AbToastUtil.showToast(context, result.getString("msg"));
				} else if ("1".equals(result.getString("code"))) {
					loadSubordinateForecasts();
					Intent i = new Intent("com.nortatec.MARKET_GOAL");
					sendBroadcast(i);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			super.onFailure(statusCode, content, error);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, requestCode, data);
		// Request code 1 is the year picker. The year is read from its "time" string extra, only
		// when the result is RESULT_OK and data is present.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK && null != data) {
				year = data.getStringExtra("time");
				timeText.setText(year);
			}
			break;

		default:
			break;
		}
	}
	
}
