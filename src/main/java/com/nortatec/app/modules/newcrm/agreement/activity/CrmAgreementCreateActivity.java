/*
 * Runs the form for creating an agreement, either for a customer passed in the launching intent or
 * for one picked on this screen. Each picker (dates, signatory member, type and payment
 * dictionaries, products, customer, return plans, album, camera) starts an activity with its own
 * request code, and onActivityResult routes the result into fields, lists and views.
 * clickTitleRight reads the form, checks the theme, the customer and the money, and fills the
 * shared abRequestParams. If attachments exist, it hands off to a background runnable whose upload
 * callbacks post messages to uiHandler; otherwise it calls qkyAddorEditAgreement directly with
 * AgreementSubmitHandler. Return plans can also be edited or removed by position through an
 * EDIT_PLAN broadcast, handled while the receiver registered in onCreate is live.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbLogUtil;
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
import com.nortatec.app.model.calendar.CalendarRemark;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.crm.Dictionary;
import com.nortatec.app.model.crm.Product;
import com.nortatec.app.model.multimedia.ImageItem;
import com.nortatec.app.modules.common.activity.CustomerRelateActivity;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.crm.agreement.adapter.AgreementProductAdapter;
import com.nortatec.app.modules.crm.customer.activity.CustomDicSelectActivity;
import com.nortatec.app.modules.crm.product.activity.SelectProductActivity;
import com.nortatec.app.modules.newcrm.returnplan.activity.ReturnPlanCreateActivity;
import com.nortatec.app.modules.newcrm.returnplan.adapter.ReturnPlanAdapter;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.photo.multiselect.activity.AlbumActivity;
import com.nortatec.core.utils.DateUtils;
import com.nortatec.core.utils.FileUploader;
import com.nortatec.core.utils.PinyinUtils;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CrmAgreementCreateActivity extends BaseActivity implements FileUploader.UploadListener{
	
	@ViewInject(R.id.tv_customer_name) private TextView customerNameLabel;
	@ViewInject(R.id.tv_remeber_num) private TextView reminderNumLabel;
	@ViewInject(R.id.tv_creater_name) private TextView creatorNameLabel;
	@ViewInject(R.id.tv_agreement_theme) private TextView themeHintLabel;
	@ViewInject(R.id.et_agreement_theme) EditText themeEdit;
	@ViewInject(R.id.iv_agreement_theme_clear) private ImageView themeClear;
	@ViewInject(R.id.tv_agreement_theme) private TextView themeLabel;
	@ViewInject(R.id.tv_agreement_money) private TextView moneyLabel;
	@ViewInject(R.id.tv_money_label) private TextView moneyTitleLabel;
	@ViewInject(R.id.et_agreement_money) private EditText moneyEdit;
	@ViewInject(R.id.iv_agreement_money_clear) private ImageView moneyClear;
	@ViewInject(R.id.list) private NoScrollListView productList;
	@ViewInject(R.id.plan_list) private NoScrollListView planList;
	@ViewInject(R.id.tv_agreement_customer_label) private TextView customerLabel;
	@ViewInject(R.id.et_agreement_customer) private TextView customerText;
	@ViewInject(R.id.ll_select_customer) private LinearLayout selectCustomerContainer;
	
	@ViewInject(R.id.et_agreement_custom_signatory) private EditText customSignatoryEdit;
	@ViewInject(R.id.tv_agreement_custom_signatory) private TextView customSignatoryLabel;
	@ViewInject(R.id.iv_agreement_custom_signatory_clear) private ImageView customSignatoryClear;
	
	@ViewInject(R.id.et_agreement_description) private EditText agreementDescriptionEdit;
	@ViewInject(R.id.tv_agreement_description) private TextView descriptionLabel;
	@ViewInject(R.id.iv_agreement_description_clear) private ImageView descriptionClear;

	
	@ViewInject(R.id.tv_agreement_start_date) private TextView startDateLabel;
	@ViewInject(R.id.et_agreement_start_date) private TextView startDateEdit;
	
	@ViewInject(R.id.tv_agreement_end_date) private TextView endDateLabel;
	@ViewInject(R.id.et_agreement_end_date) private TextView endDateEdit;
	
	@ViewInject(R.id.tv_agreement_signatory_date) private TextView signatoryDateLabel;
	@ViewInject(R.id.et_agreement_signatory_date) private TextView signatoryDateEdit;

	@ViewInject(R.id.tv_agreement_id) private TextView agreementIdLabel;
	@ViewInject(R.id.et_agreement_id) private EditText agreementIdEdit;
	@ViewInject(R.id.iv_agreement_id_clear) private ImageView agreementIdClear;
	
	@ViewInject(R.id.tv_agreement_type) private TextView typeLabel;
	@ViewInject(R.id.et_agreement_type) private TextView typeEdit;
	
	@ViewInject(R.id.tv_agreement_pay_type) private TextView payTypeLabel;
	@ViewInject(R.id.et_agreement_pay_type) private TextView payTypeEdit;
	
	@ViewInject(R.id.tv_agreement_signatory) private TextView signatoryLabel;
	@ViewInject(R.id.et_agreement_signatory) private TextView signatoryEdit;
	
	@ViewInject(R.id.tv_agreement_remark) private TextView remarkLabel;
	@ViewInject(R.id.et_agreement_remark) private EditText remarkEdit;
	@ViewInject(R.id.iv_agreement_remark_clear) private ImageView remarkClear;
	
	@ViewInject(R.id.iv_more) private ImageView moreIcon;
	@ViewInject(R.id.tv_more_text) private TextView moreText;
	@ViewInject(R.id.ll_more_info_container) private LinearLayout moreInfoContainer;
	@ViewInject(R.id.tv_agreement_attachments) public TextView attachmentsLabel;
	
	/**
	 * Attachments chosen so far. The album result (1012) replaces the whole list, while a camera
	 * capture (1013) appends to it and is refused once five items are held. At submit time each
	 * item's path is turned into a File.
	 */
	ArrayList<ImageItem> imageItems;
	/**
	 * Rebuilt from imageItems on every submit after being cleared, so tapping submit repeatedly
	 * does not pile up duplicate files.
	 */
	ArrayList<File> imageFiles;
	
	ArrayList<File> uploadFiles;
	
	/**
	 * Backing list of the product adapter, so it is changed in place (clear/addAll, remove/add)
	 * and followed by notifyDataSetChanged. Each product's sysid and num are sent as parallel
	 * comma-separated values.
	 */
	ArrayList<Product> selectedProducts;
	/**
	 * Grows through request 1011 and is edited or shortened by index through the EDIT_PLAN
	 * broadcast. It is serialized with buildPlanListJson only when it is not empty.
	 */
	private ArrayList<CalendarRemark> returnPlans;
	AgreementProductAdapter productAdapter;
	ReturnPlanAdapter returnPlanAdapter;
	// position of the product whose quantity is being edited (request 1009)
	int selectedPosition;
	
	Context context;
	private Customer customer;
	/**
	 * Set from the customer extra in initialize or from the customer picker (1010). Submission
	 * stops with a toast while it is empty.
	 */
	private String customerId;
	private String chanceId;
	String customerName = "";
	/**
	 * Colours the customer name inside the heading that initialize builds for a preset customer.
	 */
	private final ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.rgb(0,153,204));
	private String theme;
	private String totalMoney;
	/**
	 * Passed to the date picker as "defaulttime" so reopening it starts at the last choice. It is
	 * null until a date is picked, and it is sent even then.
	 */
	private String signatoryDate;
	private String customSignatory;
	private String agreementText;
	private String remark;
	/**
	 * When no date was picked, these stay null and the request carries "1970-01-01" instead.
	 */
	private String startDate;
	private String endDate;
	private String agreementNum;
	/**
	 * These hold the dictionary value that is sent, while typeEdit and payTypeEdit show the
	 * dictionary display text.
	 */
	private String type ;
	private String payType;
	/**
	 * Holds the sysid of the single member returned for request 1004. A later pick overwrites it.
	 */
	protected String mySignatoryIds;
	private String userName;
	/**
	 * Built in initialize from the current date with '-' removed, followed by "_" and the pinyin
	 * of the user name. Without a user name, only the date digits are used.
	 */
	private String mnemonicCode;
	
	/**
	 * Created on the first request start and reused by later submits. onFinish dismisses it.
	 */
	Dialog progressDialog;
	
	/**
	 * Created on the main thread as a field, so the messages that the upload callbacks post (103
	 * to start, 102 or 101 when done) are handled there.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new CreateAgreementHandler(this);
	
	/**
	 * Started on a new Thread from clickTitleRight only when at least one attachment file exists.
	 */
	private Runnable uploadRunnable = new CreateImageCompressTask(this);
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	private MessageReceiver messageReceiver;
	@OnClick(R.id.iv_agreement_theme_clear)
	public void clickThemeClear(View view){
		themeEdit.getText().clear();
	}
	@OnClick(R.id.iv_agreement_theme_clear)
	public void clickAgreementThemeClear(View view){
		themeEdit.getText().clear();
	}
	@OnClick(R.id.iv_agreement_money_clear)
	public void clickAgreementMoneyClear(View view){
		moneyEdit.getText().clear();
	}
	
	@OnClick(R.id.iv_agreement_custom_signatory_clear)
	public void clickCustomerSignatoryClear(View view){
		customSignatoryEdit.getText().clear();
	}
	
	@OnClick(R.id.iv_agreement_description_clear)
	public void clickDescriptionClear(View view){
		agreementDescriptionEdit.getText().clear();
	}
	
	@OnClick(R.id.iv_agreement_id_clear)
	public void clickIdClear(View view){
		agreementIdEdit.getText().clear();
	}
	
	@OnClick(R.id.iv_agreement_remark_clear)
	public void clickRemarkClear(View view){
		remarkEdit.getText().clear();
	}
	
	/**
	 * Toggles the extra-fields section and swaps the icon and caption together, so both always
	 * match the state the next tap produces.
	 */
	@OnClick(R.id.ll_more_info_container)
	public void clickMoreinfo(View view){
		if(moreInfoContainer.getVisibility() == View.VISIBLE){
			moreInfoContainer.setVisibility(View.GONE);
			moreIcon.setImageResource(R.drawable.crm_customer_open);
			moreText.setText(R.string.more_info_open);
		}else{
			moreInfoContainer.setVisibility(View.VISIBLE);
			moreIcon.setImageResource(R.drawable.crm_customer_close);
			moreText.setText(R.string.more_info_close);
		}
	}
	
	/**
	 * The start and end date pickers open without a default. Their results come back as 1001 and
	 * 1002.
	 */
	@OnClick(R.id.et_agreement_start_date)
	public void clickStartday(View view){
		Intent intent = new Intent(context,DatePickerActivity.class);
		startActivityForResult(intent, 1001);
	}
	
	@OnClick(R.id.et_agreement_end_date)
	public void clickEndDay(View view){
		Intent intent = new Intent(context,DatePickerActivity.class);
		startActivityForResult(intent, 1002);
	}
	
	@OnClick(R.id.et_agreement_signatory_date)
	public void clickSignatoryDay(View view){
		Intent intent = new Intent(context,DatePickerActivity.class);
		intent.putExtra("defaulttime", signatoryDate);
		startActivityForResult(intent, 1003);
	}
	
	/**
	 * The member picker result arrives as 1004. That branch does not check the resultCode and
	 * relies on the member extra being present.
	 */
	@OnClick(R.id.et_agreement_signatory)
	public void clickSignatory(View view){
		Intent intent = new Intent(context,MemberActivity.class);
		startActivityForResult(intent, 1004);
	}
	
	@OnClick(R.id.et_agreement_type)
	public void clickAgreementType(View view){
		// The currently shown dictionary text is passed as "currentdic". The result comes back as
		// 1005, and the pay type picker below uses 1006.
		Intent intent = new Intent(context,CustomDicSelectActivity.class);
		intent.putExtra("requestCode", 12);
		intent.putExtra("currentdic", typeEdit.getText().toString());
		startActivityForResult(intent, 1005);
	}
	
	@OnClick(R.id.et_agreement_pay_type)
	public void clickAgreementPayType(View view){
		Intent intent = new Intent(context,CustomDicSelectActivity.class);
		intent.putExtra("requestCode", 13);
		intent.putExtra("currentdic", payTypeEdit.getText().toString());
		startActivityForResult(intent, 1006);
	}
	/**
	 * Passes the current selection to the product picker. Its 1008 result replaces the whole
	 * selectedProducts list.
	 */
	@OnClick(R.id.iv_select_product)
	public void clickProduct(View view){
		Intent intent = new Intent(context,SelectProductActivity.class);
		intent.putExtra("productlist", selectedProducts);
		startActivityForResult(intent,1008);
	}
	@OnClick(R.id.iv_agreement_attachments)
	public void clickAttachment(View view){
		showPhotoChooseDialog();
	}
	@OnClick(R.id.ll_select_customer)
	private void ClickSelectCustomer(View view) {
		Intent intent = new Intent(context, CustomerRelateActivity.class);
		intent.putExtra("comefrom", "contact");
		startActivityForResult(intent, 1010);
	}
	/**
	 * Prefills the new plan with the customer name ("" when none is chosen) and the trimmed theme.
	 * The created plan returns under 1011.
	 */
	@OnClick(R.id.ll_add_plan)
	private void clickAddPlan(View view) {
		Intent intent = new Intent(context, ReturnPlanCreateActivity.class);
		intent.putExtra("isFromCreate", true);
		intent.putExtra("customername", customerName);
		intent.putExtra("agreementname", themeEdit.getText().toString().trim());
		startActivityForResult(intent, 1011);
	}
	@OnClick(R.id.iv_title_bar_back)
	private void clickTitleBack(View view){
		finish();
	}
	@OnClick(R.id.iv_title_bar_right_menu)
	private void clickTitleRight(View view){
		// Values are read fresh from the views on every tap. Commas are stripped from the money,
		// so "1,250.50" is sent as "1250.50".
		theme = themeEdit.getText().toString().trim();
		totalMoney = moneyEdit.getText().toString().replaceAll(",", "");
		customSignatory = customSignatoryEdit.getText().toString();
		agreementText= agreementDescriptionEdit.getText().toString();
		agreementNum = agreementIdEdit.getText().toString();
		remark = remarkEdit.getText().toString();
		// Checks run in order (theme, then customer, then money further down). The first one that
		// fails shows a toast and returns before any request is made.
		if(TextUtils.isEmpty(theme)){
			AbToastUtil.showToast(context, R.string.agreement_name_null_msg);
			return;
		}
		else if(TextUtils.isEmpty(customerId)){
			AbToastUtil.showToast(context, R.string.agreement_customer_null_msg);
			return;
		}
		// The identity is cached on the application object and loaded from the local database only
		// when it is absent.
		if(qkyApplication.identityList == null){
			qkyApplication.identityList =  DbUtil.getIdentityList(context);
		}
		if(qkyApplication.identityList != null &&qkyApplication.identityList.getIdentity() != null){
			abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
		}
		if(qkyApplication.identityList.getSocial() != null){
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		abRequestParams.put("agreementid", "0");
		abRequestParams.put("theme",theme);
		abRequestParams.put("customerid", customerId);
		abRequestParams.put("salechanceid", chanceId);
		abRequestParams.put("mnemoniccode", mnemonicCode);
		// Unpicked dates are sent as "1970-01-01" rather than being left out of the request.
		abRequestParams.put("starttime", startDate == null ? "1970-01-01" : startDate);
		abRequestParams.put("endtime", endDate == null ? "1970-01-01" : endDate);
		abRequestParams.put("comefrom", "1");
		// The money check comes after several params were already put. On failure the method
		// returns with those entries still in abRequestParams.
		if(!TextUtils.isEmpty(totalMoney)){
			abRequestParams.put("totalmoney", totalMoney);
		}else{
			Toast.makeText(context, getResources().getString(R.string.crm_add_money), Toast.LENGTH_SHORT).show();
			return;
		}
		abRequestParams.put("signatorydate", signatoryDate);
		// The optional fields below are sent only when they are non-empty. An unset type or
		// payType sends no key at all.
		if(!TextUtils.isEmpty(type)){
			abRequestParams.put("type",type);
		}
		if(!TextUtils.isEmpty(payType)){
			abRequestParams.put("paytype", payType);
		}
		if(!TextUtils.isEmpty(agreementNum)){
			abRequestParams.put("agreementnum", agreementNum);
		}
		if(!TextUtils.isEmpty(agreementText)){
			abRequestParams.put("agreementtext", agreementText);
		}
		if(!TextUtils.isEmpty(customSignatory)){
			abRequestParams.put("cussignatory", customSignatory);
		}
		if(!TextUtils.isEmpty(mySignatoryIds)){
			abRequestParams.put("mysignatory_ids", mySignatoryIds);
		}
		if(!TextUtils.isEmpty(remark)){
			abRequestParams.put("remark", remark);
		}
		// Sends the plans as one JSON string of the form {"list":[...]}, built by
		// buildPlanListJson.
		if(returnPlans.size()>0){
			abRequestParams.put("planlist", buildPlanListJson(returnPlans));
		}
		// Builds parallel id and quantity lists. For example, products with sysids "7" and "9" and
		// nums "2" and "1" give "7,9," and "2,1,", and the trailing commas are then cut. With no
		// products both buffers stay empty and neither key is sent.
		int len = selectedProducts.size();
		StringBuffer proidbuff = new StringBuffer("");
		StringBuffer pronumbuff = new StringBuffer("");
		for(int i=0;i<len;i++){
			proidbuff.append(selectedProducts.get(i).getSysid()).append(",");
			pronumbuff.append(selectedProducts.get(i).getNum()).append(",");
		}
		if(proidbuff.length()>1){
			proidbuff.deleteCharAt(proidbuff.length()-1);
			pronumbuff.deleteCharAt(pronumbuff.length()-1);
			abRequestParams.put("productids", proidbuff.toString());
			abRequestParams.put("productnums", pronumbuff.toString());
		}
		imageFiles.clear();
		int size = imageItems.size();
		for(int i=0;i<size;i++){
			File imageFile = new File(imageItems.get(i).getImagePath());
			imageFiles.add(imageFile);
		}
		// With attachments, submission continues on a background thread. Otherwise the add-or-edit
		// request is sent right away.
		if(imageFiles.size()>0){
			new Thread(uploadRunnable).start();
		}else{
			qkyApplication.httpConfig.qkyAddorEditAgreement(abRequestParams,new AgreementSubmitHandler(context));
		}
		
	}
	/**
	 * Callbacks for the add-or-edit request. onStart shows the shared progress dialog, and
	 * onFinish dismisses it. A code of "1" broadcasts and closes the screen; any other code toasts
	 * the server's msg.
	 */
	class AgreementSubmitHandler extends NetworkErrorListener{
		
		public AgreementSubmitHandler(Context context) {
			super(context);
		}
		
		@Override
		public void onFinish() {
			// Any exception thrown by dismiss is swallowed, so the finish callback itself never
			// throws.
			try{
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}catch (Exception e) {}
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			LogUtils.i("CrmAgreementCreateActivity", "statusCode = "+statusCode);
		}
		@Override
		public void onStart() {
			// Creates the dialog on first use and otherwise re-shows the existing one if it is
			// hidden.
			if(progressDialog == null){
    			progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.sending));
    			progressDialog.show();
    		}else if(!progressDialog.isShowing()){
    			progressDialog.show();
    		}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject resultJSON = JSON.parseObject(content);
			// fastjson's getString returns the value as text, so a code sent as the number 1 or as
			// the string "1" both match.
			if("1".equals(resultJSON.getString("code"))){
				// Announces the new agreement by broadcast, then closes this screen.
				Intent intent = new Intent("com.qikyun.action_crm_new_agreement");
				sendBroadcast(intent);
				finish();
			}else{
				AbToastUtil.showToast(context, resultJSON.getString("msg"));
			}
			LogUtils.i("CrmAgreementCreateActivity", resultJSON.toString());
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_activity_create_agreement);
        ViewUtils.inject(this);
        context = this;
        Intent intent = getIntent();
        if(intent!=null && intent.getExtras()!=null){
        	// The customer extra is optional. When present, initialize fixes the customer and
        	// hides the picker.
        	customer=(Customer) intent.getExtras().get("customer");
        }
        
        imageItems = new ArrayList<ImageItem>();
        imageFiles = new ArrayList<File>();
        uploadFiles = new ArrayList<File>();
        QkyCommonUtils.setTextChangeLinster(themeEdit, themeClear, themeHintLabel);
        QkyCommonUtils.setMoneyTextChangeLinster(moneyEdit, moneyClear, moneyLabel,moneyTitleLabel);
        QkyCommonUtils.setTextChangeLinster(customSignatoryEdit, customSignatoryClear, customSignatoryLabel);
        QkyCommonUtils.setTextChangeLinster(agreementDescriptionEdit, descriptionClear, descriptionLabel);
        QkyCommonUtils.setTextChangeLinster(agreementIdEdit, agreementIdClear, agreementIdLabel);
        QkyCommonUtils.setTextChangeLinster(remarkEdit, remarkClear, remarkLabel);
        QkyCommonUtils.setTextChangeLinster(themeEdit, themeClear, themeLabel);
        
        initialize();
        // The adapter keeps this list instance, so later code must mutate selectedProducts rather
        // than reassign it.
        selectedProducts = new ArrayList<Product>();
		productAdapter = new AgreementProductAdapter(context, R.layout.item_product_add, selectedProducts);
		productAdapter.setProductNumListener(new SetProductNumberListener(this));
		productList.setAdapter(productAdapter);
		productList.setOnItemClickListener(new CreateSelectProductClickListener(this));
		productList.setOnItemLongClickListener(new ProductLongClickListener(this));
		
		returnPlans = new ArrayList<CalendarRemark>();
		returnPlanAdapter = new ReturnPlanAdapter(context, R.layout.item_return_plan_list, returnPlans);
		planList.setAdapter(returnPlanAdapter);
		planList.setOnItemClickListener(new ReturnPlanClickListener(this));
		// Registered last, because onReceive indexes into returnPlans and returnPlanAdapter, which
		// must already exist.
		registerMessageReceiver();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(messageReceiver);
	}
	/**
	 * Applies plan changes sent back as "com.nortatec.EDIT_PLAN" broadcasts to returnPlans by
	 * position.
	 */
	public class MessageReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.nortatec.EDIT_PLAN".equals(intent.getAction())){
				CalendarRemark agreemntReturnPlan = null;
				if(intent.getExtras()!=null){
					agreemntReturnPlan = (CalendarRemark) intent.getExtras().get("moneyplan");
				}
				if(agreemntReturnPlan != null){
					boolean isEdit = intent.getBooleanExtra("intent_edit_plan", false);
					boolean isDelete = intent.getBooleanExtra("intent_delete_plan", false);
					// A missing position gives -1, and out-of-range positions are ignored; for
					// example, position 2 with only two plans does nothing. If both flags are set,
					// the edit runs first and the delete then removes the replaced plan.
					int position = intent.getIntExtra("position", -1);
					if(position != -1 && returnPlans.size() > position){
						if(isEdit){
							returnPlans.remove(position);
							returnPlans.add(position, agreemntReturnPlan);
							returnPlanAdapter.notifyDataSetChanged();
						}
						if(isDelete){
							returnPlans.remove(position);
							returnPlanAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}
	
	public void registerMessageReceiver(){
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 affects ordering only when the broadcast is sent as an ordered broadcast.
		filter.setPriority(1000);
		filter.addAction("com.nortatec.EDIT_PLAN");
		registerReceiver(messageReceiver, filter);
	}
	/**
	 * Writes one plan as a JSON object with five string fields, inserting values as they are and
	 * turning nulls into "". For example, a title "Pay" with everything else null gives
	 * {"duty_title":"Pay","extradata":"","alerttype":"","starttime":"","dutydesc":""}.
	 */
	private String buildRemarkJson(CalendarRemark remark){
		StringBuffer sb = new StringBuffer("");
		String duty_title = remark.getDuty_title();
		String extradata = remark.getExtradata();
		String alerttype = remark.getAlerttype();
		String starttime = remark.getStarttime();
		String dutydesc = remark.getDutydesc();
		if(dutydesc == null){
			dutydesc ="";
		}
		if(duty_title == null){
			duty_title ="";
		}
		if(extradata == null){
			extradata ="";
		}
		if(alerttype == null){
			alerttype ="";
		}
		if(starttime == null){
			starttime="";
		}
		sb.append("{\"duty_title\":\"").append(duty_title).append("\",")
			.append("\"extradata\":\"").append(extradata).append("\",")
			.append("\"alerttype\":\"").append(alerttype).append("\",")
			.append("\"starttime\":\"").append(starttime).append("\",")
			.append("\"dutydesc\":\"").append(dutydesc).append("\"}");
		return sb.toString();
	}
	/**
	 * Joins the objects with commas and no trailing comma, for example {"list":[{...},{...}]} for
	 * two plans. An empty list would give {"list":[]}, but the caller skips that case.
	 */
	private String buildPlanListJson(List<CalendarRemark> List){
		StringBuffer sb = new StringBuffer("");
		sb.append("{\"list\":[");
		int size = List.size();
		for(int i=0;i<size;i++){
			sb.append(buildRemarkJson(List.get(i)));
			if(i != size -1){
				sb.append(",");
			}
		}
		sb.append("]}");
		return sb.toString();
	}
	/**
	 * Fills the customer heading or shows the customer picker, and sets up the creator name and
	 * mnemonic code from the cached identity.
	 */
	private void initialize() {
			if(customer != null){
				selectCustomerContainer.setVisibility(View.GONE);
				customerNameLabel.setVisibility(View.VISIBLE);
				customerId = customer.getSysid();
				chanceId = customer.getChanceid();
				customerName = customer.getCustomername();
				if(customerName == null) {
					customerName = "";
				}
				// The highlight runs from index 1 to 2 plus the name length. For a 4-character
				// name, that colours characters 1 through 5.
				String content = String.format(this.getResources().getString(R.string.crm_agreeemnt_for_customer), customerName);
				SpannableStringBuilder stylecontent = new SpannableStringBuilder(content);  
				stylecontent.setSpan(highlightSpan, 1, 2 + customerName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				customerNameLabel.setText(stylecontent);
			}else{
				customerNameLabel.setVisibility(View.GONE);
				selectCustomerContainer.setVisibility(View.VISIBLE);
			}
			if(qkyApplication.identityList==null){
				qkyApplication.identityList =  DbUtil.getIdentityList(context);
			}
			// Also puts listuserid into abRequestParams here, and stores the user name that is
			// used just below.
			if(qkyApplication.identityList!=null&&qkyApplication.identityList.getIdentity()!=null){
				abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
				userName = qkyApplication.identityList.getIdentity().getUser_name();
			}
			if(!TextUtils.isEmpty(userName)){
				creatorNameLabel.setText(userName);
				try {
					// If the pinyin conversion throws, mnemonicCode becomes "", and that empty
					// value is shown and sent.
					mnemonicCode = DateUtils.getCurrDate().replace("-", "")+"_"+PinyinUtils.formatToPinYin(userName);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					mnemonicCode = "";
					e.printStackTrace();
				}
				reminderNumLabel.setText(mnemonicCode);
			}else{
				creatorNameLabel.setText("");
				reminderNumLabel.setText("");
				mnemonicCode = DateUtils.getCurrDate().replace("-", "");
			}
	}
	/**
	 * Builds a bottom sheet. The y offset is set to the display height to push the window to the
	 * bottom edge, and the button listeners are attached after the dialog is shown.
	 */
	private void showPhotoChooseDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.photo_choose_dialog, null);
		Dialog dialog = new Dialog(this,R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Button picture = (Button) view.findViewById(R.id.btn_choice_picture);
		Button camera = (Button) view.findViewById(R.id.btn_choice_camera);
		Button cancel = (Button) view.findViewById(R.id.btn_choice_cancel);
		picture.setOnClickListener(new OpenAlbumClickListener(this,dialog));
		camera.setOnClickListener(new TakePhotoClickListener(this,dialog));
		cancel.setOnClickListener(new CancelDialogClickListener(this,dialog));
	}
	
	/**
	 * Names a captured photo after the current epoch milliseconds, followed by ".jpg".
	 */
	private String createPhotoFileName() {
		return System.currentTimeMillis() + ".jpg";
	}
	
	public void photo() {
		// No output URI is given, so the camera returns only a small bitmap in the "data" extra.
		// The 1013 branch reads that bitmap.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		startActivityForResult(intent, 1013);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1001:
				// The picker's "time" string is rebuilt from characters 0-3, 5-6 and 8-9 joined
				// with '-', so "YYYY/MM/DD hh:mm" becomes "YYYY-MM-DD". A null or shorter string
				// throws; the view is cleared and the field keeps its previous value.
				if (resultCode == RESULT_OK && data!=null) {
					try{
						String tempstart = data.getStringExtra("time");
						String month = tempstart.substring(5,7);
						String day = tempstart.substring(8,10);
						startDate = tempstart.substring(0, 4)+"-"+month+"-"+day;
						startDateEdit.setText(startDate);
						startDateLabel.setVisibility(View.VISIBLE);
					}catch (Exception e) {
						startDateEdit.setText("");
					}
				}
				break;
			case 1002:
				if (resultCode == RESULT_OK && data!=null) {
					try{
						String tempend = data.getStringExtra("time");
						String month = tempend.substring(5,7);
						String day = tempend.substring(8,10);
						endDate = tempend.substring(0, 4)+"-"+month+"-"+day;
						endDateEdit.setText(endDate);
						endDateLabel.setVisibility(View.VISIBLE);
					}catch (Exception e) {
						endDateEdit.setText("");
					}
				}
				break;
			case 1003:
				if (resultCode == RESULT_OK && data!=null) {
					try{
						String tempsign = data.getStringExtra("time");
						String month = tempsign.substring(5,7);
						String day = tempsign.substring(8,10);
						signatoryDate = tempsign.substring(0, 4)+"-"+month+"-"+day;
						signatoryDateEdit.setText(signatoryDate);
						signatoryDateLabel.setVisibility(View.VISIBLE);
					}catch (Exception e) {
						signatoryDateEdit.setText("");
					}
				}
				break;
			case 1004:
				Member member = null;
				if(data !=null  && data.getExtras() !=null){
					member = (Member) data.getExtras().get("member");
				}
				if(member != null){
					this.mySignatoryIds = member.getSysid();
					if( member.getUser_name() !=null ){
						signatoryEdit.setText(member.getUser_name());
						signatoryLabel.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 1005:
				if (resultCode == RESULT_OK) {
					Dictionary dictionary = null;
					if(data !=null && data.getExtras() !=null){
						dictionary = (Dictionary) data.getExtras().get("dic");
					}
					if(dictionary != null){
						type = dictionary.getDic_value();
						typeEdit.setText(dictionary.getDic_show());
						typeLabel.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 1006:
				if (resultCode == RESULT_OK) {
					Dictionary dictionary = null;
					if(data !=null && data.getExtras() !=null){
						dictionary = (Dictionary) data.getExtras().get("dic");
					}
					if(dictionary != null){
						payType = dictionary.getDic_value();
						payTypeEdit.setText(dictionary.getDic_show());
						payTypeLabel.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 1008:
				// Any quantity that is empty or "0" becomes "1" before the list is replaced in
				// place. A missing or unreadable list leaves the current selection untouched.
				if (resultCode == RESULT_OK) {
					ArrayList<Product> seledProducts = null;
					if(data !=null && data.getExtras() !=null){
						try {
							 seledProducts =  (ArrayList<Product>) data.getExtras().get("productlist");
						} catch (Exception e) {}
					}
					if(seledProducts !=null){
						int size = seledProducts.size();
						for(int i=0;i<size;i++){
							String productNumString = seledProducts.get(i).getNum();
							if(TextUtils.isEmpty(productNumString) || "0".equals(productNumString)){
								seledProducts.get(i).setNum("1");
							}
						}
						selectedProducts.clear();
						selectedProducts.addAll(seledProducts);
						productAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 1009:
				if (resultCode == RESULT_OK) {
					// If there is no data or no "productnum" extra, the quantity falls back to
					// "1". The product keeps its index in the list.
					String productnum = "1";
					if(data != null){
						productnum = data.getStringExtra("productnum");
						if(productnum == null){
							productnum = "1";
						}
					}
					Product product = selectedProducts.get(selectedPosition);
					product.setNum(productnum);
					selectedProducts.remove(selectedPosition);
					selectedProducts.add(selectedPosition, product);
					productAdapter.notifyDataSetChanged();
					
				}
				break;
			case 1010:
				// Replaces the customer id, name and chance id together, so a later submit uses
				// all three from the same customer.
				if(resultCode == RESULT_OK && data !=null && data.getExtras() != null){
					Customer selectedCustomer = null ;
					selectedCustomer = (Customer) data.getExtras().get("customer");
					if(selectedCustomer != null){
						customerId = selectedCustomer.getSysid();
						customerName = selectedCustomer.getCustomername();
						chanceId = selectedCustomer.getChanceid();
						customerText.setText(customerName);
						customerLabel.setVisibility(View.VISIBLE);	
					}
				}
				break;
			case 1011:
				if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
					CalendarRemark addremark = null;
					addremark = (CalendarRemark) data.getExtras().get("moneyplan");
					if (addremark != null) {
						returnPlans.add(addremark);
						returnPlanAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 1012:
				try {
                    if (resultCode == RESULT_OK && data!= null && data.getExtras() != null) {
                    	// The album result replaces imageItems entirely. The label then shows the
                    	// count, or the default text when the list is empty.
                    	imageItems = (ArrayList<ImageItem>) data.getExtras().get(AlbumActivity.picturesKey);
                    	int len = imageItems.size();
                    	if (len > 0) {
                    		String pickpic_num_str = String
									.format(this
											.getResources()
											.getString(
													R.string.task_detail_select_picters_num),""+ len);
							attachmentsLabel.setText(pickpic_num_str);
						}else {
							attachmentsLabel.setText(R.string.product_add_attachment);
						}
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                }
    			break;
			case 1013:
				// When five attachments are already held, the photo is dropped with a toast.
				// Otherwise the thumbnail is saved as a JPEG at quality 100 under the external
				// "myImage" folder, and its path is added as a new item.
				if(imageItems.size() >= 5){
            		AbToastUtil.showToast(context, R.string.task_pic_max);
            	}else{
            		if (data != null) {
    					Bitmap bmp = null;
    					FileOutputStream fos = null;
    					try {
    						bmp = (Bitmap) data.getExtras().get("data");
    						File destDir = new File(Environment.getExternalStorageDirectory() + "/myImage/");     
    						destDir.mkdirs();     
    						String filename = Environment.getExternalStorageDirectory() + "/myImage/" + createPhotoFileName(); 
    						fos = new FileOutputStream(filename);     
    						bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);     
    						fos.flush();     
    						fos.close();     
    						
    						ImageItem imageItem = new ImageItem();
    						imageItem.setImagePath(filename);
    						imageItems.add(imageItem);
    						
    						int len = imageItems.size();
    						if (len > 0) {
    							String pickpic_num_str = String
    									.format(this
    											.getResources()
    											.getString(
    													R.string.task_detail_select_picters_num),""+ len);
    							attachmentsLabel.setText(pickpic_num_str);
    						}else {
    							attachmentsLabel.setText(R.string.product_add_attachment);
    						}
    						AbLogUtil.i(context, "照片已保存到："+filename);  
    					} catch (Exception e) {
    						e.printStackTrace();
    					} finally {
    						if (fos != null) {
    							try {
    								fos.close();
    							} catch (IOException e) {
    								e.printStackTrace();
    							}
    						}
    						// The bitmap is recycled whether or not saving succeeded.
    						if(bmp != null && !bmp.isRecycled()){
    							bmp.recycle();
    						}
    					}
    				}
            	}
				break;
		}
	}

	@Override
	public void initUpload(int len) {
		Message msg = Message.obtain();
		msg.what = 103;
		msg.arg1 = len;
		uiHandler.sendMessage(msg);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		switch(responseCode){
		case 1:
			msg.what = 102;
			msg.arg1 = responseCode;
			msg.obj = message;
			uiHandler.sendMessage(msg);
			break;
		default:
			msg.what = 101;
			msg.arg1 = responseCode;
			msg.obj = message;
			uiHandler.sendMessage(msg);
			break;
		}
	}

	@Override
	public void onUploadProcess(int len) {}
	
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CrmAgreementCreateActivity");
        MobclickAgent.onPause(this);
        KeyboardUtils.hideSoftKeybord(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CrmAgreementCreateActivity");
        MobclickAgent.onResume(this);
    }
    @SuppressLint("InflateParams")
	public void showDeleteProductDialog(Product product){
    	LinearLayout dialogWindow = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
    	TextView detail = (TextView) dialogWindow.findViewById(R.id.tv_message_detail);
    	TextView ok = (TextView) dialogWindow.findViewById(R.id.tv_submit_ok);
    	TextView cancel = (TextView) dialogWindow.findViewById(R.id.tv_submit_cancel);
    	detail.setText(String.format(getResources().getString(R.string.product_delete_msg), product.getName()));
    	Dialog dialog = new Dialog(context,R.style.MyDialogStyle);
    	dialog.show();
    	dialog.getWindow().setContentView(dialogWindow);
    	dialog.setCanceledOnTouchOutside(true);
    	ok.setOnClickListener(new RemoveProductClickListener(this,product,dialog));
    	cancel.setOnClickListener(new DismissDialogClickListener(this, dialog));
    }
}
