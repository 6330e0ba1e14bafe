/*
 * Edits one person's yearly sales goal and its four quarterly amounts, then posts them to the
 * server. onCreate reads the year, name, subject ID and an optional Forecast from the intent,
 * fills the inputs from that Forecast, and puts the user's identity into a shared request
 * parameter set. The click handlers for sum, even split and save all call readQuarterInputs and
 * then parseAmounts, which fill the shared text and amount fields that the handlers read. Save
 * posts only when the goal equals the quarter total, and GoalSaveCallback either closes the screen
 * or swaps in an existing record's ID and asks the user how to proceed.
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
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.market.Forecast;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;

/**
 * 个人销售目标
 */
public class PersonalMarketGoalActivity extends BaseActivity{
	private Context context;
	/**
	 * Created on the first save's onStart and reused by later saves, so only one progress dialog
	 * ever exists.
	 */
	private Dialog progressDialog;
	/**
	 * One instance for the activity's lifetime: identity keys are put once in loadIdentityParams,
	 * and each save overwrites its own keys in the same object.
	 */
	private AbRequestParams requestParams;
	private String forecastId = "0";//营销任务ID，新建时传“0”
	
	/**
	 * Filled by parseAmounts; goalAmount is also overwritten by the quarter sum and used as a
	 * running remainder during the even split.
	 */
	private long goalAmount, firstQuarterAmount, secondQuarterAmount, thirdlyQuarterAmount, fourthlyQuarterAmount;
	/**
	 * True means the quarter's input is editable and takes a share in the even split; locked
	 * quarters keep their amount.
	 */
	private boolean firstUnlocked = true, secondUnlocked = true, thirdlyUnlocked = true, fourthlyUnlocked = true;//各季度解锁状态
	@ViewInject(R.id.tv_market_goal) private TextView yearGoalLabel;//年度营销目标按年度生成标签
	@ViewInject(R.id.tv_money_icon) private TextView moneyIcon;
	@ViewInject(R.id.tv_first_icon) private TextView firstIcon;
	@ViewInject(R.id.tv_second_icon) private TextView secondIcon;
	@ViewInject(R.id.tv_thirdly_icon) private TextView thirdlyIcon;
	@ViewInject(R.id.tv_fourthly_icon) private TextView fourthlyIcon;
	@ViewInject(R.id.iv_first_lock) private ImageView firstLockIcon;
	@ViewInject(R.id.iv_second_lock) private ImageView secondLockIcon;
	@ViewInject(R.id.iv_thirdly_lock) private ImageView thirdlyLockIcon;
	@ViewInject(R.id.iv_fourthly_lock) private ImageView fourthlyLockIcon;
	@ViewInject(R.id.title_name) private TextView titleName;//标题
	@ViewInject(R.id.et_market_goal) private EditText marketGoalInput;//年度营销目标编辑
	@ViewInject(R.id.et_first_quarter) private EditText firstQuarterInput;//第一季度编辑
	@ViewInject(R.id.et_second_quarter) private EditText secondQuarterInput;//第二季度编辑
	@ViewInject(R.id.et_thirdly_quarter) private EditText thirdlyQuarterInput;//第三季度编辑
	@ViewInject(R.id.et_fourthly_quarter) private EditText fourthlyQuarterInput;//第四季度编辑
	private Forecast forecast;//营销任务信息
	/**
	 * Raw input with commas removed; parseAmounts turns an empty text into "0" before parsing it.
	 */
	private String marketGoalText, firstQuarterText = "0", secondQuarterText = "0", thirdlyQuarterText = "0", fourthlyQuarterText = "0";//销售目标、各季度任务输入数字
	private int unlockedCount;//已解锁的季度数目
	/**
	 * Set when any parse throws; fields parsed before the failing one hold new values, the rest
	 * keep their previous values.
	 */
	private boolean amountsParseFailed;//金额解析失败
	
