/*
 * Edits an existing CRM market activity. onCreate reads the CrmMarket from the launching intent's
 * "market" extra, and initialize copies its values into the form. Pickers started for a result
 * fill status, type and dates back in through onActivityResult. Tapping the header's right view
 * gathers every field, checks the four required ones and posts the rest through the shared
 * abRequestParams to qkyAddorEditMarket. Both response handlers share progressDialog; on a success
 * code of "1" they set RESULT_OK with either the updated market or an isdelete flag, then finish.
 * Deletion is offered only when the record's user matches the current list user id.
 */
package com.nortatec.app.modules.crm.market.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmMarket;
import com.nortatec.app.model.crm.Dictionary;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.crm.customer.activity.CustomDicSelectActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 市场活动编辑
 * @Title: CrmMarketEditActivity.java
 * @Package com.nortatec.app.modules.crm.market.activity
 *
 */

public class CrmMarketEditActivity extends BaseActivity implements View.OnClickListener {  
	/**
	 * Record being edited. It is set once from the intent in onCreate, which finishes the screen
	 * when it is missing, and it is replaced by the server's returned activity after a successful
	 * save.
	 */
	CrmMarket market;
	/**
	 * Set to this in onCreate; used for intents, toasts, dialogs and the response handlers.
	 */
	Context context;
	
	/**
	 * Each editable field is paired with a clear icon, and initialize makes the icon visible when
	 * it fills in a stored value.
	 */
	@ViewInject(R.id.et_market_name)private EditText nameEdit;
	@ViewInject(R.id.iv_market_name_clear)private ImageView nameClearIcon;
	
	/**
	 * Filled by the dictionary picker. These views show the display text, while activityStatus and
	 * activityType keep the value that is sent.
	 */
	@ViewInject(R.id.et_market_add_activity_status)private TextView statusView;
	@ViewInject(R.id.et_market_add_activity_type)private TextView typeView;
	
	@ViewInject(R.id.et_market_add_address)private EditText addressEdit;
	@ViewInject(R.id.iv_market_add_address_clear)private ImageView addressClearIcon;
	
	/**
	 * Filled from the stored record or from DatePickerActivity results, rebuilt as year-month-day.
	 */
	@ViewInject(R.id.et_market_add_end_date)private TextView endDateView;
	@ViewInject(R.id.et_market_add_start_date)private TextView startDateView;
	
	/**
	 * Money field: initialize shows it formatted with the ",###" pattern, and onClick strips the
	 * commas again before sending.
	 */
	@ViewInject(R.id.et_market_add_expected_cost)EditText expectCostEdit;
	@ViewInject(R.id.iv_market_add_expected_cost_clear)ImageView expectCostClearIcon;
	
	@ViewInject(R.id.et_market_add_expected_income)EditText expectIncomeEdit;
	@ViewInject(R.id.iv_market_add_expected_income_clear)ImageView expectIncomeClearIcon;
	
	@ViewInject(R.id.et_market_add_expected_response)private EditText expectResponseEdit;
	@ViewInject(R.id.iv_market_add_expected_response_clear)private ImageView expectResponseClearIcon;
	
	@ViewInject(R.id.et_market_add_invite_person_num)private EditText invitePersonNumEdit;
	@ViewInject(R.id.iv_market_add_invite_person_num_clear)private ImageView invitePersonNumClearIcon;
	
	@ViewInject(R.id.et_market_add_really_cost)EditText reallyCostEdit;
	@ViewInject(R.id.iv_market_add_really_cost_clear)ImageView reallyCostClearIcon;
	
	@ViewInject(R.id.et_market_add_really_income)EditText reallyIncomeEdit;
	@ViewInject(R.id.iv_market_add_really_income_clear)ImageView reallyIncomeClearIcon;
	
	@ViewInject(R.id.et_market_add_really_person_num)private EditText reallyPersonNumEdit;
	@ViewInject(R.id.iv_market_add_really_person_num_clear)private ImageView reallyPersonNumClearIcon;
	
