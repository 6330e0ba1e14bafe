/*
 * Shows one repayment plan (a calendar entry of request type "4"), lets the user switch its
 * reminder on or off, and opens a title-bar menu for plan actions. onCreate reads the intent
 * extras. For a freshly created plan it binds the passed CalendarRemark locally; otherwise it
 * builds request parameters from the cached identity, binds any passed remark, then fetches the
 * plan, whose handler binds it again. A reminder toggle either broadcasts the changed remark
 * (create mode) or posts an add-or-update request whose handler rebinds and broadcasts a list
 * refresh. remark, alertType, noticeIndex, noticeOn and the inherited abRequestParams are shared
 * across these paths.
 */
package com.nortatec.app.modules.newcrm.returnplan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;
import com.nortatec.core.utils.NortatecDateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明：回款计划详情和修改
 */
public class ReturnPlanDetailActivity extends BaseActivity {
	
	/**
	 * The activity itself, kept so the inner handlers, dialogs and toasts have a Context.
	 */
	Context context;
	
	/** 点击标题栏右方弹出的内容  */
	private PopupWindow popupWindow;
	
	/** 标题栏的添加布局 */
	@ViewInject(R.id.ll_title_right)
	private LinearLayout titleRightLayout;
	
	/** 标题栏布局 */
	@ViewInject(R.id.ll_title)
	private LinearLayout titleLayout;
	
	/** 跳转时的参数 */
	CalendarRemark remark;
	
	/**
	 * Menu labels rebuilt on every title-bar click; the same list object is cleared and refilled
	 * rather than replaced.
	 */
	private List<String> menuItems;
	RightPopwindowAdapter popAdapter;//点击标题栏右方弹出的内容适配器

	/**
	 * Keys are the array positions as strings ("0", "1", ...), so an alerttype such as "2" maps to
	 * the third notice_time entry.
	 */
	private HashMap<String, String> noticeTimeMap; // 提醒时间展示
	/**
	 * Maps each menu label to an integer code from 0 to 3.
	 */
	HashMap<String, Integer> menuActions;
	
	private boolean noticeOn = false;// 用来判断关不关注客户提醒
	private String alertType="-1";// 是否提醒:-1不提醒，其它为提醒
	
	/** 客户名 */
	@ViewInject(R.id.tv_customer_name)
	private TextView tvCustomerName;
	
	/** 回款计划主题 */
	@ViewInject(R.id.et_returnplan_theme)
	private TextView themeView;
	
	/** 回款金额 */
	@ViewInject(R.id.et_returnplan_money)
	private TextView moneyView;
	
	/** 提醒开关 */
	@ViewInject(R.id.iv_is_notice)
	private ImageView noticeIcon;
	
	/** 提醒日期布局 */
	@ViewInject(R.id.ll_returnplan_notice_date)
	private LinearLayout noticeDateLayout;
	
	/** 提醒日期标题 */
	@ViewInject(R.id.tv_returnplan_notice_date)
	private TextView noticeDateLabel;
	
	/** 提醒日期值 */
	@ViewInject(R.id.et_returnplan_notice_date)
	private TextView noticeDateView;
	
	/** 计划日期标题 */
	@ViewInject(R.id.tv_returnplan_date)
	private TextView dateLabel;
	
	/** 计划日期值 */
	@ViewInject(R.id.et_returnplan_date)
	private TextView dateView;
	
	/** 内容 */
	@ViewInject(R.id.et_returnplan_remark)
	private TextView remarkView;

	/**
	 * Agreement name label, filled from the agreement extra, the agreementname extra or the
	 * remark.
	 */
	@ViewInject(R.id.tv_agreement_name)
	private TextView tvAgreementName;
	
	String customerName;
	String agreementName;
	
	/**
	 * Agreement passed in the intent; when present, its customer and sysid are sent with reminder
	 * updates instead of the remark's.
	 */
	CrmAgreement agreement;
	
	private String returnPlanId;		//回款计划的id
	private String identityId;      	//当前用户的id
	private Dialog progressDialog;
	
