/*
 * Edits an existing CRM customer. onCreate takes a Customer and an optional list of custom fields
 * from the launching intent, and initialize copies the customer's values into edit boxes and
 * picker rows. Each picker row starts another activity for result, and onActivityResult writes the
 * choice into both the row's text and the matching field. Saving reads the edit boxes at that
 * moment, merges them with the picker-held fields and the custom rows into request parameters, and
 * posts them. CustomerSaveCallback shows a shared progress dialog and, on success, broadcasts two
 * refresh actions and closes.
 */
package com.nortatec.app.modules.newcrm.customer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.back.CustomType;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.newcrm.Custom;
import com.nortatec.app.modules.company.activity.BySearchCompanyAddressActivity;
import com.nortatec.app.modules.company.activity.BySearchCompanyNumberActivity;
import com.nortatec.app.modules.newcrm.customer.adapter.CustomAdapter;
import com.nortatec.app.modules.newcrm.customergroup.activity.CustomerGroupListActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.NoScrollListView;

import java.util.ArrayList;

/**
 * Each field is a label, an input view and, for most, a String that is sent on save; picker fields
 * live only in these Strings, while typed fields are re-read from their EditTexts in
 * clickSaveCustomer.
 */
public class CrmCustomerCompileDetailActivity extends BaseActivity {
	
	@ViewInject(R.id.crm_company_short_text)private TextView companyShortLabel;
	@ViewInject(R.id.crm_company_short_edit)private EditText companyShortEdit;
	private String companyShort;
	
	@ViewInject(R.id.crm_company_name_text)private TextView companyNameLabel;
	@ViewInject(R.id.crm_company_name_edit)private EditText companyNameEdit;
	private String fullName;
	
	@ViewInject(R.id.crm_customer_group_text1)private TextView groupLabel;
	@ViewInject(R.id.crm_customer_group_text2)private TextView groupText;
	/**
	 * Defaults to "0", which is sent as groupid whenever no group is known or returned empty from
	 * the customer.
	 */
	private String groupId = "0";//客户分组
	
	@ViewInject(R.id.crm_customer_grade_text1)private TextView gradeLabel;
	@ViewInject(R.id.crm_customer_grade_text2)private TextView gradeText;
	private String grade;//客户等级
	
	@ViewInject(R.id.crm_industry_text1)private TextView industryLabel;
	@ViewInject(R.id.crm_industry_text2)private TextView industryText;
	private String industry;//所属行业
	
	@ViewInject(R.id.crm_province_text1)private TextView provinceLabel;
	@ViewInject(R.id.crm_province_text2)private TextView provinceText;
	private String province;//所在省份
	
	@ViewInject(R.id.crm_phone_text)private TextView phoneLabel;
	@ViewInject(R.id.crm_phone_edit)private EditText phoneEdit;
	private String telephone;//联系电话
	
	@ViewInject(R.id.crm_websits_text)private TextView websiteLabel;
	@ViewInject(R.id.crm_websits_edit)private EditText websiteEdit;
	private String website;//公司网站
	
	@ViewInject(R.id.crm_address_text)private TextView addressLabel;
	@ViewInject(R.id.crm_address_edit)private EditText addressEdit;
	private String address;//公司地址
	
	@ViewInject(R.id.crm_customer_state_text1)private TextView statusLabel;
	@ViewInject(R.id.crm_customer_state_text2)private TextView statusText;
	private String status;//客户状态
	
	@ViewInject(R.id.crm_people_scale_text1)private TextView peopleScaleLabel;
	@ViewInject(R.id.crm_people_scale_text2)private TextView peopleScaleText;
	private String totalUser;//公司规模	
	
	@ViewInject(R.id.crm_custom_from_text2)private TextView sourceText;
	private String source;//客户来源
	
	@ViewInject(R.id.crm_customer_channel_text1)private TextView channelLabel;
	@ViewInject(R.id.crm_customer_channel_text2)private TextView channelText;
	private String customerFrom;//客户渠道
	
	@ViewInject(R.id.crm_zip_code_text)private TextView zipCodeLabel;
	@ViewInject(R.id.crm_zip_code_edit)private EditText zipCodeEdit;
	private String zipCode;//邮编
	
	@ViewInject(R.id.crm_customer_fax_text)private TextView faxLabel;
	@ViewInject(R.id.crm_customer_fax_edit)private EditText faxEdit;
	private String fax;//传真
	
