/*
 * Edits one year's marketing goal: a year total plus four quarterly amounts, loaded from the
 * server for the chosen year and saved back. onCreate wires the fields, puts the user's identity
 * into a shared request params object and loads the current year's goal; picking another year
 * reloads it through onActivityResult. The distribute, add and save handlers each copy the five
 * fields into strings with parseAmounts and then turn them into longs with initialize, so that
 * pair must run before any amount field is read. Locked quarters keep their value during even
 * distribution, and saving goes ahead only when the total equals the quarter sum; a server reply
 * of code 2 asks for confirmation and resends with the returned goal id.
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

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.market.Forecast;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DateUtils;

/**
 * 功能：添加年度营销目标页面
 */
public class AddYearMarketGoalActivity extends BaseActivity{
	/**
	 * The activity itself, used for dialogs, toasts and the network callbacks.
	 */
	private Context context;
	private Dialog progressDialog;
	/**
	 * One params object shared by the load and save requests; the identity keys are put into it
	 * only once, in onCreate, so later requests rely on this same object.
	 */
	private AbRequestParams requestParams;
	/**
	 * Last goal parsed from a load reply or a code-2 save reply.
	 */
	private Forecast forecast;
	@ViewInject(R.id.tv_time)                    // 年度选择
	private TextView timeView;   
	private String year;                         // 营销年度
	/**
	 * A load reply or a code-2 save reply that carries a sysid replaces the "0", so the next save
	 * is sent with that record's id.
	 */
	private String forecastId="0";               // 营销年度目标id，默认0--新增，其它为修改
    /**
     * All four quarters start unlocked; each flag is flipped by its lock icon, and a false flag
     * keeps the quarter disabled and out of the even distribution.
     */
    private boolean firstUnlocked=true;
    private boolean secondUnlocked=true;
    private boolean thirdUnlocked=true;
    private boolean fourthUnlocked=true;
    /**
     * Quarter texts with commas removed, written by parseAmounts; initialize turns an empty one
     * into "0".
     */
    private String firstText="0";                // 季度文本
    private String secondText="0";
    private String thirdText="0"; 
    private String fourthText="0";  
    private String yearGoal;                      // 年度目标文本
    /**
     * Reset to zero and recounted on each distribute click.
     */
    private int unlockedCount;                    // 标记未锁定的季度

    /**
     * Parsed values of the five fields, valid only right after initialize; during distribution
     * yearTotal shrinks to the amount still to be shared out.
     */
    private long yearTotal;                       // 年度目标总额
    private long firstQuarterAmount;              // 年度第一季度目标总额
    private long secondQuarterAmount;             // 年度第二季度目标总额
    private long thirdQuarterAmount;              // 年度第三季度目标总额
    private long fourthQuarterAmount;             // 年度第四季度目标总额
    /**
     * Set when any field fails Long.parseLong, for example the text "12a"; fields after the
     * failing one keep their earlier parsed values.
     */
    private boolean amountsParseFailed;           // 金额解析失败
    /**
     * Only sent to the year picker when the shown year parses as an int.
     */
    private int selectedYear;                     // 被选中从年度营销页面跳到营销年度页面携带的年份值
    
    @ViewInject(R.id.iv_first_lock)
    private ImageView firstLock;
    @ViewInject(R.id.iv_second_lock)
    private ImageView secondLock;
    @ViewInject(R.id.iv_thirdly_lock)
    private ImageView thirdLock;
    @ViewInject(R.id.iv_fourthly_lock)
    private ImageView fourthLock;
    @ViewInject(R.id.tv_money_icon)
    private TextView totalIcon;
    @ViewInject(R.id.et_market_goal)
    private EditText totalEdit;
    @ViewInject(R.id.tv_first_icon)
    private TextView firstIcon;
    @ViewInject(R.id.et_first_quarter)
    private EditText firstEdit;
    @ViewInject(R.id.tv_second_icon)
    private TextView secondIcon;
    @ViewInject(R.id.et_second_quarter)
    private EditText secondEdit;
    @ViewInject(R.id.tv_thirdly_icon)
    private TextView thirdIcon;
    @ViewInject(R.id.et_thirdly_quarter)
    private EditText thirdEdit;
    @ViewInject(R.id.tv_fourthly_icon)
    private TextView fourthIcon;
    @ViewInject(R.id.et_fourthly_quarter)
    private EditText fourthEdit;
    
