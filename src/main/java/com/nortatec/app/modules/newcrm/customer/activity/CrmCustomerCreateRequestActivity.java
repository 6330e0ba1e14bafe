/*
 * Form screen for creating or editing a customer's sales opportunity. onCreate reads the customer
 * id and an optional CrmChance from the launching intent. A present chance switches the title to
 * edit mode and prefills name, amount, remark and stage. The stage is picked in a separate screen
 * started with request code 0, and onActivityResult stores it in stageId, stageName and stageRate.
 * The title-right button validates the form, fills the inherited request parameter map, copies the
 * edits back into the chance and submits. SaveChanceCallback shows a progress dialog and, on code
 * "1", returns and broadcasts the chance before finishing.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmChance;
import com.nortatec.app.model.newcrm.ChanceStage;
import com.nortatec.app.modules.newcrm.chance.activity.CrmChanceStateSelectAcitivty;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class CrmCustomerCreateRequestActivity extends BaseActivity{
    private Context context;
    
    /**
     * Server id of the chosen sales stage. Saving is refused while it is empty, so in create mode
     * a stage must be picked before the form can be sent.
     */
    private String stageId;
    
    private String remark;
    private String money;
    private String customerId;
	/**
	 * Set only when editing. Its presence is what adds the chanceid parameter, so create requests
	 * leave it out.
	 */
	private String chanceId;
    private String stageName;
    private String stageRate;
    
    /**
     * Opportunity being edited, or null when creating. SaveChanceCallback hands back this same
     * object, so in create mode the result carries a null chance.
     */
    private CrmChance chance;
    
    @OnClick(R.id.title_back_linear)
    private void clickBack(View v) {
        finish();
    }
    @ViewInject(R.id.tv_money_label)
    private TextView moneyLabel;
	@ViewInject(R.id.tv_chance_money)
    private TextView chanceMoney;
    @ViewInject(R.id.et_chance_money)
    private EditText moneyEdit;
    @ViewInject(R.id.iv_chance_money_clear)
    private ImageView moneyClear;
    @OnClick(R.id.iv_chance_money_clear)
    private void clickMoneyClear(View v){
        moneyEdit.getText().clear();
    }
    
    @ViewInject(R.id.et_crm_request_des)
    private EditText desEdit;
    @ViewInject(R.id.iv_crm_request_des_clear)
    private ImageView desClear;
    @OnClick(R.id.iv_crm_request_des_clear)
    private void clickDesClear(View v){
        desEdit.getText().clear();
    }
    
    @ViewInject(R.id.tv_chance_name)
    private TextView nameLabel;
    @ViewInject(R.id.et_chance_name)
    private EditText nameEdit;
    @ViewInject(R.id.iv_chance_name_clear)
    private ImageView nameClear;
    @OnClick(R.id.iv_chance_name_clear)
    private void clickNameClear(View v){
        nameEdit.getText().clear();
    }
    @ViewInject(R.id.tv_chance_state)
    private TextView stateText;
    @ViewInject(R.id.title)
    private TextView titleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_add_customer_request);
        ViewUtils.inject(this);
        context = CrmCustomerCreateRequestActivity.this;
        Intent intent = getIntent();
        if(intent != null){
        	// Read first, but overwritten below by the chance's own customer id when editing.
        	customerId = intent.getStringExtra("customerid");
        	if(intent.getExtras()!=null){
        		// The "chance" extra must hold a CrmChance; the cast throws ClassCastException for
        		// any other type.
        		chance = (CrmChance) intent.getExtras().get("chance");
        	}
        }
        //设置文本框改变监听器
        QkyCommonUtils.setMoneyTextChangeLinster(moneyEdit, moneyClear, chanceMoney, moneyLabel);
        QkyCommonUtils.setTextChangeLinster(desEdit, desClear);
        QkyCommonUtils.setTextChangeLinster(nameEdit, nameClear, nameLabel);
        
        //如果是编辑机会，加载机会信息
        if(chance!=null){
        	titleText.setText(R.string.crm_edit_request);
        	customerId = chance.getCustomerid();
        	stageId = chance.getSalestage();
        	stageName = chance.getSalestagename();
        	stageRate = chance.getSalestagerate();
        	chanceId = chance.getSysid();
        	double salemoney = chance.getSalemoney();
        	// A US-locale formatter gives a dot decimal separator whatever the device language,
        	// and turning grouping off drops commas. For example, 12345.5 formats as "12345.5"
        	// rather than "12,345.5". NumberFormat's default of at most three fraction digits
        	// rounds 1.23456 to "1.235".
        	DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        	df.setGroupingUsed(false);
        	if(!TextUtils.isEmpty(df.format(salemoney))){
        		moneyEdit.setText(QkyCommonUtils.formatMoneyWithDot(df.format(salemoney)));
        	}
        	if(!TextUtils.isEmpty(chance.getRemark())){
        		desEdit.setText(chance.getRemark());
        	}
        	if(!TextUtils.isEmpty(stageName)){
        		stateText.setText(stageName);
        	}
        	if(!TextUtils.isEmpty(chance.getChancename())){
        		nameEdit.setText(chance.getChancename());
        	}
        }else{
        	titleText.setText(R.string.crm_create_request);
        }
    }
    
    @OnClick(R.id.tv_title_right)
    private void clickTitleRight(View v){
    	KeyboardUtils.hideSoftKeybord(this);
        String name = nameEdit.getText().toString().trim();
        // Checks run name first, then stage. Only the first missing field is reported as a toast
        // and nothing is sent.
        if(TextUtils.isEmpty(name)){
        	AbToastUtil.showToast(context, R.string.chance_name_null_msg);
        	return;
        }else if(TextUtils.isEmpty(stageId)){
        	AbToastUtil.showToast(context, R.string.chance_state_null_msg);
        	return;
        }else{
            abRequestParams.put("chancename", name); //机会名称
            // Loads the identity list from the local database on first use and caches it on the
            // application object, so later requests skip the lookup. A null list or part simply
            // leaves out listuserid or listid.
            if(qkyApplication.identityList == null){
        		qkyApplication.identityList = DbUtil.getIdentityList(context);
        	}
            if(qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null){
            	abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
            }
            if(qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null){
            	abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
            }
            remark = desEdit.getText().toString().trim();
            // Strips grouping commas so the server and Double.parseDouble both get a plain number;
            // for example, "12,345.50" becomes "12345.50".
            money = moneyEdit.getText().toString().replaceAll(",", "");
            abRequestParams.put("salestage", stageId); //销售阶段
            abRequestParams.put("customerid", customerId);
            if(!TextUtils.isEmpty(chanceId)){
            	abRequestParams.put("chanceid", chanceId); 
            }
            abRequestParams.put("remark", remark);
            abRequestParams.put("comfrom", "1");
            // An empty amount is sent as "0" rather than left out, matching the 0 stored into the
            // chance below.
            if(!TextUtils.isEmpty(money)){
            	abRequestParams.put("salemoney", money);//机会金额
            }else{
            	abRequestParams.put("salemoney", "0");//机会金额
            }
            // Mirrors the submitted values into the edited chance before the request, so the
            // object handed back on success matches what was sent. stageName and stageRate come
            // from the last stage pick, or from the original chance if none was made.
            if(chance != null){
            	chance.setChancename(name);
            	chance.setSalemoney(TextUtils.isEmpty(money) ? 0 : Double.parseDouble(money));
            	chance.setSalestage(stageId);
            	chance.setSalestagename(stageName);
            	chance.setSalestagerate(stageRate);
            	chance.setRemark(remark);
            }
            // Each save builds a new callback, and with it a new progress dialog.
            qkyApplication.httpConfig.qkyAddOrUpdateSaleChance(abRequestParams, new SaveChanceCallback(context));
        }
    }
    
    @OnClick(R.id.ll_chance_stage)
	public void clickChanceState(View view){
    	// Passes the stage name currently displayed under currentdic. The pick comes back through
    	// onActivityResult with request code 0.
    	Intent intent = new Intent(context, CrmChanceStateSelectAcitivty.class);
    	intent.putExtra("currentdic", stateText.getText().toString());
		startActivityForResult(intent,0);
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only request code 0, the stage picker, is handled; other codes do nothing.
    	switch (requestCode) {
    	case 0:
    		if(resultCode == RESULT_OK){
    			ChanceStage dic = null;
    			if(data != null){
    				if(data.getExtras()!=null){
    	    			dic = (ChanceStage) data.getExtras().get("dic");
    				}
    				// A returned stage is taken only when it has a state name. Otherwise, or on
    				// cancel, the previous stage id, name and rate stay as they were.
    				if(dic!=null&&dic.getChancestate()!=null){
		    			this.stageId = dic.getSysid();
		    			this.stageRate = dic.getChancerate();
		    			this.stageName = dic.getChancestate(); 
		    			stateText.setText(stageName);
    				}
    			}
			}
    		break;
    	default:
    		break;
		}
    }
    /**
     * 接口回调
     */
    private class SaveChanceCallback extends NetworkErrorListener {
    	/**
    	 * Created on the first onStart and reused if the same callback starts again; onFinish only
    	 * dismisses it.
    	 */
    	private Dialog progressDialog;
    	public SaveChanceCallback(Context context){
    		super(context);
    	} 
    	
    	@Override
    	public void onFailure(int statusCode, String error_msg, Throwable t) {
    		super.onFailure(statusCode, error_msg, t);
    		LogUtils.i("CrmCustomerCreateRequestActivity", "statusCode = " + statusCode);
    	}
    	
    	@Override
    	public void onFinish() {
    		try {
    			// Any exception from dismiss is ignored, so closing the dialog can never break
    			// request completion.
    			if(progressDialog != null)
    				progressDialog.dismiss();
    		} catch (Exception e) {
    		}
    	}
    	
    	@Override
    	public void onStart() {
    		if(progressDialog == null){
    			progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.sending));
    			progressDialog.show();
    		} else {
    			if(!progressDialog.isShowing())
    				progressDialog.show();
    		}
    	}
    	
    	@Override
    	public void onSuccess(int statusCode, String content) {
    		JSONObject result = JSON.parseObject(content);
    		// Code "1" means success. Any other code shows the server's msg as a toast and keeps
    		// the form open for another try.
    		if("1".equals(result.getString("code"))){
    			// The same intent serves both as the activity result and as a broadcast with this
    			// action. This lets both the starting screen and any registered receiver get the
    			// updated chance.
    			Intent resultIntent = new Intent("com.qikyun.action_crm_new_request");
    			resultIntent.putExtra("chance", chance);
    			CrmCustomerCreateRequestActivity.this.setResult(RESULT_OK, resultIntent);
    			CrmCustomerCreateRequestActivity.this.sendBroadcast(resultIntent);
    			CrmCustomerCreateRequestActivity.this.finish();
    		} else {
    			AbToastUtil.showToast(context, result.getString("msg"));
    		}
    		LogUtils.i("CrmCustomerCreateRequestActivity", result.toString());
    	}
    	
    };
    /**
     * 友盟统计
     */
    @Override
    protected void onPause() {
    	super.onPause();
    	// Page end and pause here pair with page start and resume in onResume, under the same page
    	// name, for analytics timing.
    	MobclickAgent.onPageEnd("CrmCustomerCreateRequestActivity");
    	MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("CrmCustomerCreateRequestActivity");
    	MobclickAgent.onResume(this);
    }
}
