/*
 * Form for adding a sales opportunity for a customer, or editing one passed in. onCreate reads the
 * customer id and an optional existing `chance` from the activity intent, and onViewCreated
 * injects the views, wires the clear icons and prefills the fields when editing. The stage is
 * picked in a separate activity started with request code 0, and its result arrives in
 * onActivityResult. clickSave checks the name and stage, builds the request including identity
 * fields, and updates `chance` in place. `SaveChanceCallback` then shows a progress dialog,
 * broadcasts the chance on success and closes the activity.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmChance;
import com.nortatec.app.model.newcrm.ChanceStage;
import com.nortatec.app.modules.newcrm.chance.activity.CrmChanceStateSelectAcitivty;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 业务机会新增/编辑界面
 */
public class CrmCustomerChanceDetailFragment extends BaseFragment {
	/**
	 * The hosting activity, set in onCreate and used for toasts, intents and the progress dialog.
	 */
	private Context mContext;
	
	/** 控制层相关 **/
	private QKYApplication app;
	
	/** 数据请求相关 **/
	private AbRequestParams params;
	
	/** 界面相关 **/
	//业务机会金额
	@ViewInject(R.id.tv_money_label) private TextView moneyLabel; //标签
	@ViewInject(R.id.tv_chance_money) private TextView moneyText;
	@ViewInject(R.id.et_chance_money) private EditText moneyEdit;
	@ViewInject(R.id.iv_chance_money_clear) private ImageView moneyClearIcon;
	
	//业务机会描述	
	@ViewInject(R.id.et_crm_request_des) private EditText remarkEdit;
	@ViewInject(R.id.iv_crm_request_des_clear) private ImageView remarkClearIcon;
	
	//业务机会名称
	@ViewInject(R.id.tv_chance_name) private TextView nameLabel;
	@ViewInject(R.id.et_chance_name) private EditText nameEdit;
	@ViewInject(R.id.iv_chance_name_clear) private ImageView nameClearIcon;
	
	//业务机会状态
	@ViewInject(R.id.tv_chance_state) private TextView stateText;
		
	/** 数据相关 **/
	//编辑已有业务机会时传入的业务机会
	private CrmChance chance;
	
	/**
	 * Read from the intent's "customerid" first, then replaced by the chance's customer id when
	 * editing.
	 */
	private String customerId;
	private String remark;
	private String moneyValue;
	/**
	 * Set from the existing chance or from the stage picker; save is refused while it is empty.
	 */
	private String stageId; //业务状态id
	private String stageName; //关联业务状态
	private String stageRate; //业务状态关联系数	
	
	/**
	 * Only set when editing; its presence adds "chanceid" to the save request.
	 */
	private String chanceId;
	
	@Override
	public String getFragmentName() {
		return "CrmCustomerChanceDetailFragment";
	}
	