	@ViewInject(R.id.et_market_add_remark)private EditText remarkEdit;
	@ViewInject(R.id.iv_market_add_remark_clear)private ImageView remarkClearIcon;
	
	@ViewInject(R.id.et_market_add_responser)private EditText responserEdit;
	@ViewInject(R.id.iv_market_add_responser_clear)private ImageView responserClearIcon;
	
	@ViewInject(R.id.et_market_add_description)private EditText descriptionEdit;
	@ViewInject(R.id.iv_market_add_description_clear)private ImageView descriptionClearIcon;
	
	/**
	 * Snapshots of the form taken when Done is tapped. activityStatus and activityType are the
	 * exception: initialize and onActivityResult set them instead of reading the views.
	 */
	private String activityName;			//活动主题
	private String activityStatus;			//活动状态
	private String activityType;			//活动类型
	
	private String address;					//举办地址
	private String startDate;				//开始时间
	private String endDate;					//结束时间
	private String expectCost;				//预计费用
	private String expectIncome;			//预期收益
	private String expectResponse;			//预期响应
	private String invitePersonNum;			//邀请人数
	
	private String reallyCost;				//已消耗费用
	private String reallyIncome;			//实际获得收益
	private String reallyPersonNum;			//实际参与人数
	private String remark;					//备注
	private String responser;				//责任人
	private String description;				//活动描述


	/**headView title_left**/
	private LinearLayout headLeftView;
	/**headView title**/
	private TextView headTitleView;
	/**headView title_right**/
	private TextView headRightView;
	
	/**
	 * Shared by EditResponseHandler and DeleteResponseHandler; it is created on the first request
	 * start and reused afterwards.
	 */
	public Dialog progressDialog;//进度对话框
	
	
	/*********************************初始化数据实现代码*******************************************/
	
