/*
 * Shows one Apply record passed in through the launching Intent under the key "apply", filling
 * text, row visibility and checkbox icons from its string fields. onCreate injects the views,
 * builds the title bar and reads the extra before calling initialize, which needs both the
 * injected views and the apply field. Deleting goes through a custom confirmation dialog whose OK
 * and Cancel handlers both receive this activity and the dialog. ApplyDetailCallback shares the
 * progressDialog field, and on server code "1" it sets RESULT_OK, which is the result
 * ApplyListActivity's handler checks for.
 */
package com.nortatec.app.modules.office.apply.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.apply.Apply;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

/** 
* @description 申请详情页面
*/
public class ApplyDetailActivity extends BaseActivity {
	
	@ViewInject(R.id.tv_apply_content)
	private TextView applyContentView;
	@ViewInject(R.id.tv_apply_start_time)
	private TextView startTimeView;
	@ViewInject(R.id.tv_apply_end_time)
	private TextView endTimeView;
	@ViewInject(R.id.ll_time_view)
	private LinearLayout timeLayout;
	@ViewInject(R.id.ll_apply_travel_fee)
	private LinearLayout travelFeeLayout;
	@ViewInject(R.id.tv_apply_travel_fee)
	private TextView travelFeeView;
	@ViewInject(R.id.tv_apply_approvel_name)
	private TextView approvalNameView;
	@ViewInject(R.id.iv_apply_message_remind)
	private ImageView messageRemindView;
	@ViewInject(R.id.iv_apply_email_remind)
	private ImageView emailRemindView;
	@ViewInject(R.id.tv_apply_submit)
	private TextView submitView;
	
	/**
	 * Created on the first onStart of a callback and reused after that; onFinish dismisses it but
	 * keeps the instance.
	 */
	public Dialog progressDialog;
	private AbTitleBar titleBar;
	Context context;
	Apply apply;
	
	private void initialize(){
		// With no apply extra, every view keeps the content it has in the layout file.
		if(apply != null){
			if (!TextUtils.isEmpty(apply.getApply_content())) {
				applyContentView.setText(apply.getApply_content());
			}
			if(!TextUtils.isEmpty(apply.getStartdate())){
				try {
					// substring(5) drops the first five characters, so a yyyy-MM-dd value would
					// show as MM-dd. A date shorter than five characters, or a null end date,
					// throws and lands in the catch, which clears both times.
					String startDate = apply.getStartdate().substring(5);
					String startTime = apply.getStarttime();
					String endDate = apply.getEnddate().substring(5);
					String endTime = apply.getEndtime();
					startTimeView.setText(startDate + " " + startTime);
					endTimeView.setText(endDate + " " + endTime);
				} catch (Exception e) {
					AbLogUtil.e(context,"Parse Time String error");
					startTimeView.setText("");
					endTimeView.setText("");
				}
			} else {
				startTimeView.setText("");
				endTimeView.setText("");
			}
			Member approvalUser = apply.getApprovaluser();
			if(approvalUser != null){
				if( !TextUtils.isEmpty(approvalUser.getUser_name())){
					approvalNameView.setText(approvalUser.getUser_name());
				} else {
					approvalNameView.setText("");
				}
			} else {
				approvalNameView.setText("");
			}
			// Unlike the other fields, the content and fee views are left as laid out rather than
			// cleared when their values are empty.
			if( !TextUtils.isEmpty(apply.getMoney()) ){
				travelFeeView.setText(apply.getMoney());
			}
			// Type "1" hides the fee row and "2" shows it. Any other non-empty value hides both
			// the fee row and the time row. An empty type leaves both rows as laid out.
			if ( !TextUtils.isEmpty(apply.getType())) {
				if("1".equals(apply.getType())){
					//  普通
					travelFeeLayout.setVisibility(View.GONE);
				} else if("2".equals(apply.getType())) {
					// 差旅
					travelFeeLayout.setVisibility(View.VISIBLE);
				} else {
					// 其它费用
					travelFeeLayout.setVisibility(View.GONE);
					timeLayout.setVisibility(View.GONE);
				}
			}
			// For both reminder flags only "1" shows the selected icon. Any other non-empty value
			// shows the unselected one, and an empty flag keeps the layout's image.
			if(!TextUtils.isEmpty(apply.getIsemail())){
				if("1".equals(apply.getIsemail())){
					// 邮件提醒
					emailRemindView.setImageResource(R.drawable.icon_selected_label);
				}else{
					// 邮件不提醒
					emailRemindView.setImageResource(R.drawable.icon_unselected_label);
				}
			}
			if(!TextUtils.isEmpty(apply.getIsmessage())) {
				if("1".equals(apply.getIsmessage())){
					// 消息提醒
					messageRemindView.setImageResource(R.drawable.icon_selected_label);
				} else {
					// 消息不提醒
					messageRemindView.setImageResource(R.drawable.icon_unselected_label);
				}
			}
			// States "1" and "2" hide the submit button with INVISIBLE, which keeps its space in
			// the layout; any other non-empty state shows it.
			if(!TextUtils.isEmpty(apply.getState())){
				if("1".equals(apply.getState())){
					submitView.setVisibility(View.INVISIBLE);
				}else if("2".equals(apply.getState())){
					submitView.setVisibility(View.INVISIBLE);
				} else {
					submitView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * 删除申请单
	 */
	@OnClick(R.id.tv_delete)
	@SuppressLint("InflateParams")
	public void onDeleteClick(View v){
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
		TextView messageView = (TextView) view.findViewById(R.id.tv_message_detail);
		TextView okView = (TextView) view.findViewById(R.id.tv_submit_ok);
		TextView cancelView = (TextView) view.findViewById(R.id.tv_submit_cancel);
		messageView.setText(R.string.apply_delete_msg);
		// The custom view is set on the dialog's window after show(), and the same dialog instance
		// is handed to both the OK and Cancel handlers.
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(view);
		okView.setOnClickListener(new ApplyDeleteListener(ApplyDetailActivity.this, dialog));
		cancelView.setOnClickListener(new ApplyCancelListener(ApplyDetailActivity.this, dialog));
	}
	
	private void initTitleBar() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.apply_title_detail);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView rightImg = new ImageView(context);
		rightImg.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(rightImg);

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_apply_detail);
		ViewUtils.inject(this);
		context = this;
		initTitleBar();
		Intent intent = getIntent();
		if(intent != null && intent.getExtras() != null){
			// The extra is cast straight to Apply, so a value of another type stored under "apply"
			// throws ClassCastException here.
			apply = (Apply) intent.getExtras().get("apply");
		}
		initialize();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ApplyDetailActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ApplyDetailActivity");
		MobclickAgent.onResume(this);
	}
	
	class ApplyDetailCallback extends NetworkErrorListener{

		public ApplyDetailCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onStart() {
			// A later request reuses the existing dialog and only shows it again if it is not
			// already showing.
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
				progressDialog.show();
			} else if(!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String response) {
			// Code "1" means success: a toast, RESULT_OK for the caller and finish(). Any other
			// code shows the server's msg field and keeps the page open.
			JSONObject jsonObject = JSON.parseObject(response);
			/*0: 失败, 1: 成功，*/
			if("1".equals(jsonObject.getString("code"))){
				AbToastUtil.showToast(context, R.string.success);
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
			}
			AbLogUtil.i(context, jsonObject.toString());
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		
		@Override
		public void onFinish() {
			// Any exception thrown while dismissing is caught and dropped, so onFinish does not
			// throw.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				
			}
		}
	}
}