    /**=============================================== 生命周期  ===============================================**/
    @Override
    protected void onCreate(Bundle savedInstanceState){  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_add_market_goal);
        context=this;
        ViewUtils.inject(this);
        // Each amount field is paired with its icon view through the shared money text-change
        // helper.
        QkyCommonUtils.setTextChangeMoneyLinster(totalEdit,totalIcon,context);
        QkyCommonUtils.setTextChangeMoneyLinster(firstEdit,firstIcon,context);
        QkyCommonUtils.setTextChangeMoneyLinster(secondEdit,secondIcon,context);
        QkyCommonUtils.setTextChangeMoneyLinster(thirdEdit,thirdIcon,context);
        QkyCommonUtils.setTextChangeMoneyLinster(fourthEdit,fourthIcon,context);
        // requestParams and qkyApplication must exist before loadUserIdentity puts the identity
        // keys and initYear sends the first load.
        requestParams = new AbRequestParams();
    	qkyApplication=(QKYApplication) context.getApplicationContext();
    	loadUserIdentity();
    	initYear();
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, requestCode, data);
		// Request code 1 is the year picker started in clickSelectYear; a returned "time" extra
		// becomes the shown year and triggers a reload of that year's goal.
		switch (requestCode) { 
			case 1:
				if(resultCode==RESULT_OK&&data!=null){
					year=data.getStringExtra("time");
					timeView.setText(year);
					loadMarketGoal();
				}
		        break;
			default:break;
	    }	
	}
    
    /**=============================================== 控件事件  ===============================================**/
    @OnClick(R.id.ll_back_add_goal)
	private void clickBack(View v){
		finish();
	}
    
    @OnClick(R.id.iv_first_lock)
	private void clickFirstLock(View v){
		// Locking disables the field and greys its icon and text; unlocking restores editing and
		// black text. Distribution reads the flag, not the icon, and the other three quarters
		// toggle the same way.
		if(firstUnlocked){				
			firstUnlocked=false;
			firstEdit.setEnabled(false);
			firstLock.setImageResource(R.drawable.lock);
			firstIcon.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
			firstEdit.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
		}else{
			firstUnlocked=true;
			firstEdit.setEnabled(true);
			firstLock.setImageResource(R.drawable.dis_lock);
			firstIcon.setTextColor(getResources().getColor(R.color.text_color_home_black));
			firstEdit.setTextColor(getResources().getColor(R.color.text_color_home_black));
		}
	}
    
    @OnClick(R.id.iv_second_lock)
	private void clickSecondLock(View v){
		if(secondUnlocked){			
			secondUnlocked=false;
			secondEdit.setEnabled(false);
			secondLock.setImageResource(R.drawable.lock);
			secondIcon.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
			secondEdit.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
		}else{
			secondUnlocked=true;
			secondEdit.setEnabled(true);
			secondLock.setImageResource(R.drawable.dis_lock);
			secondIcon.setTextColor(getResources().getColor(R.color.text_color_home_black));
			secondEdit.setTextColor(getResources().getColor(R.color.text_color_home_black));
		}
	}
    
    @OnClick(R.id.iv_thirdly_lock)
	private void clickThirdlyLock(View v){
		if(thirdUnlocked){			
			thirdUnlocked=false;
			thirdEdit.setEnabled(false);
			thirdLock.setImageResource(R.drawable.lock);
			thirdIcon.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
			thirdEdit.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
		}else{
			thirdUnlocked=true;
			thirdEdit.setEnabled(true);
			thirdLock.setImageResource(R.drawable.dis_lock);
			thirdIcon.setTextColor(getResources().getColor(R.color.text_color_home_black));
			thirdEdit.setTextColor(getResources().getColor(R.color.text_color_home_black));
		}
	}
    
    @OnClick(R.id.iv_fourthly_lock)
	private void clickfourthly(View v){
		if(fourthUnlocked){			
			fourthUnlocked=false;
			fourthEdit.setEnabled(false);
			fourthLock.setImageResource(R.drawable.lock);
			fourthIcon.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
			fourthEdit.setTextColor(getResources().getColor(R.color.text_color_apply_gray));
		}else{
			fourthUnlocked=true;
			fourthEdit.setEnabled(true);
			fourthLock.setImageResource(R.drawable.dis_lock);
			fourthIcon.setTextColor(getResources().getColor(R.color.text_color_home_black));
			fourthEdit.setTextColor(getResources().getColor(R.color.text_color_home_black));
		}
	}
    
    @OnClick(R.id.iv_help)
	private void clickMarketHelp(View v){		
		showHelpDialog();
	}
    
    @OnClick(R.id.tv_time_layout)
	private void clickSelectYear(View v){		
    	// The shown year is forwarded as an int "year" extra so the picker can preselect it;
    	// unparsable text is only logged and the picker opens without the extra.
    	String yearText=timeView.getText().toString().trim();
		Intent intent=new Intent(context,MarketSelectYearActivity.class);
		if(!TextUtils.isEmpty(yearText)){
			try {
				selectedYear=Integer.parseInt(yearText);
				intent.putExtra("year", selectedYear);
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
		// Request code 1 is what onActivityResult matches to read the chosen year back.
		startActivityForResult(intent, 1);
	}
    
    @OnClick(R.id.tv_shortcut_distribute)
	private void clickShortcutDiatribute(View v){
    	// Spreads the year total over the unlocked quarters: locked amounts are subtracted first,
    	// then each unlocked quarter in order takes the remaining total divided by the quarters
    	// still left, so any remainder falls to the later ones. Example: total 10 with none locked
    	// gives 10/4=2, 8/3=2, 6/2=3, 3/1=3, that is 2, 2, 3, 3; total 100 with the first quarter
    	// locked at 10 leaves 90 for three quarters, 30 each.
    	KeyboardUtils.hideSoftKeybord(this);
		unlockedCount=0;		// 标记未锁定的季度
		parseAmounts();
		initialize();
		if(firstUnlocked){
			unlockedCount++;
		}else{
			yearTotal=yearTotal-firstQuarterAmount;
		}
		if(secondUnlocked){
			unlockedCount++;
		}else{
			yearTotal=yearTotal-secondQuarterAmount;
		}
		if(thirdUnlocked){
			unlockedCount++;
		}else{
			yearTotal=yearTotal-thirdQuarterAmount;
		}	
		if(fourthUnlocked){
			unlockedCount++;
		}else{
			yearTotal=yearTotal-fourthQuarterAmount;
		}
		// With every quarter locked nothing is divided, which keeps the division below from ever
		// dividing by zero.
		if(unlockedCount==0){
			if(firstUnlocked){
				firstEdit.setText("0");
			}
			if(secondUnlocked){
				secondEdit.setText("0");
			}
			if(thirdUnlocked){
				thirdEdit.setText("0");
			}
			if(fourthUnlocked){
				fourthEdit.setText("0");
			}
		}else{
			if(firstUnlocked){
				// unlockedCount drops after each share, so the last unlocked quarter divides by 1
				// and takes exactly what is left.
				long quarterCurrent=yearTotal/unlockedCount;
				firstEdit.setText(quarterCurrent+"");
				yearTotal=yearTotal-quarterCurrent;
				unlockedCount--;
			}
			if(secondUnlocked){
				long quarterCurrent=yearTotal/unlockedCount;
				secondEdit.setText(quarterCurrent+"");
				yearTotal=yearTotal-quarterCurrent;
				unlockedCount--;
			}
			if(thirdUnlocked){
				long quarterCurrent=yearTotal/unlockedCount;
				thirdEdit.setText(quarterCurrent+"");
				yearTotal=yearTotal-quarterCurrent;
				unlockedCount--;
			}
			if(fourthUnlocked){
				long quarterCurrent=yearTotal/unlockedCount;
				fourthEdit.setText(quarterCurrent+"");
				yearTotal=yearTotal-quarterCurrent;
				unlockedCount--;
			}
		}
	}
    
    @OnClick(R.id.tv_quart_add)
	private void clickQuqrterAdd(View v){
		// Replaces the year total with the sum of the four quarters, with blank quarters counting
		// as 0.
		parseAmounts();
		initialize();
		yearTotal=firstQuarterAmount+secondQuarterAmount+thirdQuarterAmount+fourthQuarterAmount;
		totalEdit.setText(yearTotal+"");
	}
    
    @OnClick(R.id.tv_save)
	private void clickSave(View v){
		// Example: total 100 with quarters 30, 30, 20, 20 saves; quarters 30, 30, 20, 10 sum to 90
		// and open the mismatch dialog instead.
		parseAmounts();
		initialize();
		long quarterTotal=firstQuarterAmount+secondQuarterAmount+thirdQuarterAmount+fourthQuarterAmount;
		// Saving goes ahead only when every field parses and the year total equals the sum of the
		// four quarters. Otherwise the mismatch dialog is shown.
		if(!amountsParseFailed && yearTotal==quarterTotal){
			saveGoal();
		}else{
			showMismatchDialog();
		}
	}
    
    /**
     * Closes the help dialog when its inner layout is tapped.
     */
    private class AddYearCancelClickListener implements View.OnClickListener{
		private Dialog dialog;
		public AddYearCancelClickListener(Dialog dialog){
			super();
			this.dialog=dialog;
		}
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
    
    /**
     * Closes the mismatch dialog and leaves the user on the form.
     */
    private class AddYearDialogCloseListener implements View.OnClickListener{
		private Dialog dialog;
		public AddYearDialogCloseListener(Dialog dialog){
			super();
			this.dialog=dialog;
		}
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
    
    /**
     * Leaves the page without saving: finishes the activity, then dismisses the dialog.
     */
    private class AddYearBackClickListener implements View.OnClickListener{
		private Dialog dialog;
		public AddYearBackClickListener(Dialog dialog){
			super();
			this.dialog=dialog;
		}
		@Override
		public void onClick(View v) {
			finish();
			dialog.dismiss();
		}
	}
    
    /**
     * Confirm button of the code-2 prompt: dismisses it and saves again, now with forecastId taken
     * from that reply.
     */
    private class AddYearConfirmClickListener implements View.OnClickListener{
		private Dialog dialog;
		public AddYearConfirmClickListener(Dialog dialog){
			super();
			this.dialog=dialog;
		}
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			saveGoal();
		}
	}
    
    /**
     * Cancel button of the code-2 prompt; nothing is sent.
     */
    private class AddYearDialogDismissListener implements View.OnClickListener{
		private Dialog dialog;
		public AddYearDialogDismissListener(Dialog dialog){
			super();
			this.dialog=dialog;
		}
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
	
    
    /**=============================================== 自定义方法  ===============================================**/
    private void parseAmounts(){		
		// Commas are stripped so grouped input such as "1,200" parses as 1200; blank fields stay
		// empty strings here and become "0" only in initialize.
		yearGoal=totalEdit.getText().toString().trim().replaceAll(",","");
		firstText=firstEdit.getText().toString().trim().replaceAll(",","");
		secondText=secondEdit.getText().toString().trim().replaceAll(",","");
		thirdText=thirdEdit.getText().toString().trim().replaceAll(",","");
		fourthText=fourthEdit.getText().toString().trim().replaceAll(",","");
	}
	
	private void initialize(){
		// Cleared first so a failure from an earlier click does not block a later valid save.
		amountsParseFailed=false;
		// One try covers all five parses, so the first bad value stops the rest.
		try {
			if(!TextUtils.isEmpty(yearGoal)){
				yearTotal=Long.parseLong(yearGoal);
			}else{			
				// Blank input counts as 0, and the stored text is rewritten to "0" as well.
				yearGoal="0";
				yearTotal=Long.parseLong(yearGoal);
			}
			if(!TextUtils.isEmpty(firstText)){
				firstQuarterAmount=Long.parseLong(firstText);
			}else{
				firstText="0";
				firstQuarterAmount=Long.parseLong(firstText);
			}
			if(!TextUtils.isEmpty(secondText)){
				secondQuarterAmount=Long.parseLong(secondText);
			}else{
				secondText="0";
				secondQuarterAmount=Long.parseLong(secondText);
			}
			if(!TextUtils.isEmpty(thirdText)){
				thirdQuarterAmount=Long.parseLong(thirdText);
			}else{
				thirdText="0";
				thirdQuarterAmount=Long.parseLong(thirdText);
			}
			if(!TextUtils.isEmpty(fourthText)){
				fourthQuarterAmount=Long.parseLong(fourthText);
			}else{
				fourthText="0";
				fourthQuarterAmount=Long.parseLong(fourthText);
			}
		} catch (Exception e) {
			amountsParseFailed=true;
			e.printStackTrace();
		}
	}
    
    private void initYear(){
        // Starts on the current calendar year and loads its goal right away.
        int year=DateUtils.getYear();
    	timeView.setText(""+year);
    	this.year=""+year;
        loadMarketGoal();
    }
    
	private void loadMarketGoal(){
		// type "2" and the selected year go into the shared params; forecastyear is overwritten on
		// every reload.
		requestParams.put("type","2");
		requestParams.put("forecastyear",year);                               // 营销年度，为选择年度
		qkyApplication.httpConfig.qkyGetMarketGoal(requestParams,new GoalLoadCallback(context));
	}
	
	private class GoalLoadCallback extends NetworkErrorListener{
		public GoalLoadCallback(Context context) {
			super(context);
		}
		@Override
		public void onStart() {}
		@Override
		public void onSuccess(int statusCode, String content) {
			// Only code "1" reads the "forecast" object, which fills all five fields, an empty
			// value clearing its field; any other code shows the server's "msg" as a toast.
			JSONObject json = JSON.parseObject(content);
			if ("1".equals(json.getString("code"))) {
				JSONObject jsonGoal=json.getJSONObject("forecast");
				if(jsonGoal!=null){
					forecast=JSON.parseObject(jsonGoal.toString(),Forecast.class);
					if(forecast!=null){									
						// A sysid makes the next save carry that record's id; without one
						// forecastId falls back to "0".
						if(!TextUtils.isEmpty(forecast.getSysid())){
							forecastId=forecast.getSysid();
						}else{
							forecastId="0";
						}
						if(!TextUtils.isEmpty(forecast.getYear())){
							totalEdit.setText(forecast.getYear());
							// Moves the cursor to the end of the loaded total.
							totalEdit.setSelection(totalEdit.getText().length());
						}else{
							totalEdit.setText("");
						}
						if(!TextUtils.isEmpty(forecast.getOnequarter())){
							firstEdit.setText(forecast.getOnequarter());
						}else{
							firstEdit.setText("");
						}
						if(!TextUtils.isEmpty(forecast.getTwoquarter())){
							secondEdit.setText(forecast.getTwoquarter());
						}else{
							secondEdit.setText("");
						}
						if(!TextUtils.isEmpty(forecast.getThreequarter())){
							thirdEdit.setText(forecast.getThreequarter());
						}else{
							thirdEdit.setText("");
						}
						if(!TextUtils.isEmpty(forecast.getFourquarter())){
							fourthEdit.setText(forecast.getFourquarter());
						}else{
							fourthEdit.setText("");
						}
					}
				}					
			}else {				
				String msg = json.getString("msg");
				AbToastUtil.showToast(context, msg);
			}			
		}
		@Override
		public void onFailure(int statusCode, String content,Throwable error) {
			// The base listener handles the failure first; the status code is only logged here.
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		@Override
		public void onFinish() {}
	}
    
	/**
	 * The identity list is read from the local database only when the application does not hold
	 * one yet, then kept on the application. Each of the two ids is put only when its part is
	 * present, so requests may go out without one or both.
	 */
	private void loadUserIdentity() {
		if(qkyApplication.identityList==null){
			qkyApplication.identityList=DbUtil.getIdentityList(context);
		}
		if(qkyApplication.identityList != null){
			if(qkyApplication.identityList.getIdentity()!=null){
				requestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
			}
			if(qkyApplication.identityList.getSocial()!=null){
				requestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
		}
	}
	
	final void saveGoal(){
		// Re-reads the fields so the texts sent match the screen now, which matters when called
		// from the confirm dialog after a server round-trip; the year is also taken from the shown
		// text.
		parseAmounts();
		year=timeView.getText().toString();
		requestParams.put("forecastid",forecastId);
		requestParams.put("forecastyear",year);
		requestParams.put("year",yearGoal);
		requestParams.put("onequarter",firstText);
		requestParams.put("twoquarter",secondText);
		requestParams.put("threequarter",thirdText);
		requestParams.put("fourquarter",fourthText);		
		// A fixed comefrom of "1" goes with every save from this page.
		requestParams.put("comefrom", "1");
		Log.i("添加年销售目标", requestParams.getParamString());
		qkyApplication.httpConfig.qkySaveYearMarketGoal(requestParams,new GoalSaveCallback(context));
	}
	
	private class GoalSaveCallback extends NetworkErrorListener{
		public GoalSaveCallback(Context context) {
			super(context);
		}
		@Override
		public void onStart() {
			// The progress dialog is created once and reused; later saves only show it again when
			// it is hidden.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			// On code "1" the page opens ExecutorSetActivity with the year and closes itself. Code
			// "2" carries a "goal" whose sysid is kept so the confirm dialog's save sends that id;
			// other codes toast the message.
			if ("1".equals(json.getString("code"))) {
		        Intent intent=new Intent(context, ExecutorSetActivity.class);
		        intent.putExtra("year", year);
            	startActivity(intent);
            	finish();
			} else if("2".equals(json.getString("code"))){
				JSONObject jsonGoal=json.getJSONObject("goal");
				if(jsonGoal!=null){
					forecast=JSON.parseObject(jsonGoal.toString(),Forecast.class);
					if(forecast!=null){
						forecastId=forecast.getSysid();
						try {
							showConfirmDialog();
						} catch (Exception e) {}
					}
				}
			}else {				
				String msg = json.getString("msg");
				AbToastUtil.showToast(context, msg);
			}
			AbLogUtil.i(context, json.toString());
		}
		@Override
		public void onFailure(int statusCode, String content,Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
		@Override
		public void onFinish() {
			// Hides the progress dialog once the request ends.
			try {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			} catch (Exception e) {}		
		}
	}
	
	@SuppressLint("InflateParams")
	private void showHelpDialog(){		
		LayoutInflater inflater = LayoutInflater.from(context);  
		LinearLayout timeSelectLayout = (LinearLayout) inflater.inflate(R.layout.dialog_market_heip, null);    
		LinearLayout timeSelectTimerLayout=(LinearLayout) timeSelectLayout.findViewById(R.id.ll_market_dialog);
		Dialog dialog = new Dialog(context, com.nortatec.R.style.MyDialogStyle); 
	    dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(timeSelectLayout);
		timeSelectTimerLayout.setOnClickListener(new AddYearCancelClickListener(dialog));
	}
	
	@SuppressLint("InflateParams")
	private void showMismatchDialog(){
		LayoutInflater inflater = LayoutInflater.from(context);  
		LinearLayout commonDialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog_custom_alert, null);    
		TextView tvDialogTitle=(TextView) commonDialogLayout.findViewById(R.id.tv_dialog_title);
		ImageView ivTitleIcon=(ImageView) commonDialogLayout.findViewById(R.id.title_image);
		TextView tvMessage=(TextView) commonDialogLayout.findViewById(R.id.tv_message_detail);
		TextView tvCancel=(TextView) commonDialogLayout.findViewById(R.id.tv_submit_cancel);
		TextView tvSubmit=(TextView) commonDialogLayout.findViewById(R.id.tv_submit_ok);
		tvDialogTitle.setVisibility(View.VISIBLE);
		ivTitleIcon.setVisibility(View.VISIBLE);
		tvDialogTitle.setText(R.string.sorry);
		tvMessage.setText(R.string.market_hint_message);
		tvCancel.setText(R.string.back_notify);
		tvSubmit.setText(R.string.cancel);
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle); 
	    dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(commonDialogLayout);
		tvCancel.setOnClickListener(new AddYearDialogCloseListener(dialog));
		tvSubmit.setOnClickListener(new AddYearBackClickListener(dialog));
	}
	
	@SuppressLint("InflateParams")
	private void showConfirmDialog(){
		LayoutInflater inflater = LayoutInflater.from(context);  
		LinearLayout timeSelectLayout = (LinearLayout) inflater.inflate(R.layout.dialog_custom_alert, null);    
		TextView tvMessage=(TextView) timeSelectLayout.findViewById(R.id.tv_message_detail);
		TextView tvSubmit=(TextView) timeSelectLayout.findViewById(R.id.tv_submit_cancel);
		TextView tvCancel=(TextView) timeSelectLayout.findViewById(R.id.tv_submit_ok);
		tvMessage.setText(R.string.hint_message);
		tvSubmit.setText(R.string.ok);
		tvCancel.setText(R.string.cancel);
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle); 
	    dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(timeSelectLayout);
		tvSubmit.setOnClickListener(new AddYearConfirmClickListener(dialog));
		tvCancel.setOnClickListener(new AddYearDialogDismissListener(dialog));
	}
}