	private void initialize(){
		// Each block copies one non-empty value of market into its view. For the plain text
		// fields, an empty value leaves the layout's default text and icon state in place.
		if (!TextUtils.isEmpty(market.getActivityname())) {// 活动主题
			nameEdit.setText(market.getActivityname());
			nameClearIcon.setVisibility(View.VISIBLE);
		}
		
		if (!TextUtils.isEmpty(market.getActivitystatus())) {// 活动状态
			statusView.setText(market.getActivitystatus());
			// The raw stored status is kept as the value to send, so saving without reopening the
			// picker resends what the record already had.
			activityStatus = market.getActivitystatus();
		}
		
		if (!TextUtils.isEmpty(market.getActivitytype())) {// 市场活动类型
			typeView.setText(market.getActivitytype());
			activityType = market.getActivitytype();
		}
		
		if (!TextUtils.isEmpty(market.getAddress())){// 举办地点
			addressEdit.setText(market.getAddress());
			addressClearIcon.setVisibility(View.VISIBLE);
		}
		
		if (!TextUtils.isEmpty(market.getActivitydesc())){// 活动描述
			descriptionEdit.setText(market.getActivitydesc());
			descriptionClearIcon.setVisibility(View.VISIBLE);
		}
		
		if (!TextUtils.isEmpty(market.getEndtime())) {// 结束时间
			endDateView.setText(market.getEndtime());
		}
		
		// Commas are removed before parsing, so "1,500" becomes 1500 and is then reformatted. The
		// text left over must be a plain integer, because Long.parseLong throws on a decimal point
		// or other characters.
		if (!TextUtils.isEmpty(market.getActivitycost())) {// 预计费用
			String editAmount = market.getActivitycost().replaceAll(",", "");
			long l_amount = Long.parseLong(editAmount);
			String str = QkyCommonUtils.customFormat(",###", l_amount);
			expectCostEdit.setText(str);
			expectCostClearIcon.setVisibility(View.VISIBLE);
		}else{
			expectCostEdit.setText("");
			expectCostClearIcon.setVisibility(View.GONE);
		}
		
		// Same comma strip, long parse and ",###" reformat as the expected cost above.
		if (!TextUtils.isEmpty(market.getExpectedincome())) {// 预期收益
			String editAmount = market.getExpectedincome().replaceAll(",", "");
			long l_amount = Long.parseLong(editAmount);
			String str = QkyCommonUtils.customFormat(",###", l_amount);
			expectIncomeEdit.setText(str);
			expectIncomeClearIcon.setVisibility(View.VISIBLE);
		}else{
			expectIncomeEdit.setText("");
			expectIncomeClearIcon.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(market.getExpectedresponse())){// 预期反馈
			expectResponseEdit.setText(market.getExpectedresponse());
			expectResponseClearIcon.setVisibility(View.VISIBLE);
		}
		
		if (!TextUtils.isEmpty(market.getInviteperson())){// 预计邀请人数
			invitePersonNumEdit.setText(market.getInviteperson());
			invitePersonNumClearIcon.setVisibility(View.VISIBLE);
		}
		
		// Same handling again, for the cost already spent.
		if (!TextUtils.isEmpty(market.getRealitycost())) {// 实际消耗费用
			String editAmount = market.getRealitycost().replaceAll(",", "");
			long l_amount = Long.parseLong(editAmount);
			String str = QkyCommonUtils.customFormat(",###", l_amount);
			reallyCostEdit.setText(str);
			reallyCostClearIcon.setVisibility(View.VISIBLE);
		}else{
			reallyCostEdit.setText("");
			reallyCostClearIcon.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(market.getRealityincome())) {// 实际收益
			String editAmount = market.getRealityincome().replaceAll(",", "");
			long l_amount = Long.parseLong(editAmount);
			String str = QkyCommonUtils.customFormat(",###", l_amount);
			reallyIncomeEdit.setText(str);
			reallyIncomeClearIcon.setVisibility(View.VISIBLE);
		}else{
			reallyIncomeEdit.setText("");
			reallyIncomeClearIcon.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(market.getRealitynum())){// 实际参与人数
			reallyPersonNumEdit.setText(market.getRealitynum());
			reallyPersonNumClearIcon.setVisibility(View.VISIBLE);
		}
		
		if (!TextUtils.isEmpty(market.getRemark())){// 备注
			remarkEdit.setText(market.getRemark());
			remarkClearIcon.setVisibility(View.VISIBLE);
		}
		
		if (!TextUtils.isEmpty(market.getResponseper())){// 响应人
			responserEdit.setText(market.getResponseper());
			responserClearIcon.setVisibility(View.VISIBLE);
		}
		
		if (!TextUtils.isEmpty(market.getStarttime())){// 开始时间
			startDateView.setText(market.getStarttime());
		}
		
	}
	
	
	/*********************************点击监听事件实现代码*******************************************/
	
	@OnClick(R.id.tv_clear_address)public void clickAddressClear(View v){
		// Empties the address field. Each clear handler below does the same for its own field, and
		// none of them touches the stored fields.
		addressEdit.getText().clear();
	}
	/**选择结束时间**/
	@OnClick(R.id.tv_market_add_end_date)public void clickChanceFrom(View v){
		// Request code 1002 marks the result as the end date in onActivityResult.
		Intent intent=new Intent(context, DatePickerActivity.class);
		startActivityForResult(intent, 1002);
	}
	/**选择活动类型**/
	@OnClick(R.id.tv_market_add_activity_type)public void clickChanceType(View v){
		// Code 11 routes the chosen Dictionary to the type field. currentdic passes the displayed
		// text, not the stored activityType value.
		Intent intent=new Intent(context, CustomDicSelectActivity.class);
		intent.putExtra("requestCode", 11);
		intent.putExtra("currentdic", typeView.getText().toString());
		startActivityForResult(intent, 11);
	}
	/**选择开始时间**/
	@OnClick(R.id.tv_market_add_start_date)public void clickContactBirthday(View v){
		// Request code 1001 routes the picked date to the start date view.
		Intent intent=new Intent(context, DatePickerActivity.class);
		startActivityForResult(intent, 1001);
	}
	