	boolean fromCreate = false;		//是否是在刚刚创建回款计划之后
	int position = -1;				//计划在列表中的位置
	boolean fromCalendar = true;     	//是否从日程管理跳转过来的
	private boolean authorized = true; //该用户是否有操作该回款计划的权限
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_money_detail);
		// Injection must run before any bound view is touched, including the views bindRemark
		// writes below.
		ViewUtils.inject(this);
		context = this;
		initMaps();
		
		Intent intent= this.getIntent();
		if (intent!=null) {
			authorized = intent.getBooleanExtra("isauth", true);
			returnPlanId = intent.getStringExtra("returnplanid");
			fromCalendar = intent.getBooleanExtra("isFromCalendarList", true);
			fromCreate = intent.getBooleanExtra("isFromCreate", false);
			position = intent.getIntExtra("position", -1);
			customerName = intent.getStringExtra("customername");
			agreementName = intent.getStringExtra("agreementname");
			// getExtras() can be null even when the intent exists, so the Serializable extras are
			// read only inside this check.
			if (intent.getExtras()!=null) {
				remark = (CalendarRemark) intent.getExtras().get("moneyplan");
				agreement = (CrmAgreement) intent.getExtras().get("agreement");
				if (agreement!=null) {
					// The agreement's theme overrides any agreementname string extra.
					agreementName = agreement.getTheme();
				}
			}
		}
		// identityId is set only by prepareRequestParams, which must run before bindRemark so the
		// owner check there can compare against it; in create mode that check cannot pass, so the
		// menu is shown explicitly.
		if(fromCreate){
			bindRemark();
			titleRightLayout.setVisibility(View.VISIBLE);
		}else{
			prepareRequestParams();
			bindRemark();
			loadBackMoneyDetail();
		}
	}
	
	/** 初始化菜单项和提醒时间的映射 */
	private void initMaps(){
		menuActions = new HashMap<String, Integer>();
		menuActions.put(getResources().getString(R.string.edit_detail), 0);
		menuActions.put(getResources().getString(R.string.delete_plan), 1);
		menuActions.put(getResources().getString(R.string.chance_see_customer), 2);
		menuActions.put(getResources().getString(R.string.chance_see_agreement), 3);
		
		/**------------提醒时间----------*/
		String[] times = getResources().getStringArray(R.array.notice_time);
		noticeTimeMap = new HashMap<String, String>();
		int size = times.length;
		for(int i = 0;i<size;i++){
			noticeTimeMap.put(i + "", times[i]);
		}
	}
	
	/** 预备请求参数 */
	private void prepareRequestParams(){
		// The identity list is loaded from the database once and cached on the application; listid
		// and listuserid are added only when their parts exist.
		if (qkyApplication.identityList==null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList!=null) {
			if (qkyApplication.identityList.getSocial()!=null) {
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
			if (qkyApplication.identityList.getIdentity()!=null) {
				identityId = qkyApplication.identityList.getIdentity().getSysid();
				abRequestParams.put("listuserid", identityId);
			}
		}
		if (remark!=null) {
			// A passed remark's sysid takes precedence over the returnplanid extra.
			returnPlanId = remark.getSysid();
		}
		if (!TextUtils.isEmpty(returnPlanId)) {
			abRequestParams.put("dutyid", returnPlanId);
		} else {
			finish(); //如果没有接收到回款计划的id，则取消这个页面
		}
		
	}
	
	@OnClick(R.id.ll_left)
	private void clickBack(View view){
		finish();
	}
	
	/** 选择提醒机制 */
	@OnClick(R.id.iv_is_notice)
	private void clickIsNotice(View view){
		// In create mode the change stays local: the remark is updated and broadcast with its list
		// position so the list can replace that item, and no request is sent.
		if(fromCreate){//新建的时候
			if(noticeOn){//开着则关闭
				noticeIcon.setImageResource(R.drawable.help_close);
				alertType="-1";
				noticeDateLabel.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
				noticeDateView.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
				noticeDateLayout.setBackgroundResource(R.drawable.globe_bg);
				noticeDateView.setText("");
				noticeDateLabel.setVisibility(View.VISIBLE);
			}else{
				noticeIcon.setImageResource(R.drawable.help_open);
				// bindRemark sets noticeIndex to -1 when the plan had no reminder, so switching on
				// then falls back to the first notice option, "0".
				if (noticeIndex<0) 
					noticeIndex=0;
				alertType=noticeIndex+"";
				noticeDateLabel.setTextColor(getResources().getColor(R.color.text_color_company_gray));
				noticeDateView.setTextColor(getResources().getColor(R.color.text_color_home_black));
				noticeDateLayout.setBackgroundResource(com.nortatec.R.drawable.bg_white_to_global);
				// The label is filled only when alertType has an entry in noticeTimeMap, that is,
				// when it is a position of the notice_time array.
				if (!TextUtils.isEmpty(noticeTimeMap.get(alertType))) {
					noticeDateView.setText(noticeTimeMap.get(alertType));
					noticeDateLabel.setVisibility(View.VISIBLE);
				}
			}
			noticeOn=!noticeOn;
			// Relies on a remark having been passed with the intent in create mode.
			remark.setAlerttype(alertType);
			Intent intent=new Intent("com.nortatec.EDIT_PLAN");
			intent.putExtra("moneyplan", remark);
			intent.putExtra("intent_edit_plan", true);
			intent.putExtra("position", position);
			sendBroadcast(intent);
		}else{
			// Outside create mode the icon and colours are not changed here; they follow from
			// bindRemark once CalendarUpdateHandler receives the saved plan.
			if(noticeOn){
				alertType="-1";
				noticeDateView.setText("");
				noticeDateLabel.setVisibility(View.VISIBLE);
			}else{
				if (noticeIndex<0) 
					noticeIndex=0;
				alertType=noticeIndex+"";
			}
			noticeOn=!noticeOn;
			
			// The plan's current title, description, amount (extradata) and start time are copied
			// in so the update request carries them along with the new reminder.
			if (remark!=null) {
				abRequestParams.put("dutyid", remark.getSysid());
				abRequestParams.put("dutydesc", remark.getDutydesc());
				abRequestParams.put("duty_title", remark.getDuty_title());
				abRequestParams.put("extradata", remark.getExtradata());
				if (!TextUtils.isEmpty(remark.getStarttime())) {
					abRequestParams.put("starttime", remark.getStarttime());
				}
			}
			// These four values are the same for every toggle request sent from this screen.
			abRequestParams.put("repeat", "0");
			abRequestParams.put("alerttype", alertType);
			abRequestParams.put("type", "4");
			abRequestParams.put("comfrom", "1");
			// Customer and type ids come from the agreement if one was passed, else from the
			// remark; if neither has them, a toast is shown and no request is made.
			if (agreement!=null) {
				abRequestParams.put("customerid", agreement.getCustomerid());
				abRequestParams.put("typeid", agreement.getSysid());
				qkyApplication.httpConfig.qkyAddorUpdateCalendar(abRequestParams, new CalendarUpdateHandler(context));
			}	else if (remark!=null && !TextUtils.isEmpty(remark.getCustomerid()) && !TextUtils.isEmpty(remark.getTypeid())) {
				abRequestParams.put("customerid", remark.getCustomerid());
				abRequestParams.put("typeid", remark.getTypeid());
				qkyApplication.httpConfig.qkyAddorUpdateCalendar(abRequestParams, new CalendarUpdateHandler(context));
			} else {
				AbToastUtil.showToast(context, R.string.data_error);
			}
		}
		
	}
	
	/** 点击跳转到回款计划编辑页面或者删除 */
	@OnClick(R.id.ll_title_right)
	private void clickTitleRight(View view){
		// Menu order is edit, view customer, optionally view agreement, then delete; the agreement
		// entry appears only when opened from the calendar and the remark has a typeid.
		if(menuItems == null)
			menuItems = new ArrayList<String>();
		else
			menuItems.clear();
		menuItems.add(getResources().getString(R.string.edit_detail));
		menuItems.add(getResources().getString(R.string.chance_see_customer));
		if (fromCalendar && remark!=null && !TextUtils.isEmpty(remark.getTypeid())) {
			menuItems.add(getResources().getString(R.string.chance_see_agreement));
		}
		menuItems.add(getResources().getString(R.string.delete_plan));
		
		View view_pop = View.inflate(context, R.layout.popwindow_title_right, null);
		ListView popList = (ListView)view_pop.findViewById(R.id.list);
		
		// The adapter is created once with the reused menuItems list; the invalidate call below
		// makes it redraw after the list is refilled.
		if (popAdapter==null) 
			popAdapter = new RightPopwindowAdapter(context, R.layout.item_title_popwindow, menuItems);
		
		popList.setAdapter(popAdapter);
		popAdapter.notifyDataSetInvalidated();
		popList.setOnItemClickListener(new ReturnPlanDetailItemClickListener(this));
		AbViewUtil.measureView(view_pop);
		// The popup is the measured content width plus 40dp of padding.
		int width = view_pop.getMeasuredWidth()+DensityUtils.dip2px(context, 40);
		popupWindow = new PopupWindow(view_pop,
				width, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Offsets the popup so its right edge sits 10px inside the title bar's right edge, e.g.
		// title width 1080 and popup width 400 give xx = 670; the -12dp y offset pulls it up over
		// the bar's bottom.
		int xx = titleLayout.getMeasuredWidth()-width-10;
		popupWindow.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.translucent));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(titleLayout, xx, -DensityUtils.dip2px(context, 12));
		
	}
	
	@OnClick(R.id.back)
	private void clickback(View view){
		finish();
	}
	
	/** 关闭标题栏右方弹出的菜单 */
	protected void initialize() {
		// Dismisses the popup and drops the reference so the next click builds a fresh one.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	    // Only request code 0 with RESULT_OK and a "moneyplan" extra replaces the remark; other
	    // results are ignored.
	    switch (requestCode) {
			case 0:
			if (resultCode == Activity.RESULT_OK) {
				if (data!=null && data.getExtras()!=null) {
					CalendarRemark r = (CalendarRemark) data.getExtras().get("moneyplan");
					if (r!=null) {
						remark = r;
						bindRemark();
					}
				}
			}
	    }
	}
	
	/** 把remark的数据绑定到界面上 */
	private void bindRemark(){
		if (remark!=null) {
			// The action menu is shown only when the plan's ids equals the current user's sysid.
			if (remark.getIds()!=null && remark.getIds().equals(identityId)) {
				titleRightLayout.setVisibility(View.VISIBLE);
			}
			// Names from the remark replace the intent values only when non-empty, so names passed
			// by the caller survive a sparse remark.
			if (!TextUtils.isEmpty(remark.getCustomername())) {
				customerName = remark.getCustomername();
			}
			if (!TextUtils.isEmpty(remark.getAgreementname())) {
				agreementName = remark.getAgreementname();
			}
			if (!TextUtils.isEmpty(customerName)) {
				tvCustomerName.setText(customerName);
			}
			if (!TextUtils.isEmpty(agreementName)) {
				tvAgreementName.setText(agreementName);
			}
			String duty_title = remark.getDuty_title();
			if (!TextUtils.isEmpty(duty_title)) {
				themeView.setText(duty_title);
			} else {
				themeView.setText("");
			}
			String money = remark.getExtradata();
			// The amount is shown with a "¥ " prefix after formatMoneyWithDot formats it.
			moneyView.setText("¥ "+QkyCommonUtils.formatMoneyWithDot(money));
			// An empty or missing alerttype is treated as "-1", meaning no reminder.
			String alert = remark.getAlerttype();
			if(!TextUtils.isEmpty(alert))
				alertType=alert;
			else
				alertType="-1";
			try {
				// A null or non-numeric alert leaves noticeIndex at its previous value; "-1" sets
				// it to -1.
				noticeIndex=Integer.parseInt(alert);
			} catch (Exception e) {
			}
			
			// Looks up the raw alert value: null or "-1" finds no entry, so the reminder text is
			// cleared.
			String noticeTimeValue = noticeTimeMap.get(alert);
			if (!TextUtils.isEmpty(noticeTimeValue)) {
				noticeDateLabel.setVisibility(View.VISIBLE);
				noticeDateView.setText(noticeTimeValue);
			} else {
				noticeDateView.setText("");
			}
			// After this branch noticeOn always agrees with whether alertType is "-1".
			if ("-1".equals(alertType)) {
				noticeOn = false;
				noticeIcon.setImageResource(R.drawable.help_close);
				noticeDateLabel.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
				noticeDateView.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
				noticeDateLayout.setBackgroundResource(R.drawable.globe_bg);
			} else {
				noticeOn = true;
				noticeIcon.setImageResource(R.drawable.help_open);
				noticeDateLabel.setTextColor(getResources().getColor(R.color.text_color_company_gray));
				noticeDateView.setTextColor(getResources().getColor(R.color.text_color_home_black));
				noticeDateLayout.setBackgroundResource(R.drawable.bg_white_to_global);
			}
			// The date text is only written when a start time exists; otherwise the previous text
			// stays.
			String date = remark.getStarttime();
			if (!TextUtils.isEmpty(date)) {
				dateLabel.setVisibility(View.VISIBLE);
				dateView.setText(NortatecDateUtil.newFormatDate(context, date));
			}
			String content = remark.getDutydesc();
			if (!TextUtils.isEmpty(content)) {
				remarkView.setText(content);
			} else {
				remarkView.setText("");
			}
		}
		// Applied last so it overrides any VISIBLE set earlier in this method.
		if (!authorized) {
			titleRightLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Position in the notice_time array used when the reminder is switched on.
	 */
	private int noticeIndex=0;
	/**
	 * 获取回款计划详细信息的处理器
	 */
	public class BackMoneyDetailHandler extends NetworkErrorListener{
		public BackMoneyDetailHandler(Context context) {
			super(context);
		}
		
		@Override
	    public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if("1".equals(json.getString("code"))){
				if (!TextUtils.isEmpty(json.getString("duty"))) {
					CalendarRemark ss = JSON.parseObject(json.getString("duty"), CalendarRemark.class);
					if (ss!=null) {
						remark = ss;
						bindRemark();
					}
				}
			}else{
				AbToastUtil.showToast(context, json.getString("msg"));
			}
	    }
		
		@Override
	    public void onFailure(int statusCode, String content, Throwable error) {
	      super.onFailure(statusCode, content, error);
	      LogUtils.i("ReturnPlanCreateActivity", "statusCode = " + statusCode);
	    }
		
		@Override
	    public void onStart() {   //请求开始时的处理
	    	// Shares the activity's progressDialog with SubmitHandler; it is created once and
	    	// shown again on later requests.
	    	if(progressDialog==null){
	    		progressDialog=QkyCommonUtils.createProgressDialog(context,                                      
				        getResources().getString(R.string.sending));                
	    		progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
	    }
		
		@Override
	    public void onFinish() {   //请求结束时的处理	 	
	    	// Exceptions from dismissing the dialog are ignored so they cannot escape the
	    	// callback.
	    	try {
	    		if(progressDialog!=null)
	    			progressDialog.dismiss();
			} catch (Exception e) {}
	    }
	}
	
	/**
	 * 获取回款计划详细信息
	 */
	private void loadBackMoneyDetail(){
		// Sends the parameters built in prepareRequestParams, including dutyid.
		qkyApplication.httpConfig.qkyGetBackMoneyDetail(abRequestParams, new BackMoneyDetailHandler(context));
	}
	
	/**
	 * 提交处理器
	 */
	class SubmitHandler extends NetworkErrorListener{
		
		public SubmitHandler(Context context) {
			super(context);
		}
		
		@Override
	    public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if("1".equals(json.getString("code"))){
				Intent intent=new Intent("com.nortatec.ReturnPlanList_EDIT_PLAN");
				sendBroadcast(intent);
				finish();
			}else{
				AbToastUtil.showToast(context, json.getString("msg"));
			}
			// Logged after either branch, with the full parsed response.
			LogUtils.i("ReturnPlanCreateActivity", json.toString());
	    }
		
		@Override
	    public void onFailure(int statusCode, String content, Throwable error) {
	      super.onFailure(statusCode, content, error);
	      LogUtils.i("ReturnPlanCreateActivity", "statusCode = " + statusCode);
	    }
		
		@Override
	    public void onStart() {   //请求开始时的处理
	    	if(progressDialog==null){
	    		progressDialog=QkyCommonUtils.createProgressDialog(context,                                      
				        getResources().getString(R.string.sending));                
	    		progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
	    }
		
		@Override
	    public void onFinish() {   //请求结束时的处理	 	
	    	try {
	    		if(progressDialog!=null)
	    			progressDialog.dismiss();
			} catch (Exception e) {}
	    }
	}
	
	/**
	 * Handles the reminder update: on code "1" it binds the returned plan and broadcasts the
	 * list-refresh action without closing; each toggle creates a new handler, so each request gets
	 * its own progress dialog.
	 */
	public class CalendarUpdateHandler extends NetworkErrorListener{
		private Dialog dialog;

		public CalendarUpdateHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if ("1".equals(json.getString("code"))) {
				if (!TextUtils.isEmpty(json.getString("duty"))) {
					CalendarRemark ss = JSON.parseObject(json.getString("duty"),CalendarRemark.class);
					if (ss != null) {
						remark = ss;
						bindRemark();
					}
				}
				Intent intent=new Intent("com.nortatec.ReturnPlanList_EDIT_PLAN");
				sendBroadcast(intent);
			} else {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error); 
			LogUtils.i("ReturnPlanCreateActivity", "statusCode = " + statusCode);
		}

		@Override
		public void onStart() { 
			if (dialog == null) {
				dialog = QkyCommonUtils.createProgressDialog(context,
						getResources().getString(R.string.sending));
				dialog.show();
			} else if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		public void onFinish() { 
			try {
				if (dialog != null)
					dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Page end and pause here pair with the page start and resume in onResume; both use the
		// same page name so the analytics session matches.
		MobclickAgent.onPageEnd("ReturnPlanCreateActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ReturnPlanCreateActivity");
		MobclickAgent.onResume(this);
	}
	
}