	/**
	 * 获取业务机会状态修改返回参数;
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 0 matches the one used in clickChanceState.
		switch(requestCode) {
		case 0: 
			if(resultCode == Activity.RESULT_OK) {
				if(null != data) {
					ChanceStage chanceStageNew = null;
					Bundle extras = data.getExtras();
					
					if (extras != null) {
						chanceStageNew = (ChanceStage)extras.get("dic");
					}
					
					// A returned stage without a state name is ignored, and the previous selection
					// stays.
					if(null != chanceStageNew && null != chanceStageNew.getChancestate()) {
						stageId = chanceStageNew.getSysid();
						stageRate = chanceStageNew.getChancerate();
						stageName = chanceStageNew.getChancestate();
						
						stateText.setText(stageName);
					}
				}
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity detail = this.getActivity();
		mContext = detail;
		
		// 客户id
		Intent intent = detail.getIntent();
		if(intent != null) {
			customerId = intent.getStringExtra("customerid");
			Bundle extras = intent.getExtras();
			
			if(extras != null) {
				chance = (CrmChance)extras.get("chance");
			}
		}
		
		params = new AbRequestParams();
		app = (QKYApplication) mContext.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_crm_customer_chance_detail, container, false);
				
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);	
		// Injection happens here, so the annotated fields are unset until onViewCreated.
		ViewUtils.inject(this, view);
		
		// Each edit box is paired with its clear icon (and labels where given) before any text is
		// prefilled below.
		QkyCommonUtils.setMoneyTextChangeLinster(moneyEdit, moneyClearIcon, moneyText, moneyLabel);
		QkyCommonUtils.setTextChangeLinster(remarkEdit, remarkClearIcon);
		QkyCommonUtils.setTextChangeLinster(nameEdit, nameClearIcon, nameLabel);
		
		// 渲染页面
		if(chance != null) {
			customerId = chance.getCustomerid();
			stageId = chance.getSalestage();
			stageName = chance.getSalestagename();
			stageRate = chance.getSalestagerate();
			chanceId = chance.getSysid();
			
			// 业务机会金额
			double money = chance.getSalemoney();
			// Uses the US number format with grouping off, so 12345.5 becomes "12345.5" rather
			// than "12,345.5". By default at most three fraction digits are kept.
			DecimalFormat df = (DecimalFormat)NumberFormat.getInstance(Locale.US);
			df.setGroupingUsed(false);
			if(!TextUtils.isEmpty(df.format(money))) {
				String moneyString = df.format(money);
				moneyString = QkyCommonUtils.formatMoneyWithDot(moneyString);
				moneyEdit.setText(moneyString);
			}
			
			// 业务机会描述
			if(!TextUtils.isEmpty(chance.getRemark())) {
				remarkEdit.setText(chance.getRemark());
			}
			
			// 业务机会状态
			if(!TextUtils.isEmpty(stageName)) {
				stateText.setText(stageName);
			}
			
			// 机会名称
			if(!TextUtils.isEmpty(chance.getChancename())) {
				nameEdit.setText(chance.getChancename());
			}
		}
	}
	
	/**
	 * 点击保存提交数据;
	 */
	@OnClick(R.id.tv_title_bar_right)
	private void clickSave(View view) {
		KeyboardUtils.hideSoftKeybord(this.getActivity());
		
		// 判断界面输入合法性
		// 机会名称
		String nameValue = nameEdit.getText().toString().trim();
		// The name is trimmed, so a whitespace-only name is rejected like an empty one.
		if(TextUtils.isEmpty(nameValue)) {
			AbToastUtil.showToast(mContext, R.string.chance_name_null_msg);
			return;
		}

		//业务状态
		if(TextUtils.isEmpty(stageId)) {
			AbToastUtil.showToast(mContext, R.string.chance_state_null_msg);
			return;
		}

		params.put("chancename", nameValue);
				
		// 处理带过来的参数
		if(app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(mContext);
		}
		
		if(app.identityList != null) {
			// 身份信息
			if(app.identityList.getIdentity() != null) {
				params.put("listuserid", app.identityList.getIdentity().getSysid());
			}
			// 空间信息
			if(app.identityList.getSocial() != null) {
				params.put("listid", app.identityList.getSocial().getListid());
			}
		}

		remark = remarkEdit.getText().toString().trim();
		// Commas are stripped so a grouped display like "12,345.5" is sent as "12345.5" and can be
		// parsed by parseDouble below.
		moneyValue = moneyEdit.getText().toString().replaceAll(",", "");
		
		// 拼接参数
		params.put("salestage", stageId); // 业务状态id
		params.put("customerid", customerId); // 客户id
		
		if(!TextUtils.isEmpty(chanceId)) {
			params.put("chanceid", chanceId);
		}
		
		params.put("remark", remark); // 业务机会描述
		params.put("comfrom", "1");
		
		// An empty amount is sent as "0" instead of being omitted.
		if(!TextUtils.isEmpty(moneyValue)) {
		    params.put("salemoney", moneyValue);
		} else {
			params.put("salemoney", "0");
		}
		
		// 更新chance元素
		if(chance != null) {
			chance.setChancename(nameValue);
			chance.setSalemoney(TextUtils.isEmpty(moneyValue) ? 0 : Double.parseDouble(moneyValue));
			chance.setSalestage(stageId);
			chance.setSalestagename(stageName);
			chance.setSalestagerate(stageRate);
			chance.setRemark(remark);
		}
		
		app.httpConfig.qkyAddOrUpdateSaleChance(params, new SaveChanceCallback(mContext));
	}
	
	/**
	 * 选择机会状态点击事件;<br>
	 * 点击界面该控件时候弹出机会状态picker以供选择状态;
	 */
	@OnClick(R.id.tv_chance_state)
	public void clickChanceState(View view) {
		Intent stateSelectIntent = new Intent(mContext, CrmChanceStateSelectAcitivty.class);
		// The currently shown state name goes to the picker as "currentdic".
		String currentState = stateText.getText().toString();
		stateSelectIntent.putExtra("currentdic", currentState);
		
		startActivityForResult(stateSelectIntent, 0);
	}
	
	// 点击清除机会名称输入框
	@OnClick(R.id.iv_chance_name_clear)
	private void clickNameClear(View v) {
		nameEdit.getText().clear();
	}

	// 点击清除业务机会金额
	@OnClick(R.id.iv_chance_money_clear)
	private void clickMoneyClear(View v) {
		moneyEdit.getText().clear();
	}

	// 点击清除机会描述
	@OnClick(R.id.iv_crm_request_des_clear)
	private void clickDesClear(View v) {
		remarkEdit.getText().clear();
	}
	
	/**
	 * 保存数据回调监听对象;
	 */
	private class SaveChanceCallback extends NetworkErrorListener {
		/**
		 * Created on the first onStart and reused for later requests through this same callback.
		 */
		private Dialog progressDialog;
		
		public SaveChanceCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);			
		}

		@Override
		public void onFinish() {
			// Any exception from dismiss is swallowed so onFinish cannot crash.
			try {
				if(progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch(Exception ignore) {
				
			}
		}

		@Override
		public void onStart() {
			if(progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(CrmCustomerChanceDetailFragment.this.mContext, getResources().getString(R.string.sending));
				progressDialog.show();
			} else {
				if(!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject result = JSON.parseObject(content);
			// Only code "1" counts as saved; any other code shows the server's msg and keeps the
			// form open.
			if ("1".equals(result.getString("code"))) {
				// Listeners for this action receive the updated chance, which is null in add mode;
				// the activity is then closed.
				Intent intent = new Intent("com.qikyun.action_crm_new_request");
				intent.putExtra("chance", chance);
				
				CrmCustomerChanceDetailFragment.this.mContext.sendBroadcast(intent);
				
				CrmCustomerChanceDetailFragment.this.getActivity().finish();
			} else {
				AbToastUtil.showToast(CrmCustomerChanceDetailFragment.this.mContext, result.getString("msg"));
			}
		}
	}
}