	@OnClick(R.id.tv_delete)
	@SuppressLint("InflateParams")
	public void clickDeleteBtn(View v){
		// Only the record's owner may delete: the record's user sysid must equal the current list
		// user id. A null user or a different owner gets a toast instead of the confirm dialog.
		Member member = market.getUser();
		String listuserid = QkyCommonUtils.getUserListId(context.getApplicationContext());
		if (member != null && listuserid.equals(member.getSysid())){
			LinearLayout linear = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
			TextView messageView = (TextView) linear.findViewById(R.id.tv_message_detail);
			TextView submitOkView = (TextView)linear.findViewById(R.id.tv_submit_ok);
			TextView submitCancelView = (TextView)linear.findViewById(R.id.tv_submit_cancel);
			messageView.setText(R.string.market_delete_msg);
			final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
			dialog.show();
			dialog.getWindow().setContentView(linear);
			
			// The OK and cancel views each get a listener built with this activity and the same
			// dialog instance.
			submitOkView.setOnClickListener(new DeleteMarketClickListener(CrmMarketEditActivity.this, dialog));
			submitCancelView.setOnClickListener(new DialogDismissClickListener(CrmMarketEditActivity.this, dialog));
		} else {
			AbToastUtil.showToast(context, R.string.no_proxy_delete_activity);
		}
	}	
	
	
	@OnClick(R.id.tv_market_description_clear)public void clickDescriptionClear(View v){
		descriptionEdit.getText().clear();
	}
	@OnClick(R.id.tv_market_expect_cost_clear)public void clickExpectCostClear(View v){
		expectCostEdit.getText().clear();
	}
	@OnClick(R.id.tv_market_expect_income_clear)public void clickExpectIncomeClear(View v){
		expectIncomeEdit.getText().clear();
	}
	@OnClick(R.id.tv_clear_expect_response)public void clickExpectResponseClear(View v){
		expectResponseEdit.getText().clear();
	}
    @OnClick(R.id.tv_invite_person_clear)public void clickInvitePersonNumClear(View v){
		invitePersonNumEdit.getText().clear();
	}
	@OnClick(R.id.tv_clear_name)public void clickNameClear(View v){
		nameEdit.getText().clear();
	}
	@OnClick(R.id.tv_market_really_cost_clear)public void clickReallyCostClear(View v){
		reallyCostEdit.getText().clear();
	}
	@OnClick(R.id.tv_market_really_income_clear)public void clickReallyIncomeClear(View v){
		reallyIncomeEdit.getText().clear();
	}
	@OnClick(R.id.tv_really_person_clear)public void clickReallyPersonNumClear(View v){
		reallyPersonNumEdit.getText().clear();
	}
	@OnClick(R.id.tv_remark_clear)public void clickRemarkClear(View v){
		remarkEdit.getText().clear();
	}
	@OnClick(R.id.tv_market_responser_clear)public void clickResponserClear(View v){
		responserEdit.getText().clear();
	}
	