	@ViewInject(R.id.list)private NoScrollListView customListView;
	/**
	 * The same list object backs customAdapter, so case 8 of onActivityResult changes the shown
	 * rows and the values sent on save at once.
	 */
	private ArrayList<Custom> customList;//自定义字段列表
	
	CustomAdapter customAdapter;
    
	/**
	 * Created lazily by CustomerSaveCallback.onStart and reused by later saves instead of being
	 * rebuilt.
	 */
	public Dialog progressDialog;
	Context context;
	private Customer customer;//客户对象
	/**
	 * Scratch holder for the last CustomType returned by a dictionary picker (request codes 1, 2
	 * and 6).
	 */
	private CustomType customType;
	/**
	 * Row of customList that case 8 of onActivityResult overwrites; it must be a valid index when
	 * that result arrives, and a negative value skips the update.
	 */
	protected int selectedIndex;
	
	private void initialize(){
		// With no customer every view keeps its layout default and every picker field stays null,
		// except groupId, which stays "0".
		if(customer != null){
			//客户简称	
			String customername = customer.getCustomername();
			if(!TextUtils.isEmpty(customername)){
				companyShortEdit.setText(customername);
				// Moves the cursor to the end of the prefilled name, e.g. after "Acme" it sits at
				// position 4.
				companyShortEdit.setSelection(companyShortEdit.getText().length());
				companyShortLabel.setVisibility(View.VISIBLE);
			}
			//客户分组
			String groupname = customer.getGroupname();
			String groupid = customer.getGroupid();
			if(!TextUtils.isEmpty(groupname)){
				groupText.setText(groupname);
				groupLabel.setVisibility(View.VISIBLE);
			}		
			// An empty group id falls back to "0", so the saved groupid is never an empty string
			// from this path.
			if(!TextUtils.isEmpty(groupid)){
				groupId = groupid;
			}else{
				groupId = "0";
			}
			//客户等级
			String level = customer.getLevel();
			if(!TextUtils.isEmpty(level)){
				gradeText.setText(level);
				gradeLabel.setVisibility(View.VISIBLE);
				grade = level;
			}
			//客户全称
			String customername_full = customer.getCustomername_full();
			if(!TextUtils.isEmpty(customername_full)){
				companyNameEdit.setText(customername_full);
				companyNameLabel.setVisibility(View.VISIBLE);
			}
			//所属行业
			String industry = customer.getIndustry();
			if(!TextUtils.isEmpty(industry)){
				industryText.setText(industry);
				industryLabel.setVisibility(View.VISIBLE);
				this.industry = industry;
			}
			//所在省份
			String province = customer.getProvince();
			if(!TextUtils.isEmpty(province)){
				provinceText.setText(province);
				provinceLabel.setVisibility(View.VISIBLE);
				this.province = province;
			}
			//联系电话
			String telephone = customer.getTelephone();
			if(!TextUtils.isEmpty(telephone)){
				phoneEdit.setText(telephone);
				phoneLabel.setVisibility(View.VISIBLE);
			}
			//公司网站
			String website = customer.getWebsite();
			if(!TextUtils.isEmpty(website)){
				websiteEdit.setText(website);
				websiteLabel.setVisibility(View.VISIBLE);
			}
			//公司地址
			String address = customer.getAddress();
			if(!TextUtils.isEmpty(address)){
				addressEdit.setText(address);
				addressLabel.setVisibility(View.VISIBLE);
			}
			//客户状态
			String status = customer.getStatus();
			if(!TextUtils.isEmpty(status)){
				statusText.setText(status);
				statusLabel.setVisibility(View.VISIBLE);
				this.status = status;
			}else{
				// Status and channel labels are shown even when empty, unlike the other rows,
				// which stay hidden until they have a value.
				statusText.setText("");
				statusLabel.setVisibility(View.VISIBLE);
			}
			//公司规模
			String totaluser = customer.getTotaluser();
			if(!TextUtils.isEmpty(totaluser)){
				peopleScaleText.setText(totaluser);
				peopleScaleLabel.setVisibility(View.VISIBLE);
				this.totalUser = totaluser;
			}
			//客户来源
			String source = customer.getSource();
			if(!TextUtils.isEmpty(source)){
				sourceText.setText(source);
				this.source = source;
			}else{
				sourceText.setText("");
			}
			//客户渠道
			String customerfrom = customer.getCustomerfrom();
			if(!TextUtils.isEmpty(customerfrom)){
				channelText.setText(customerfrom);
				channelLabel.setVisibility(View.VISIBLE);
				this.customerFrom = customerfrom;
			}else{
				// The channel row shows the apply_other text as a placeholder only; customerFrom
				// keeps the customer's empty value, so the save sends that value and not the
				// placeholder text.
				channelText.setText(getResources().getString(R.string.apply_other));
				channelLabel.setVisibility(View.VISIBLE);
				this.customerFrom = customerfrom;
			}
			//邮编
			String zipcode = customer.getZipcode();
			if(!TextUtils.isEmpty(zipcode)){
				zipCodeEdit.setText(zipcode);
				zipCodeLabel.setVisibility(View.VISIBLE);
			}
			//传真
			String fax = customer.getFax();
			if(!TextUtils.isEmpty(fax)){
				faxEdit.setText(fax);
				faxLabel.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@OnClick(R.id.leftbutton)private void clickBack(View v){
		finish();
	}
	/**
	 * 客户所属分组click
	 */
	@OnClick({R.id.crm_customer_group_lay})private void clickCustomerGroup(View v){
		Intent intent = new Intent(context, CustomerGroupListActivity.class);
		intent.putExtra("isCreateCustomer", true);
		startActivityForResult(intent, 7);
	}
	/**
	 * 保存编辑客户
	 */
	@OnClick(R.id.rightbutton)private void clickSaveCustomer(View v){
		// Typed values are captured here, at click time, so edits made after initialize are
		// included.
		companyShort = companyShortEdit.getText().toString();
		fullName = companyNameEdit.getText().toString();
		telephone = phoneEdit.getText().toString();
		website = websiteEdit.getText().toString();
		address = addressEdit.getText().toString();
		zipCode = zipCodeEdit.getText().toString();
		fax = faxEdit.getText().toString();
		// Source has no picker in this screen, so it is read back from the text initialize put
		// into sourceText.
		source = sourceText.getText().toString();
		
		// Loads the identity list from the local database only when the application has none
		// cached yet.
		if(qkyApplication.identityList == null){
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		// listuserid and listid are added only when their parts of the identity list exist;
		// otherwise the request goes without them.
		if(qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null){
			abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
		}
		if(qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null){
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		abRequestParams.put("customername", companyShort);
		abRequestParams.put("level", grade);
		abRequestParams.put("customername_full", fullName);
		abRequestParams.put("industry", industry);
		abRequestParams.put("province", province);
		abRequestParams.put("telephone", telephone);
		abRequestParams.put("website", website);
		abRequestParams.put("address", address);
		abRequestParams.put("status", status);
		abRequestParams.put("totaluser", totalUser);
		abRequestParams.put("zipcode", zipCode);
		abRequestParams.put("fax", fax);
		abRequestParams.put("customerid", customer.getSysid());
		abRequestParams.put("comefrom", "1");
		abRequestParams.put("source", source);
		abRequestParams.put("customerfrom", customerFrom);
		abRequestParams.put("groupid", groupId);
		
		// Each custom row with a non-empty key becomes its own parameter, e.g. key "12" with value
		// "x" is sent as c_key_12=x; rows without a key are skipped.
		if(customList != null){
			for(Custom custom:customList){
				String c_keyid = custom.getC_keyid();
				if(!TextUtils.isEmpty(c_keyid)){
					abRequestParams.put("c_key_" + c_keyid, custom.getC_value());
				}
			}
		}
		
		AbLogUtil.i(context, "编辑客户="+abRequestParams.getParamString());
		// The request runs asynchronously; all feedback to the user comes through
		// CustomerSaveCallback.
		qkyApplication.httpConfig.qkyAddOrEditCustomer(abRequestParams, new CustomerSaveCallback(context));
	}
	
	private class CustomerSaveCallback extends NetworkErrorListener{
		public CustomerSaveCallback(Context context) {
			super(context);
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// The parent listener handles the error first; this then logs the status and shows a
			// generic failure toast.
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbToastUtil.showToast(context, R.string.fail);
		}
		@Override
		public void onFinish() {
			// Any exception from dismissing the dialog is swallowed, so onFinish never throws.
			try{
				if(progressDialog != null)
					progressDialog.dismiss();
			}catch(Exception e){}
		}
		@Override
		public void onStart() {
			// The first save builds and shows the dialog; later saves only reshow it if it is
			// hidden.
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
				progressDialog.show();
			}else if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			// Only a "code" of the string "1" counts as success; any other code shows the server's
			// "msg" text and keeps the screen open for another try.
			if("1".equals(json.getString("code"))){
				AbToastUtil.showToast(context, R.string.success);
				// Both broadcasts go out before finish so listeners can reload lists that show
				// this customer.
				Intent i=new Intent("com.qikyun.REFRESH_CUSTOMER_LIST"); 
				sendBroadcast(i);//发送广播，通知刷新
				
				Intent createIntent = new Intent("com.qikyun.action_create_customer"); 
				sendBroadcast(createIntent);//发送广播，通知刷新
				finish();
			}else{
				AbToastUtil.showToast(context, json.getString("msg"));
			}
			AbLogUtil.i(context, json.toString());
		}
	}
	
	@OnClick(R.id.crm_customer_grade_lay)
	private void clickCompanyGrade(View v){
		// Request code 1 routes the result to the grade branch of onActivityResult; sontype
		// selects which dictionary CrmCustomActivity shows.
		Intent intent = new Intent(context, CrmCustomActivity.class);
		intent.putExtra("sontype", "CUSTOMLEVEL");
		intent.putExtra("customname", grade);
		startActivityForResult(intent, 1);
	}
	
	@OnClick(R.id.crm_industry_lay)
	private void clickIndustry(View v){
		// Request code 2 sends the chosen industry back to the industry branch.
		Intent intent = new Intent(context, CrmCustomActivity.class);
		intent.putExtra("sontype", "HANGYE");
		intent.putExtra("customname", industry);
		startActivityForResult(intent, 2);
	}
	
	@OnClick(R.id.crm_province_lay)
	private void clickProvince(View v){
		// Request code 3 brings back the province under the same extra key it is sent with.
		Intent intent = new Intent(context, BySearchCompanyAddressActivity.class);
		intent.putExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS, province);
		startActivityForResult(intent, 3);
	}
	
	@OnClick(R.id.crm_people_scale_lay)
	private void clickPhoneScale(View v){
		// Request code 5 brings back the company size under numberListKey.
		Intent intent = new Intent(context, BySearchCompanyNumberActivity.class);
		intent.putExtra(BySearchCompanyNumberActivity.numberListKey, totalUser);
		startActivityForResult(intent, 5);
	}
	
	/**
	 * 客户渠道click
	 */
	@OnClick(R.id.crm_customer_channel_lay)
	private void clickCustomerChannel(View v){
		// Request code 6 sends the chosen channel back to the channel branch.
		Intent intent = new Intent(context, CrmCustomActivity.class);
		intent.putExtra("sontype", "CUSTOMERCHANNEL");
		intent.putExtra("customname", customerFrom);
		startActivityForResult(intent, 6);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Each branch handles only RESULT_OK, so a cancelled picker leaves both the field and its
		// row unchanged; unknown codes go to the superclass.
		switch (requestCode) {
		case 1://客户等级
			if(resultCode == Activity.RESULT_OK){
				if(intent != null && intent.getExtras() != null){
					customType=(CustomType) intent.getExtras().get("customtype");
					if(customType!=null){
						// grade takes dic_show before its null check, so a picker that returns a
						// CustomType without dic_show leaves grade null while the row keeps its
						// old text.
						grade=customType.getDic_show();
						if(grade!=null){
							gradeText.setText(grade);
							gradeLabel.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			break;
		case 2://所属行业
			if(resultCode == Activity.RESULT_OK){
				if(intent != null && intent.getExtras() != null){
					customType=(CustomType) intent.getExtras().get("customtype");
					// Here industry is replaced only when dic_show is non-null, so an empty pick
					// keeps the previous industry.
					if(customType!=null && customType.getDic_show()!=null){
						industry =customType.getDic_show();
						industryText.setText(industry);
						industryLabel.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		case 3://所在省份
			if(resultCode == Activity.RESULT_OK){
				// The returned province is stored even when null; the row text changes only for a
				// non-null value.
				province = intent.getStringExtra(BySearchCompanyAddressActivity.EXTRA_SELECTED_ADDRESS);
				if(province != null){
					provinceText.setText(province);
					provinceLabel.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 4://客户状态
			if(resultCode == Activity.RESULT_OK){
				if(intent != null){
					// Status arrives as a plain string under "selectstr" rather than as a
					// CustomType.
					status = intent.getStringExtra("selectstr");
					if(status != null){
						statusText.setText(status);
						statusLabel.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		case 5://公司规模
			if(resultCode == Activity.RESULT_OK){
				if(intent != null && intent.getExtras() != null){
					totalUser=intent.getStringExtra(BySearchCompanyNumberActivity.numberListKey);
					if(totalUser != null){
						peopleScaleText.setText(totalUser);
						peopleScaleLabel.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		case 6://客户渠道
			if(resultCode == Activity.RESULT_OK){
				if(intent != null && intent.getExtras() != null){
					customType=(CustomType) intent.getExtras().get("customtype");
					if(customType!=null){
						// Like grade, customerFrom is overwritten before its null check, so a
						// missing dic_show clears it.
						customerFrom=customType.getDic_show();
						if(customerFrom != null){
							channelText.setText(customerFrom);
							channelLabel.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			break;
		case 7://客戶分组
			if(resultCode == Activity.RESULT_OK){
				if(intent != null){
					// groupId takes the returned id as is, without the "0" fallback that
					// initialize applies.
					groupId = intent.getStringExtra("groupid");
					String groupname = intent.getStringExtra("groupname");
					if(!TextUtils.isEmpty(groupname)){
						groupText.setText(groupname);
						groupLabel.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		case 8://更新自定义字段
			if(resultCode == Activity.RESULT_OK){
				// A missing intent or "value" extra turns into an empty string, so the custom
				// value is cleared rather than left null.
				String value = "";
				if(intent != null){
					value = intent.getStringExtra("value");
					if(value == null)	value = "";
				}
				if(selectedIndex >= 0){
					// The row is changed in place, then removed and reinserted at the same index,
					// so the list keeps its order; notifyDataSetChanged then redraws the list
					// view.
					Custom custom = customList.get(selectedIndex);
					custom.setC_value(value);
					customList.remove(selectedIndex);
					customList.add(selectedIndex, custom);
					customAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_customer_compile_detail);
		// Injection must run before any view is touched, since every @ViewInject field is null
		// until then and the @OnClick handlers are bound here.
		ViewUtils.inject(this);	
		// Kept as a field so the inner callback and the click handlers can use this activity as a
		// Context.
		context = this;
		
		// Only the short-name edit gets the extra arguments, including the number 20; the other
		// edits are paired with just their label.
		QkyCommonUtils.setTextChangeLinster(companyShortEdit, null, companyShortLabel, context, 20);
		QkyCommonUtils.setTextChangeLinster(companyNameEdit, companyNameLabel);
		QkyCommonUtils.setTextChangeLinster(phoneEdit, phoneLabel);
		QkyCommonUtils.setTextChangeLinster(websiteEdit, websiteLabel);
		QkyCommonUtils.setTextChangeLinster(addressEdit, addressLabel);
		QkyCommonUtils.setTextChangeLinster(zipCodeEdit, zipCodeLabel);
		QkyCommonUtils.setTextChangeLinster(faxEdit, faxLabel);
		
		Intent intent=getIntent();
		// Without extras there is no customer to edit, so the screen closes at once.
		if(intent != null && intent.getExtras() != null){
			customer = (Customer) intent.getExtras().get("customer");
			// A failed cast of customlist is swallowed and leaves customList null, so no custom
			// rows are shown and none are sent on save.
			try{
				@SuppressWarnings("unchecked")
				ArrayList<Custom> customs = (ArrayList<Custom>) intent.getExtras().get("customlist");
				customList = customs;
			}catch(Exception e){}
			
			// Runs after customList is read but before the adapter exists; initialize only fills
			// the fixed fields.
			initialize();//初始化控件
			// The adapter and the row click listener are set only for a non-empty list, so
			// customAdapter stays null otherwise, and case 8 of onActivityResult needs it to
			// redraw.
			if(customList != null && customList.size() > 0){
				customAdapter = new CustomAdapter(context, R.layout.item_custom_list, customList);
				customListView.setAdapter(customAdapter);
				customListView.setOnItemClickListener(new CrmCustomerCompileDetailItemClickListener(CrmCustomerCompileDetailActivity.this));
			}
		}else{
			finish();
		}
	}
}