	/**
	 * Compared with currentUserId in saveMarketGoal to choose between the own-goal and
	 * other-person save calls.
	 */
	private String subjectId;//当前被查阅的ID
	private String goalName;//销售目标责任人姓名
	private String forecastYear;//年度编号
	private String currentUserId = null;//当前用户身份ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_market_goal);
		context = PersonalMarketGoalActivity.this;
		// Injection must come before the listeners and initialize, which all use the injected
		// views.
		ViewUtils.inject(PersonalMarketGoalActivity.this);
		// The same helper is attached to all five inputs, each paired with its own icon view.
		QkyCommonUtils.setTextChangeMoneyLinster(marketGoalInput, moneyIcon, context);//输入即时转换千位显示
		QkyCommonUtils.setTextChangeMoneyLinster(firstQuarterInput, firstIcon, context);//输入即时转换千位显示
		QkyCommonUtils.setTextChangeMoneyLinster(secondQuarterInput, secondIcon, context);//输入即时转换千位显示
		QkyCommonUtils.setTextChangeMoneyLinster(thirdlyQuarterInput, thirdlyIcon, context);//输入即时转换千位显示
		QkyCommonUtils.setTextChangeMoneyLinster(fourthlyQuarterInput, fourthlyIcon, context);//输入即时转换千位显示
		requestParams = new AbRequestParams();
		qkyApplication = (QKYApplication) context.getApplicationContext();
		Intent intent = getIntent();
		if(intent != null) {
			forecastYear = intent.getStringExtra("time");
			goalName = intent.getStringExtra("name");
			subjectId = intent.getStringExtra("subid");
			if(intent.getExtras() != null) forecast = (Forecast) intent.getExtras().get("forecast");
		}
		// initialize writes to the injected views; loadIdentityParams needs requestParams, which
		// is created above.
		initialize();
		loadIdentityParams();
	}
	
	/** 进入视图初始化 */
	private void initialize() {
		titleName.setText(goalName + getResources().getString(R.string.crm_personal_market_goal));
		yearGoalLabel.setText(forecastYear + getResources().getString(R.string.year_market_goal));//由年份确定标签文字
		// Without a forecast extra, the inputs keep their layout text and forecastId stays "0".
		if (forecast != null) {//从之前的营销任务继承资料
			if(!TextUtils.isEmpty(forecast.getSysid())) forecastId = forecast.getSysid();
			else forecastId = "0";
			
			if(!TextUtils.isEmpty(forecast.getYear())) {
				marketGoalInput.setText(forecast.getYear());//年度销售目标编辑
				marketGoalInput.setSelection(marketGoalInput.getText().length());//光标移动到文本结尾
			} else marketGoalInput.setText("");
			
			if(!TextUtils.isEmpty(forecast.getOnequarter())) firstQuarterInput.setText(forecast.getOnequarter());//第一季度编辑
			else firstQuarterInput.setText("");
			if(!TextUtils.isEmpty(forecast.getTwoquarter())) secondQuarterInput.setText(forecast.getTwoquarter());//第二季度编辑
			else secondQuarterInput.setText("");
			if(!TextUtils.isEmpty(forecast.getThreequarter())) thirdlyQuarterInput.setText(forecast.getThreequarter());//第三季度编辑
			else thirdlyQuarterInput.setText("");
			if(!TextUtils.isEmpty(forecast.getFourquarter())) fourthlyQuarterInput.setText(forecast.getFourquarter());//第四季度编辑
			else fourthlyQuarterInput.setText("");
		}
	}
	
	/** 返回键 */
	@OnClick(R.id.llyt_back) private void clickBack(View v) {
		finish();
	}
	
	/** 保存修改 */
	@OnClick(R.id.tv_save) private void clickSave(View v) {
		// Example: goal 1,000 with quarters 250 each sums to 1000 and saves; quarters 300, 300,
		// 300 and empty sum to 900 and show the confirm dialog instead. A parse failure also leads
		// to the dialog.
		readQuarterInputs();
		parseAmounts();
		long quarterSum = firstQuarterAmount + secondQuarterAmount + thirdlyQuarterAmount + fourthlyQuarterAmount;
		if(!amountsParseFailed && goalAmount == quarterSum) saveMarketGoal();//总目标与季度合计相同，保存
		else showBackConfirm();//总目标与季度合计不相同，提示
	}
	
	/** 获取季度总计 */
	@OnClick(R.id.flyt_quqrter_add) private void clickQuqrterAdd(View v) {
		readQuarterInputs();
		parseAmounts();
		// Empty quarters count as 0, so 100, 200, empty and 50 write "350" into the goal input.
		goalAmount = firstQuarterAmount + secondQuarterAmount + thirdlyQuarterAmount + fourthlyQuarterAmount;
		marketGoalInput.setText(goalAmount + "");
	}
	
	/** 营销概念说明 */
	@OnClick(R.id.tv_market_help) private void clickMarketHelp(View v) {
		showMarketHelp();
	}
	
	/** 季度平均分布 */
	@OnClick(R.id.iv_shortcut_diatribute) private void clickShortcutDiatribute(View v) {
		// Locked quarters keep their amounts and are subtracted from the goal; the rest is shared
		// among the unlocked quarters.
		unlockedCount = 0;
		readQuarterInputs();
		parseAmounts();
		if(firstUnlocked) unlockedCount++;
		else goalAmount -= firstQuarterAmount;
		if(secondUnlocked) unlockedCount++;
		else goalAmount -= secondQuarterAmount;
		if(thirdlyUnlocked) unlockedCount++;
		else goalAmount -= thirdlyQuarterAmount;
		if(fourthlyUnlocked) unlockedCount++;
		else goalAmount -= fourthlyQuarterAmount;
		// With every quarter locked there is no quarter to receive a share, so no input changes.
		if(unlockedCount == 0) {
			if(firstUnlocked) firstQuarterInput.setText("0");
			if(secondUnlocked) secondQuarterInput.setText("0");
			if(thirdlyUnlocked) thirdlyQuarterInput.setText("0");
			if(fourthlyUnlocked) fourthlyQuarterInput.setText("0");
		} else {
			// Each share divides what is left by the quarters still to fill, so the truncated
			// remainder moves to later quarters. Example: goal 1001 with all four unlocked gives
			// 1001/4=250, 751/3=250, 501/2=250, 251/1=251, which totals 1001. If locked amounts
			// exceed the goal, the remainder and shares go negative.
			if(firstUnlocked) {
				long avg = goalAmount / unlockedCount;
				firstQuarterInput.setText(avg+"");
				goalAmount -= avg;
				unlockedCount--;
			}
			if(secondUnlocked) {
				long avg = goalAmount / unlockedCount;
				secondQuarterInput.setText(avg+"");
				goalAmount -= avg;
				unlockedCount--;
			}
			if(thirdlyUnlocked) {
				long avg = goalAmount / unlockedCount;
				thirdlyQuarterInput.setText(avg+"");
				goalAmount -= avg;
				unlockedCount--;
			}
			if(fourthlyUnlocked) {
				long avg = goalAmount / unlockedCount;
				fourthlyQuarterInput.setText(avg+"");
				goalAmount -= avg;
				unlockedCount--;
			}
		}
	}
	
	/** 各季度锁定切换 */
	@OnClick(R.id.iv_first_lock) private void clickFirstLock(View v) {
		// Locking disables the input and greys its text and icon, and unlocking reverses this. The
		// lock state only changes the even split; sum and save still read locked inputs.
		if(firstUnlocked) {
			firstUnlocked = false;
			firstQuarterInput.setEnabled(false);
			firstLockIcon.setImageResource(R.drawable.lock);
			firstIcon.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
			firstQuarterInput.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
		} else {
			firstUnlocked = true;
			firstQuarterInput.setEnabled(true);
			firstLockIcon.setImageResource(R.drawable.dis_lock);
			firstIcon.setTextColor(getResources().getColor(R.color.text_color_home_black));
			firstQuarterInput.setTextColor(getResources().getColor(R.color.text_color_home_black));
		}
	}
	@OnClick(R.id.iv_second_lock) private void clickSecondLock(View v){
		if(secondUnlocked) {
			secondUnlocked = false;
			secondQuarterInput.setEnabled(false);
			secondLockIcon.setImageResource(R.drawable.lock);
			secondIcon.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
			secondQuarterInput.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
		} else {
			secondUnlocked = true;
			secondQuarterInput.setEnabled(true);
			secondLockIcon.setImageResource(R.drawable.dis_lock);
			secondIcon.setTextColor(getResources().getColor(R.color.text_color_home_black));
			secondQuarterInput.setTextColor(getResources().getColor(R.color.text_color_home_black));
		}
	}
	@OnClick(R.id.iv_thirdly_lock) private void clickThirdlyLock(View v) {
		if(thirdlyUnlocked) {
			thirdlyUnlocked = false;
			thirdlyQuarterInput.setEnabled(false);
			thirdlyLockIcon.setImageResource(R.drawable.lock);
			thirdlyIcon.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
			thirdlyQuarterInput.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
		} else {
			thirdlyUnlocked = true;
			thirdlyQuarterInput.setEnabled(true);
			thirdlyLockIcon.setImageResource(R.drawable.dis_lock);
			thirdlyIcon.setTextColor(getResources().getColor(R.color.text_color_home_black));
			thirdlyQuarterInput.setTextColor(getResources().getColor(R.color.text_color_home_black));
		}
	}
	@OnClick(R.id.iv_fourthly_lock) private void clickfourthly(View v){
		if(fourthlyUnlocked) {
			fourthlyUnlocked = false;
			fourthlyQuarterInput.setEnabled(false);
			fourthlyLockIcon.setImageResource(R.drawable.lock);
			fourthlyIcon.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
			fourthlyQuarterInput.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
		} else {
			fourthlyUnlocked = true;
			fourthlyQuarterInput.setEnabled(true);
			fourthlyLockIcon.setImageResource(R.drawable.dis_lock);
			fourthlyIcon.setTextColor(getResources().getColor(R.color.text_color_home_black));
			fourthlyQuarterInput.setTextColor(getResources().getColor(R.color.text_color_home_black));
		}
	}
	
	/** 读取用户身份信息 */
	private void loadIdentityParams() {
		// The identity list is read from the database once and cached on the application object
		// for later screens.
		if(qkyApplication.identityList == null)
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		if(qkyApplication.identityList != null) {
			if(qkyApplication.identityList.getIdentity() != null){
				// These keys stay in requestParams and are sent with every later save.
				requestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
				currentUserId = qkyApplication.identityList.getIdentity().getSysid();//设置当前用户ID
			}
			if(qkyApplication.identityList.getSocial() != null)
				requestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
	}
	
	/** 保存销售目标 */
	final void saveMarketGoal() {
		// The inputs are read again here, so the texts sent are the stripped input rather than the
		// "0" substitutes that parseAmounts set for empty fields.
		readQuarterInputs();
		// "0" asks for a new record; after a code "2" reply it holds the existing record's ID.
		requestParams.put("forecastid", forecastId);
		requestParams.put("forecastyear", forecastYear);
		requestParams.put("year", marketGoalText);
		requestParams.put("onequarter", firstQuarterText);
		requestParams.put("twoquarter", secondQuarterText);
		requestParams.put("threequarter", thirdlyQuarterText);
		requestParams.put("fourquarter", fourthlyQuarterText);
		requestParams.put("comefrom", "1");//1 单个人
		// Viewing one's own goal uses the own-goal call; otherwise the subject's ID goes in "ids"
		// for the personal call.
		if(currentUserId.equals(subjectId)) {//查看本人销售目标
			qkyApplication.httpConfig.qkySaveMineMarketGoal(requestParams, new GoalSaveCallback(context));
		} else {//查看别人销售目标
			requestParams.put("ids", subjectId);
			qkyApplication.httpConfig.qkySavePersonalMarketGoal(requestParams, new GoalSaveCallback(context));
		}
		Log.i("个人销售目标",requestParams.getParamString());
	}
	
	private class GoalSaveCallback extends NetworkErrorListener
	{

		public GoalSaveCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			// The dialog is created lazily and shown again if a previous save dismissed it.
			if(progressDialog == null)
			{
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
				progressDialog.show();
			} else if(!progressDialog.isShowing())
				progressDialog.show();
		}

		@Override
		public void onFinish() {
			// Exceptions from dismiss are ignored so onFinish cannot throw.
			try {
				if (progressDialog != null)
					progressDialog.dismiss();
			} catch (Exception e) {

			}
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// The base listener's failure handling runs first; the status code is then logged.
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			// The reply is read as JSON with a string "code" field that picks one of three
			// outcomes.
			JSONObject jsonObject = JSON.parseObject(content);
			if("1".equals(jsonObject.getString("code"))) {
				// After success, the screen closes and a broadcast with this action tells the goal
				// list to reload.
				finish();
				Intent returnIntent = new Intent("com.nortatec.MARKET_GOAL");
				sendBroadcast(returnIntent);//销售目标列表刷新广播
			} else {
				if("2".equals(jsonObject.getString("code"))) {//该层级已存在记录
					JSONObject objectJson = jsonObject.getJSONObject("goal");
					if(objectJson != null) {
						// The returned goal replaces the forecast field, and its ID is used by the
						// next saveMarketGoal so that save targets the existing record.
						forecast = JSON.parseObject(objectJson.toString(), Forecast.class);
						if(forecast != null){
							forecastId = forecast.getSysid();//存在相同层级的，把当前记录ID赋给新建的记录
							showHintDialog();//提示用新建替代修改还是继续当前修改
						}
					}
				} else AbToastUtil.showToast(context, jsonObject.getString("msg"));//提示错误信息
			}
			AbLogUtil.i(context, jsonObject.toString());
		}
	}
	
	/** 读取季度销售目标输入内容 */
	private void readQuarterInputs() {
		// Inputs display thousands separators, so commas are removed: "1,234,500" becomes
		// "1234500". parseAmounts depends on this running first.
		marketGoalText = marketGoalInput.getText().toString().trim().replaceAll(",", "");
		firstQuarterText = firstQuarterInput.getText().toString().trim().replaceAll(",", "");
		secondQuarterText = secondQuarterInput.getText().toString().trim().replaceAll(",", "");
		thirdlyQuarterText = thirdlyQuarterInput.getText().toString().trim().replaceAll(",", "");
		fourthlyQuarterText = fourthlyQuarterInput.getText().toString().trim().replaceAll(",", "");
	}
	
	/** 字符数字转换为长整型 */
	private void parseAmounts() {
		// The flag is reset on every call, so it only reflects the latest parse.
		amountsParseFailed = false;
		try {
			// Empty input counts as zero. Long.parseLong throws on text such as "12.5" or numbers
			// above 9223372036854775807, which sends control to the catch block and skips the
			// remaining fields.
			if(!TextUtils.isEmpty(marketGoalText)) goalAmount = Long.parseLong(marketGoalText);
			else {
				marketGoalText = "0";
				goalAmount = Long.parseLong(marketGoalText);
			}
			if(!TextUtils.isEmpty(firstQuarterText)) firstQuarterAmount = Long.parseLong(firstQuarterText);
			else {
				firstQuarterText = "0";
				firstQuarterAmount = Long.parseLong(firstQuarterText);
			}
			if(!TextUtils.isEmpty(secondQuarterText)) secondQuarterAmount = Long.parseLong(secondQuarterText);
			else {
				secondQuarterText = "0";
				secondQuarterAmount = Long.parseLong(secondQuarterText);
			}
			if(!TextUtils.isEmpty(thirdlyQuarterText)) thirdlyQuarterAmount = Long.parseLong(thirdlyQuarterText);
			else {
				thirdlyQuarterText = "0";
				thirdlyQuarterAmount = Long.parseLong(thirdlyQuarterText);
			}
			if(!TextUtils.isEmpty(fourthlyQuarterText)) fourthlyQuarterAmount = Long.parseLong(fourthlyQuarterText);
			else {
				fourthlyQuarterText = "0";
				fourthlyQuarterAmount = Long.parseLong(fourthlyQuarterText);
			}
		}
		catch(Exception e) {
			amountsParseFailed = true;
			e.printStackTrace();
		}
	}
	
	/** 营销概念提示框 */
	@SuppressLint("InflateParams")
	private void showMarketHelp() {
		// Inflated with no parent because the view becomes the dialog window's content.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_market_heip, null);
		LinearLayout ll_help = (LinearLayout)layout.findViewById(R.id.ll_market_dialog);//获取布局
		
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before its window content is set, so the window exists when
		// setContentView runs.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(layout);
		// Tapping the help layout calls a listener that receives this dialog.
		ll_help.setOnClickListener(new PersonalGoalCancelListener(this, dialog));
	}
	
	/** 退回确认提示框 */
	@SuppressLint("InflateParams")
	private void showBackConfirm () {
		// Reuses the shared alert layout, with its title and icon made visible for this message.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
		TextView dialogTitleText = (TextView) layout.findViewById(R.id.tv_dialog_title);//获取标题文本
		ImageView titleImage = (ImageView) layout.findViewById(R.id.title_image);//获取图片标题
		TextView detailTextView = (TextView) layout.findViewById(R.id.tv_message_detail);//获取提示内容
		TextView cancelTextView = (TextView) layout.findViewById(R.id.tv_submit_cancel);//左侧按钮
		TextView okTextView = (TextView) layout.findViewById(R.id.tv_submit_ok);//右侧按钮
		
		dialogTitleText.setVisibility(View.VISIBLE);//显示标题文本
		titleImage.setVisibility(View.VISIBLE);//显示标题图标
		dialogTitleText.setText(R.string.sorry);//标题文本
		detailTextView.setText(R.string.market_hint_message);//详细提示内容
		cancelTextView.setText(R.string.back_notify);//左侧按钮文本
		okTextView.setText(R.string.cancel);//右侧按钮文本
		
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(layout);
		// Each button gets a listener built with this dialog, so that listener can act on it.
		cancelTextView.setOnClickListener(new PersonalGoalDismissListener(this, dialog));
		okTextView.setOnClickListener(new PersonalGoalCloseListener(this, dialog));
	}
	
	/** 存在相同层级记录时显示确定框 */
	@SuppressLint("InflateParams")
	private void showHintDialog() {
		// Uses the same alert layout as the mismatch dialog but leaves its title hidden.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
		TextView detailTextView = (TextView) layout.findViewById(R.id.tv_message_detail);//获取提示内容
		TextView confirmTextView = (TextView) layout.findViewById(R.id.tv_submit_cancel);//继续编辑
		TextView newTextView = (TextView) layout.findViewById(R.id.tv_submit_ok);//重新新建
		
		detailTextView.setText(R.string.hint_message);//详细提示内容
		confirmTextView.setText(R.string.ok);//继续编辑文本
		newTextView.setText(R.string.cancel);//重新新建文本
		
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(layout);
		// The left button gets the confirm listener and the right button the dismiss listener,
		// each given this dialog.
		confirmTextView.setOnClickListener(new PersonalGoalConfirmListener(this, dialog));
		newTextView.setOnClickListener(new PersonalGoalDialogDismissListener(this, dialog));
	}
}