	@OnClick(R.id.tv_market_activity_status)public void clickSaleState(View v){
		// Code 10 routes the chosen Dictionary to the status field. Like the type picker, it
		// passes the displayed text as currentdic.
		Intent intent=new Intent(context, CustomDicSelectActivity.class);
		intent.putExtra("requestCode", 10);
		intent.putExtra("currentdic", statusView.getText().toString());
		startActivityForResult(intent, 10);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Results are ignored unless resultCode is RESULT_OK. For the dictionary codes, a missing
		// intent, missing extras or a null "dic" leaves the current selection untouched.
		Dictionary  dic;
		switch (requestCode){
			case 10:
				if(resultCode == RESULT_OK){
					dic = null;
					if(data!=null&&data.getExtras()!=null){
						dic = (Dictionary) data.getExtras().get("dic");
					}
					if(dic!=null){
						// The dictionary value is what gets sent and the show text is what the
						// user sees; the two are kept apart.
						this.activityStatus = dic.getDic_value();
						this.statusView.setText(dic.getDic_show());
					}
				}
				break;
			case 11:
				if(resultCode == RESULT_OK){
					dic = null;
					if(data!=null&&data.getExtras()!=null){
						dic = (Dictionary) data.getExtras().get("dic");
					}
					if(dic!=null){
						this.activityType = dic.getDic_value();
						this.typeView.setText(dic.getDic_show());
					}
				}
				break;	
			case 1001:
				if (resultCode == RESULT_OK) {
					if (data != null) {
						try {
							// Rebuilds year-month-day from fixed positions: characters 0–4 are the
							// year, 5–7 the month and 8–10 the day. The returned time therefore
							// needs at least ten characters in that order. A null or shorter
							// string throws inside the try and the view is cleared, which then
							// fails the required start date check on save.
							String time = data.getStringExtra("time");
							String month = time.substring(5, 7);
							String day = time.substring(8, 10);
							String year = time.substring(0, 4);
							startDateView.setText(year + "-" + month + "-" + day);
						} catch (Exception e) {
							startDateView.setText("");
						}
					}
				}
				break;
			case 1002:
				if (resultCode == RESULT_OK) {
					if (data != null) {
						try {
							// Same fixed-position parsing for the end date; a bad value clears the
							// view.
							String time = data.getStringExtra("time");
							String month = time.substring(5, 7);
							String day = time.substring(8, 10);
							String year = time.substring(0, 4);
							endDateView.setText(year + "-" + month + "-" + day);
						} catch (Exception e) {
							endDateView.setText("");
						}
					}
				}
				break;
			default:
				break;	
		}
	}
	
	@Override
	public void onClick(View v){
		// Handles the two header views registered in onCreate; any other id falls to default and
		// does nothing.
		switch (v.getId()){
			case R.id.title_left:	//返回键点击事件
				finish();
				break;
			case R.id.title_right: 	//完成键点击事件
				// Reads all form text at tap time. The four amount fields drop their commas, so
				// "12,000" is sent as "12000".
				activityName = this.nameEdit.getText().toString();
				address = this.addressEdit.getText().toString();
				description = this.descriptionEdit.getText().toString();
				endDate = this.endDateView.getText().toString();
				expectCost = this.expectCostEdit.getText().toString().replaceAll(",", "");
				expectIncome = this.expectIncomeEdit.getText().toString().replaceAll(",", "");
				expectResponse = this.expectResponseEdit.getText().toString();
				invitePersonNum = this.invitePersonNumEdit.getText().toString();
				reallyCost = this.reallyCostEdit.getText().toString().replaceAll(",", "");
				reallyIncome = this.reallyIncomeEdit.getText().toString().replaceAll(",", "");
				reallyPersonNum = this.reallyPersonNumEdit.getText().toString();
				remark = this.remarkEdit.getText().toString();
				responser = this.responserEdit.getText().toString();
				startDate = this.startDateView.getText().toString();
				
				// Required fields are checked in the order name, start date, end date, status.
				// Only the first empty one is reported, and nothing is sent.
				if (TextUtils.isEmpty(activityName)) {
					AbToastUtil.showToast(context, R.string.market_name_null_msg);
				} else if (TextUtils.isEmpty(startDate)) {
					AbToastUtil.showToast(context, R.string.market_start_date_null_msg);
				} else if (TextUtils.isEmpty(endDate)) {
					AbToastUtil.showToast(context, R.string.market_end_date_null_msg);
				} else if (TextUtils.isEmpty(activityStatus)) {
					AbToastUtil.showToast(context, R.string.market_status_null_msg);
				} else {
					// The identity list is loaded from the database only when the application
					// holds none yet. listuserid is left out if no identity is available.
					if (qkyApplication.identityList == null) {
						qkyApplication.identityList = DbUtil.getIdentityList(context);
					}
					if (qkyApplication.identityList != null
							&& qkyApplication.identityList.getIdentity() != null) {
						abRequestParams.put("listuserid",
								qkyApplication.identityList.getIdentity().getSysid());
					}
					// activityid carries the record's sysid; the four required values follow
					// unconditionally.
					abRequestParams.put("activityid", market.getSysid());
					abRequestParams.put("activityname", activityName);
					abRequestParams.put("starttime", startDate);
					abRequestParams.put("endtime", endDate);
					abRequestParams.put("activitystatus", activityStatus);

					// abRequestParams outlives a single tap, so each optional key is removed when
					// its field is empty. Otherwise a value put on an earlier tap would still be
					// sent.
					if (!TextUtils.isEmpty(activityType)) {
						abRequestParams.put("activitytype", activityType);
					} else {
						abRequestParams.remove("activitytype");
					}
					if (!TextUtils.isEmpty(description)) {
						abRequestParams.put("activitydesc", description);
					} else {
						abRequestParams.remove("activitydesc");
					}
					if (!TextUtils.isEmpty(expectCost)) {
						abRequestParams.put("activitycost", expectCost);
					} else {
						abRequestParams.remove("activitycost");
					}
					if (!TextUtils.isEmpty(expectIncome)) {
						abRequestParams.put("expectedincome", expectIncome);
					} else {
						abRequestParams.remove("expectedincome");
					}
					if (!TextUtils.isEmpty(invitePersonNum)) {
						abRequestParams.put("inviteperson", invitePersonNum);
					} else {
						abRequestParams.remove("inviteperson");
					}
					if (!TextUtils.isEmpty(expectResponse)) {
						abRequestParams.put("expectedresponse", expectResponse);
					} else {
						abRequestParams.remove("expectedresponse");
					}
					if (!TextUtils.isEmpty(reallyPersonNum)) {
						abRequestParams.put("realitynum", reallyPersonNum);
					} else {
						abRequestParams.remove("realitynum");
					}
					if (!TextUtils.isEmpty(reallyCost)) {
						abRequestParams.put("realitycost", reallyCost);
					} else {
						abRequestParams.remove("realitycost");
					}
					if (!TextUtils.isEmpty(responser)) {
						abRequestParams.put("responseper", responser);
					} else {
						abRequestParams.remove("responseper");
					}
					if (!TextUtils.isEmpty(remark)) {
						abRequestParams.put("remark", remark);
					} else {
						abRequestParams.remove("remark");
					}
					if (!TextUtils.isEmpty(reallyIncome)) {
						abRequestParams.put("realityincome", reallyIncome);
					} else {
						abRequestParams.remove("realityincome");
					}
					if (!TextUtils.isEmpty(address)) {
						abRequestParams.put("address", address);
					} else {
						abRequestParams.remove("address");
					}

					// The handler shows progress while sending and, on success, returns the
					// updated record to the caller.
					qkyApplication.httpConfig.qkyAddorEditMarket(abRequestParams,
							new EditResponseHandler(context));
				}

				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// The content view must be set before ViewUtils.inject so that the @ViewInject fields and
		// @OnClick handlers find their views.
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_crm_edit_market);
		ViewUtils.inject(this);
		context=this;
		
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null){
			market = (CrmMarket) intent.getExtras().get("market");
		}
		// Without a market there is nothing to edit, so the screen closes and none of the setup
		// below runs.
		if (market == null){
			this.finish();
		} else {
			initialize(); // 初始化数据内容
			
			// The header views are looked up inside head_layout, and both side views are handled
			// in this activity's onClick.
			headLeftView = (LinearLayout) findViewById(R.id.head_layout).findViewById(R.id.title_left);
			headTitleView = (TextView) findViewById(R.id.head_layout).findViewById(R.id.title);
			headRightView = (TextView) findViewById(R.id.head_layout).findViewById(R.id.title_right);
			
			headTitleView.setText(R.string.edit_market);
			headLeftView.setOnClickListener(this);
			headRightView.setOnClickListener(this);
					
			// Non-amount fields use the shared text-change helper with their clear icons. The four
			// amount fields get their own watchers below instead.
			QkyCommonUtils.setTextChangeLinster(nameEdit, nameClearIcon);
			QkyCommonUtils.setTextChangeLinster(addressEdit, addressClearIcon);
			QkyCommonUtils.setTextChangeLinster(descriptionEdit, descriptionClearIcon);
			QkyCommonUtils.setTextChangeLinster(expectResponseEdit, expectResponseClearIcon);
			QkyCommonUtils.setTextChangeLinster(invitePersonNumEdit, invitePersonNumClearIcon);
			QkyCommonUtils.setTextChangeLinster(reallyPersonNumEdit, reallyPersonNumClearIcon);
			QkyCommonUtils.setTextChangeLinster(remarkEdit, remarkClearIcon);
			QkyCommonUtils.setTextChangeLinster(responserEdit, responserClearIcon);

			this.expectCostEdit.addTextChangedListener(new EditMarketAmountWatcher(this));
			this.reallyCostEdit.addTextChangedListener(new AmountTextWatcher(this));
			this.expectIncomeEdit.addTextChangedListener(new PriceTextWatcher(this));
			this.reallyIncomeEdit.addTextChangedListener(new RateTextWatcher(this));
			
		}
		
		
	}
	
	
	/**
	 * Callbacks for the save request. They use the enclosing activity's progressDialog, context
	 * and market.
	 */
	private class EditResponseHandler extends NetworkErrorListener {

		public EditResponseHandler(Context context){
			super(context);
		}

		@Override
		public void onStart() {
			// Creates the dialog on first use and otherwise only reshows it, so repeated requests
			// reuse one dialog.
			if (progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.sending);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFinish() {
			// Any exception from dismiss is swallowed so it cannot escape the callback.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {

			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content){
			// A code of "1" means success. Any other code shows the server's msg and keeps the
			// form open for another try.
			JSONObject jsonObject = JSON.parseObject(content);
			String code = jsonObject.getString("code");
			if ("1".equals(code)) {
				AbLogUtil.i(context, "编辑成功");
				
				// The returned activity replaces market so the caller receives the server's
				// version. If parsing yields null, the result carries no market extra but still
				// reports RESULT_OK.
				market = JSON.parseObject(jsonObject.getString("activity"), CrmMarket.class);

				Intent result = new Intent();
				if (market != null){
					result.putExtra("market", market);
				}
				CrmMarketEditActivity.this.setResult(RESULT_OK, result);
				CrmMarketEditActivity.this.finish();
				
			} else {
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
			}
			LogUtils.i("CrmMarketEditActivity", jsonObject.toString());
		}

		@Override
		public void onFailure(int statusCode, String content,Throwable error){
			// The base listener handles the failure; only the status code is logged here.
			super.onFailure(statusCode, content, error);
			LogUtils.i("CrmMarketEditActivity", "statusCode = " + statusCode);
		}
		
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("CrmMarketEditActivity"); 
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Starts page tracking each time the screen returns to the foreground; onPause ends it.
		MobclickAgent.onPageStart("CrmMarketEditActivity"); 
		MobclickAgent.onResume(this);
		
	}
	
	/**
	 * Callbacks for a delete request, sharing progressDialog with the save handler. On code "1"
	 * the caller gets RESULT_OK with isdelete set to true and no market extra; any other code
	 * shows the server's msg.
	 */
	class DeleteResponseHandler extends NetworkErrorListener{
		public DeleteResponseHandler(Context context){
			super(context);
		}

		@Override
		public void onStart() {
			// Same lazy create-or-reshow of the shared progress dialog as in the save handler.
			if (progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.sending);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {

			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content){
			JSONObject jsonObject = JSON.parseObject(content);
			String code = jsonObject.getString("code");
			if ("1".equals(code)) {
				LogUtils.i("CrmMarketEditActivity", "删除成功");				
				
				Intent result = new Intent();
				result.putExtra("isdelete", true);
				CrmMarketEditActivity.this.setResult(RESULT_OK, result);
				CrmMarketEditActivity.this.finish();
			} else {
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
			}
			LogUtils.i("CrmMarketEditActivity", jsonObject.toString());
		}

		@Override
		public void onFailure(int statusCode, String content,Throwable error){
			super.onFailure(statusCode, content, error);
			LogUtils.i("CrmMarketEditActivity", "statusCode = " + statusCode);
		}
		
	}


}
