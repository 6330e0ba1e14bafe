/*
 * Lets the user edit an existing CRM agreement, received in the launching intent's "agreement"
 * extra, and send the changes to the server. onCreate binds the views and the product list, then
 * initialize copies the agreement into the form and into the id and value fields that are later
 * sent. Pickers for dates, signatory, type, pay type and products are started with request codes
 * 1001 to 1008, and onActivityResult writes each result back to both the visible field and the
 * stored value. Pressing the title's right button checks the theme and customer, builds the
 * request parameters and posts them. AgreementSaveCallback shows a progress dialog while the
 * request runs, then broadcasts and closes on success or shows the server's message.
 */
package com.nortatec.app.modules.newcrm.agreement.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.model.crm.CrmChance;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.crm.Dictionary;
import com.nortatec.app.model.crm.Product;
import com.nortatec.app.modules.common.activity.DatePickerActivity;
import com.nortatec.app.modules.crm.agreement.adapter.AgreementProductAdapter;
import com.nortatec.app.modules.crm.customer.activity.CustomDicSelectActivity;
import com.nortatec.app.modules.crm.product.activity.SelectProductActivity;
import com.nortatec.app.modules.newcrm.returnplan.activity.ReturnPlanListActivity;
import com.nortatec.app.modules.office.contacts.activity.MemberActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 合同编辑 - 修改合同
 * 
 */
public class CrmAgreementEditActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds this activity and serves as the Context for intents, toasts and dialogs, including
	 * those made from the inner callback.
	 */
	Context context;

	// 标题栏
	private LinearLayout titleLeftView;
	private TextView titleView;
	private TextView titleRightView;

	@ViewInject(R.id.et_agreement_customer)
	private TextView etCustomer;// 客户名称
	@ViewInject(R.id.et_agreement_custom_signatory)
	private EditText etCustomSignatory;// 客户签约人
	@ViewInject(R.id.tv_agreement_custom_signatory)
	private TextView tvCustomSignatory;// 客户签约人
	@ViewInject(R.id.iv_agreement_custom_signatory_clear)
	private ImageView ivCustomSignatoryClear;// 客户签约人
	@ViewInject(R.id.et_agreement_description)
	private EditText etDescription;// 合同描述
	@ViewInject(R.id.tv_agreement_description)
	private TextView tvDescription;// 合同描述
	@ViewInject(R.id.iv_agreement_description_clear)
	private ImageView ivDescriptionClear;// 合同描述
	@ViewInject(R.id.et_agreement_end_date)
	private TextView etEndDate;// 结束日期
	@ViewInject(R.id.tv_agreement_end_date)
	private TextView tvEndDate;// 结束日期
	@ViewInject(R.id.et_agreement_signatory_date)
	private TextView etSignatoryDate;// 签约日期
	@ViewInject(R.id.tv_agreement_signatory_date)
	private TextView tvSignatoryDate;// 签约日期
	@ViewInject(R.id.et_agreement_id)
	private EditText etId;// 合同编号
	@ViewInject(R.id.tv_agreement_id)
	private TextView tvId;// 合同编号
	@ViewInject(R.id.iv_agreement_id_clear)
	private ImageView ivIdClear;// 合同编号
	@ViewInject(R.id.et_agreement_pay_type)
	private TextView etPayType;// 付款方式
	@ViewInject(R.id.tv_agreement_pay_type)
	private TextView tvPayType;// 付款方式
	@ViewInject(R.id.et_agreement_remark)
	private EditText etRemark;// 备注
	@ViewInject(R.id.tv_agreement_remark)
	private TextView tvRemark;// 备注
	@ViewInject(R.id.iv_agreement_remark_clear)
	private ImageView ivRemarkClear;// 备注
	@ViewInject(R.id.et_agreement_signatory)
	private TextView etSignatory;// 签约人
	@ViewInject(R.id.tv_agreement_signatory)
	private TextView tvSignatory;// 签约人
	@ViewInject(R.id.et_agreement_start_date)
	private TextView etStartDate;// 开始日期
	@ViewInject(R.id.tv_agreement_start_date)
	private TextView tvStartDate;// 开始日期
	@ViewInject(R.id.et_agreement_theme)
	private EditText etTheme;// 合同主题
	@ViewInject(R.id.tv_agreement_theme)
	private TextView tvTheme;// 合同主题
	@ViewInject(R.id.iv_agreement_theme_clear)
	private ImageView ivThemeClear;// 合同主题
	@ViewInject(R.id.et_agreement_total_money)
	private EditText etTotalMoney;// 总金额
	@ViewInject(R.id.tv_agreement_total_money)
	private TextView tvTotalMoney;// 总金额
	@ViewInject(R.id.iv_agreement_total_money_clear)
	private ImageView ivTotalMoneyClear;// 总金额
	@ViewInject(R.id.tv_money_label)
	private TextView tvMoneyLabel;// 总金额
	@ViewInject(R.id.et_agreement_type)
	private TextView etType;// 合同类型
	@ViewInject(R.id.tv_agreement_type)
	private TextView tvType;// 合同类型
	@ViewInject(R.id.list)
	private NoScrollListView listProducts;// 产品

	/**
	 * Stays empty until initialize reads the agreement's customer, and save stops while it is
	 * empty.
	 */
	protected String customerId = "";
	/**
	 * Opportunity id taken from the agreement and sent as salechanceid only when non-empty.
	 * Nothing on this screen changes it.
	 */
	protected String chanceId = "";
	/**
	 * Our-side signatory id, taken from the agreement or replaced by the member chosen under
	 * request 1004.
	 */
	protected String signatoryId;
	/**
	 * Copied from the agreement and sent unchanged. When it is empty, save sends the
	 * agreement_before_execution string instead.
	 */
	protected String status;
	

	/**
	 * Snapshots of the text fields taken when save is pressed. agreementNum is also set in
	 * initialize, but save overwrites it from etId.
	 */
	private String customSignatoryText;
	private String descriptionText;
	private String agreementNum;
	private String remarkText;
	private String themeText;
	private String totalMoneyText;
	/**
	 * Full date strings as sent to the server: first the agreement's raw values, then yyyy-MM-dd
	 * strings rebuilt from picker results.
	 */
	private String startTime;
	private String endTime;
	private String signatoryDate;
	/**
	 * Sent as paytype and type. They start as the agreement's own text and are replaced by the
	 * dictionary's dic_value after a pick, while the field shows dic_show.
	 */
	private String payTypeValue;
	private String typeValue;

	/**
	 * Agreement being edited. If it is null the form stays blank, and save stops at the customer
	 * check before it reads the agreement's sysid.
	 */
	private CrmAgreement agreement;

	/**
	 * Backing list for the product adapter. It is cleared and refilled rather than reassigned,
	 * because the adapter was built with this same instance.
	 */
	ArrayList<Product> productList;
	AgreementProductAdapter productAdapter;

	/**
	 * Created on the first request start and reused for later saves.
	 */
	public Dialog progressDialog;// 定义滚动条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.crm_activity_agreement_edit);
		// Injection runs after the content view is set, so the @ViewInject fields and @OnClick
		// handlers can find their views.
		ViewUtils.inject(this);
		context = this;

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				agreement = (CrmAgreement) bundle.get("agreement");
			}
		}

		// The title bar views are looked up inside head_layout rather than injected.
		titleLeftView = (LinearLayout) findViewById(R.id.head_layout)
				.findViewById(R.id.title_left);
		titleView = (TextView) findViewById(R.id.head_layout).findViewById(
				R.id.title);
		titleRightView = (TextView) findViewById(R.id.head_layout)
				.findViewById(R.id.title_right);

		titleView.setText(R.string.agreement_edit);

		titleLeftView.setOnClickListener(this);
		titleRightView.setOnClickListener(this);

		// Each editable field is paired with its clear icon and label. The total money field uses
		// a separate variant that also takes tvMoneyLabel.
		QkyCommonUtils.setTextChangeLinster(etCustomSignatory,
				ivCustomSignatoryClear, tvCustomSignatory);
		QkyCommonUtils.setTextChangeLinster(etDescription, ivDescriptionClear,
				tvDescription);
		QkyCommonUtils.setTextChangeLinster(etId, ivIdClear, tvId);
		QkyCommonUtils.setTextChangeLinster(etRemark, ivRemarkClear, tvRemark);
		QkyCommonUtils.setTextChangeLinster(etTheme, ivThemeClear, tvTheme);
		QkyCommonUtils.setMoneyTextChangeLinster(etTotalMoney, ivTotalMoneyClear, tvTotalMoney, tvMoneyLabel);

		// The adapter must exist before initialize, which fills productList and notifies the
		// adapter.
		productList = new ArrayList<Product>();
		productAdapter = new AgreementProductAdapter(context,
				R.layout.item_product_add, productList);
		productAdapter.setProductNumListener(new ProductNumberListener(this));
		listProducts.setAdapter(productAdapter);
		listProducts.setOnItemClickListener(new SelectProductClickListener(this));
		listProducts.setOnItemLongClickListener(new DeleteProductLongClickListener(this));
		initialize();
	}

	/**
	 * 资料显示
	 */
	private void initialize() {
		// Without an agreement every field stays blank and customerId stays empty.
		if (agreement == null) {
			return;
		}
		// 商机
		CrmChance chance = agreement.getChance();
		if (chance != null) {
			chanceId = chance.getSysid();// 商机
		}
		// 客户签约人
		if(!TextUtils.isEmpty(agreement.getCussignatory())){
			etCustomSignatory.setText(agreement.getCussignatory());
			ivCustomSignatoryClear.setVisibility(View.VISIBLE);
		}
		// 客户名称
		Customer customer = agreement.getCustomer();
		
		if (customer != null) {
			if(!TextUtils.isEmpty(customer.getCustomername())){
				etCustomer.setText(customer.getCustomername());
			}
			customerId = customer.getSysid();
		}
		// 合同描述
		if(!TextUtils.isEmpty(agreement.getAgreementtext())){
			etDescription.setText(agreement.getAgreementtext());
			ivDescriptionClear.setVisibility(View.VISIBLE);
		}
		// 结束时间
		if(!TextUtils.isEmpty(agreement.getEndtime())){
			// Only the first ten characters, the date part, are shown. A shorter value makes
			// substring throw, which blanks the field and leaves its label hidden, but the full
			// raw string is still kept in endTime for saving.
			try {
				etEndDate.setText(agreement.getEndtime().substring(0, 10));
				tvEndDate.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				etEndDate.setText("");
			}
			endTime = agreement.getEndtime();
		}
		// 签约日期
		if(!TextUtils.isEmpty(agreement.getSignatorydate())){
			try {
				etSignatoryDate
						.setText(agreement.getSignatorydate().substring(0, 10));
				tvSignatoryDate.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				etSignatoryDate.setText("");
			}
			signatoryDate = agreement.getSignatorydate();
		}
		// 合同编号
		if(!TextUtils.isEmpty(agreement.getAgreementnum())){
			etId.setText(agreement.getAgreementnum());
			ivIdClear.setVisibility(View.VISIBLE);
			agreementNum = agreement.getAgreementnum();
		}
		// 付款方式
		if(!TextUtils.isEmpty(agreement.getPaytype())){
			etPayType.setText(agreement.getPaytype());
			payTypeValue = agreement.getPaytype();
			tvPayType.setVisibility(View.VISIBLE);
		}
		// 备注
		if(!TextUtils.isEmpty(agreement.getRemark())){
			etRemark.setText(agreement.getRemark());
			ivRemarkClear.setVisibility(View.VISIBLE);
		}
		// 签约人
		Member mysignatory = agreement.getMysignatory();
		if (mysignatory != null) {
			if (!TextUtils.isEmpty(mysignatory.getUser_name())) {
				etSignatory.setText(mysignatory.getUser_name());
				tvSignatory.setVisibility(View.VISIBLE);
			}
			signatoryId = mysignatory.getSysid();
		}
		// 开始时间
		if(!TextUtils.isEmpty(agreement.getStarttime())){
			try {
				etStartDate.setText(agreement.getStarttime().substring(0, 10));
				tvStartDate.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				etStartDate.setText("");
			}
			startTime = agreement.getStarttime();
		}
		// 合同主题
		if(!TextUtils.isEmpty(agreement.getTheme())){
			etTheme.setText(agreement.getTheme());
			ivThemeClear.setVisibility(View.VISIBLE);
			// Moves the cursor to the end of the loaded theme.
			etTheme.setSelection(etTheme.getText().length());//追加位置
		}
		// 合同金额
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.setGroupingUsed(false);  
        df.setMaximumFractionDigits(0);
		if(!TextUtils.isEmpty(df.format(agreement.getTotalmoney()))){
			etTotalMoney.setText(df.format(agreement.getTotalmoney()));
		}
		// The clear icon is shown whatever the amount.
		ivTotalMoneyClear.setVisibility(View.VISIBLE);
		// 合同类型
		if(!TextUtils.isEmpty(agreement.getType())){
			etType.setText(agreement.getType());
			typeValue = agreement.getType();
			tvType.setVisibility(View.VISIBLE);
		}

		status = agreement.getStatus();

		// Products are copied into the adapter's list, not shared with the agreement object.
		if (agreement.getProductList() != null) {
			productList.addAll(agreement.getProductList());
			productAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Tapping the customer name does not change the customer. It opens the return-plan list for
	 * this agreement.
	 */
	@OnClick(R.id.et_agreement_customer)
	private void clickReturnPlan(View v) {// 回款计划
		Intent intent = new Intent(context, ReturnPlanListActivity.class);
		intent.putExtra("agreement", agreement);
		startActivity(intent);
	}

	/**
	 * Request codes 1001 to 1003 all open the same date picker, and only the code tells
	 * onActivityResult which field to fill.
	 */
	@OnClick(R.id.et_agreement_end_date)
	public void clickEndDay(View v) {
		Intent intent = new Intent(this, DatePickerActivity.class);
		startActivityForResult(intent, 1002);
	}

	@OnClick(R.id.et_agreement_signatory_date)
	public void clickSignatoryDay(View v) {
		Intent intent = new Intent(this, DatePickerActivity.class);
		startActivityForResult(intent, 1003);
	}

	/**
	 * The chosen member comes back under request 1004 in the "member" extra.
	 */
	@OnClick(R.id.et_agreement_signatory)
	public void clickSignatory(View v) {// 选择签约人
		Intent intent = new Intent(context, MemberActivity.class);
		startActivityForResult(intent, 1004);
	}

	@OnClick(R.id.et_agreement_start_date)
	public void clickStartday(View v) {
		Intent intent = new Intent(this, DatePickerActivity.class);
		startActivityForResult(intent, 1001);
	}

	@OnClick(R.id.et_agreement_type)
	public void clickAgreementType(View v) {
		Intent intent = new Intent(context, CustomDicSelectActivity.class);
		intent.putExtra("requestCode", 12);// 合同类型
		intent.putExtra("currentdic", etType.getText().toString());// 当前类型
		startActivityForResult(intent, 1005);
	}

	@OnClick(R.id.et_agreement_pay_type)
	public void clickAgreementPayType(View v) {
		Intent intent = new Intent(context, CustomDicSelectActivity.class);
		intent.putExtra("requestCode", 13);// 合同付款方式
		intent.putExtra("currentdic", etPayType.getText().toString());// 当前类型
		startActivityForResult(intent, 1006);
	}

	@OnClick(R.id.api_product_add)
	public void clickProduct(View v) {
		Intent intent = new Intent(context, SelectProductActivity.class);
		intent.putExtra("productlist", productList);
		startActivityForResult(intent, 1008);
	}

	@OnClick(R.id.iv_agreement_custom_signatory_clear)
	public void clickCustomerSignatoryClear(View v) {// 客户签约人清空
		etCustomSignatory.getText().clear();
	}

	@OnClick(R.id.iv_agreement_description_clear)
	public void clickDescriptionClear(View v) {// 合同描述
		etDescription.getText().clear();
	}

	@OnClick(R.id.iv_agreement_id_clear)
	public void clickIdClear(View v) {// 合同编号
		etId.getText().clear();
	}

	@OnClick(R.id.iv_agreement_remark_clear)
	public void clickRemarkClear(View v) {// 备注
		etRemark.getText().clear();
	}

	@OnClick(R.id.iv_agreement_theme_clear)
	public void clickThemeClear(View v) {// 合同主题
		etTheme.getText().clear();
	}

	@OnClick(R.id.iv_agreement_total_money_clear)
	public void clickTotalMoneyClear(View v) {// 总金额
		etTotalMoney.getText().clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code maps to one picker. Every case except 1004 acts only on RESULT_OK.
		switch (requestCode) {
		case 1001:// 开始时间
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The picker's "time" string is cut at fixed positions (0-4 year, 5-7 month, 8-10
				// day) and rejoined with hyphens, so the source separators do not matter. A null
				// or shorter string throws before startTime is assigned, which blanks the field
				// but keeps the previous value for saving.
				try {
					String startday = data.getStringExtra("time");
					String month = startday.substring(5, 7);
					String day = startday.substring(8, 10);
					startTime = startday.substring(0, 4) + "-" + month + "-"
							+ day;
					etStartDate.setText(startTime);
					tvStartDate.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					etStartDate.setText("");
				}
			}
			break;
		case 1002:// 结束时间
			// Uses the same fixed-position rebuild as the start date, stored in endTime.
			if (resultCode == Activity.RESULT_OK && data != null) {
				try {
					String endday = data.getStringExtra("time");
					String month = endday.substring(5, 7);
					String day = endday.substring(8, 10);
					endTime = endday.substring(0, 4) + "-" + month + "-" + day;
					etEndDate.setText(endTime);
					tvEndDate.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					etEndDate.setText("");
				}
			}
			break;
		case 1003:// 签约日期
			// Uses the same fixed-position rebuild, stored in signatoryDate.
			if (resultCode == Activity.RESULT_OK && data != null) {
				try {
					String signday = data.getStringExtra("time");
					String month = signday.substring(5, 7);
					String day = signday.substring(8, 10);
					signatoryDate = signday.substring(0, 4) + "-" + month + "-"
							+ day;
					etSignatoryDate.setText(signatoryDate);
					tvSignatoryDate.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					etSignatoryDate.setText("");
				}
			}
			break;
		case 1004:// 签约人
			// Unlike the other cases, resultCode is not checked. Any returned "member" replaces
			// signatoryId, and the shown name changes only if the member has one.
			Member member = null;
			if (data != null && data.getExtras() != null) {
				member = (Member) data.getExtras().get("member");
			}
			if (member != null) {
				signatoryId = member.getSysid();
				if (member.getUser_name() != null) {
					etSignatory.setText(member.getUser_name());
					tvSignatory.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 1005:// 合同类型
			// The code is kept for sending, and the display text is shown.
			Dictionary dic = null;
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					dic = (Dictionary) data.getExtras().get("dic");
				}
				if (dic != null) {
					typeValue = dic.getDic_value();
					etType.setText(dic.getDic_show());
					tvType.setVisibility(View.VISIBLE);
				}
			}

			break;
		case 1006:// 付款方式
			// Works like the type case, filling payTypeValue and the pay type field.
			Dictionary dict = null;
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					dict = (Dictionary) data.getExtras().get("dic");
				}
				if (dict != null) {
					payTypeValue = dict.getDic_value();
					etPayType.setText(dict.getDic_show());
					tvPayType.setVisibility(View.VISIBLE);
				}
			}

			break;
		case 1008:// 产品
			// The returned list replaces productList entirely. A missing extra, or one that fails
			// the cast, leaves the current products untouched.
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<Product> selectProductList = null;
				if (data != null && data.getExtras() != null) {
					try {
						selectProductList = (ArrayList<Product>) data
								.getExtras().get("productlist");
					} catch (Exception e) {
					}
				}
				if (selectProductList != null) {
					int size = selectProductList.size();
					Product product;
					String productNum;
					for (int i = 0; i < size; i++) {
						product = selectProductList.get(i);
						productNum = product.getNum();

						// A product with an empty or "0" quantity is given "1", so no selected
						// product is saved with quantity empty or zero.
						if (TextUtils.isEmpty(productNum)
								|| "0".equals(productNum)) {
							product.setNum("1");
						}
					}

					productList.clear();
					productList.addAll(selectProductList);
					productAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 1009:// 产品数量
			// Sets the new quantity for the product at selectedProductIndex, using "1" when no
			// value comes back.
			if (resultCode == Activity.RESULT_OK) {
				String productnum = "1";
				if (data != null) {
					productnum = data.getStringExtra("productnum");
					if (productnum == null) {
						productnum = "1";
					}
				}
				// The product is updated, removed and re-inserted at the same index, and then the
				// adapter is notified.
				Product product = productList.get(selectedProductIndex);
				product.setNum(productnum);
				productList.remove(selectedProductIndex);
				productList.add(selectedProductIndex, product);
				productAdapter.notifyDataSetChanged();
			}

			break;
		}
	}

	/**
	 * Index of the product whose quantity is being edited. The 1009 result reads it, so it must
	 * point into productList when that result arrives.
	 */
	int selectedProductIndex;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button closes the screen without saving.
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:// 保存服务端
			customSignatoryText = etCustomSignatory.getText().toString();// 客户签约人
			descriptionText = etDescription.getText().toString();// 其他说明
			agreementNum = etId.getText().toString();// 合同编号
			remarkText = etRemark.getText().toString();// 备注
			themeText = etTheme.getText().toString();// 合同主题
			// Grouping commas are stripped, so an entry of 12,500 is sent as 12500.
			totalMoneyText = etTotalMoney.getText().toString().replaceAll(",", "");// 金额

			// 合同主题不能为空
			if (TextUtils.isEmpty(themeText)) {
				AbToastUtil.showToast(context, R.string.agreement_name_null_msg);
				return;
			}

			// 客户不可为空
			if (TextUtils.isEmpty(customerId)) {
				AbToastUtil.showToast(context,
						R.string.agreement_customer_null_msg);
				return;
			}
			
			// Identity is loaded from the local database if the application has not cached it yet.
			// listuserid and listid are added only when their parts exist.
			if(qkyApplication.identityList == null){
				qkyApplication.identityList = DbUtil.getIdentityList(context);
			}
			if(qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null){
				abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
			}
			if(qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null){
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
			// agreementid selects the agreement being updated, and comefrom is always "1".
			abRequestParams.put("agreementid",agreement.getSysid());
			abRequestParams.put("theme", themeText);// 合同主题
			abRequestParams.put("starttime", startTime);// 开始时间
			abRequestParams.put("endtime", endTime);// 结束时间
			abRequestParams.put("signatorydate", signatoryDate);// 签约日期
			abRequestParams.put("customerid", customerId);// 客户id
			abRequestParams.put("comefrom", "1");// 来源
			// An empty amount is sent as "0".
			if (!TextUtils.isEmpty(totalMoneyText)) {
				abRequestParams.put("totalmoney", totalMoneyText);// 合同总金额
			} else {
				abRequestParams.put("totalmoney", "0");// 合同总金额
			}
			// Optional fields are left out of the request when empty.
			if (!TextUtils.isEmpty(chanceId)) {
				abRequestParams.put("salechanceid", chanceId);// 商机id
			}
			if (!TextUtils.isEmpty(typeValue)) {
				abRequestParams.put("type", typeValue);// 合同类型
			}
			if (!TextUtils.isEmpty(payTypeValue)) {
				abRequestParams.put("paytype", payTypeValue);// 付款方式
			}
			if (!TextUtils.isEmpty(descriptionText)) {
				abRequestParams.put("agreementtext", descriptionText);// 描述
			}
			if (!TextUtils.isEmpty(agreementNum)) {
				abRequestParams.put("agreementnum", agreementNum);// 合同编号
			}
			if (!TextUtils.isEmpty(customSignatoryText)) {
				abRequestParams.put("cussignatory", customSignatoryText);// 对方签约人
			}
			if (!TextUtils.isEmpty(signatoryId)) {
				abRequestParams.put("mysignatory_ids", signatoryId);// 我方签约人
			}
			if (!TextUtils.isEmpty(remarkText)) {
				abRequestParams.put("remark", remarkText);// 备注
			}
			if (!TextUtils.isEmpty(status)) {
				abRequestParams.put("status", status);// 合同状态
			} else {
				abRequestParams.put("status", getResources().getString(R.string.agreement_before_execution));// 合同状态
			}
			// Product ids and quantities are built as two parallel comma-separated lists in list
			// order. For example, products a×2 and b×1 give productids "a,b" and productnums "2,1"
			// once the trailing comma is removed. With no products, neither parameter is added.
			int size = productList.size();

			StringBuffer productidBf = new StringBuffer("");
			StringBuffer productnumBf = new StringBuffer("");

			for (int i = 0; i < size; i++) {
				productidBf.append(productList.get(i).getSysid());
				productidBf.append(",");
				productnumBf.append(productList.get(i).getNum());
				productnumBf.append(",");
			}
			if (productidBf.length() > 1) {
				productidBf.deleteCharAt(productidBf.length() - 1);
				productnumBf.deleteCharAt(productnumBf.length() - 1);
				abRequestParams.put("productids", productidBf.toString());
				abRequestParams.put("productnums", productnumBf.toString());
			}
			// The post goes through the application's HTTP config, and AgreementSaveCallback
			// handles progress and the outcome.
			qkyApplication.httpConfig.qkyAddorEditAgreement(
					abRequestParams, new AgreementSaveCallback(context));

			break;
		}
	}

	/**
	 * Handles the save request: a progress dialog from start to finish, then on a success code it
	 * sends the com.qikyun.action_crm_new_agreement broadcast and closes the screen.
	 */
	private class AgreementSaveCallback extends NetworkErrorListener {

		public AgreementSaveCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String responseBody) {
			JSONObject data = JSON.parseObject(responseBody);
			// A code of "1" means success. Any other code shows the server's msg as a toast and
			// keeps the screen open.
			if ("1".equals(data.getString("code"))) {
				Intent intent = new Intent(
						"com.qikyun.action_crm_new_agreement");
				sendBroadcast(intent);
				finish();
			} else {
				AbToastUtil.showToast(CrmAgreementEditActivity.this.context, data.getString("msg"));
			}
			// The parsed response is logged whatever the outcome.
			LogUtils.i("CrmAgreementEditActivity",data.toString());
		}

		@Override
		public void onFinish() {
			// Exceptions from dismiss are ignored, so a failure while closing the dialog does not
			// escape the callback.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {

			}
		}

		@Override
		public void onStart() {
			// The dialog is built once, and on later saves it is only shown again if it is not
			// already visible.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(CrmAgreementEditActivity.this.context,
						getResources().getString(R.string.sending));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// The parent's failure handling runs first, then the status code is logged.
			super.onFailure(statusCode, content, error);
			LogUtils.i("CrmAgreementEditActivity","statusCode = " + statusCode);
		}
	}

	@Override
	protected void onPause() {
		// Ends the analytics page begun in onResume and hides the soft keyboard on leaving the
		// screen.
		super.onPause();
		MobclickAgent.onPageEnd("CrmAgreementEditActivity");
		MobclickAgent.onPause(this);
		KeyboardUtils.hideSoftKeybord(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmAgreementEditActivity");
		MobclickAgent.onResume(this);
	}

	
	/**
	 * Asks for confirmation before removing a product, naming it through the product_delete_msg
	 * format. Both button listeners receive this dialog, and tapping outside it cancels.
	 */
	@SuppressLint("InflateParams")
	public void showDeleteProductDialog(Product product) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog_custom_alert, null);
		TextView messageDetail = (TextView) layout
				.findViewById(R.id.tv_message_detail);
		TextView deleteOk = (TextView) layout
				.findViewById(R.id.tv_submit_ok);
		TextView deleteCancel = (TextView) layout
				.findViewById(R.id.tv_submit_cancel);

		messageDetail.setText(String.format(
				getResources().getString(R.string.product_delete_msg), product
						.getName()));

		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);

		deleteOk.setOnClickListener(new DeleteProductClickListener(this, product, dialog));
		deleteCancel.setOnClickListener(new DialogCancelClickListener(this, dialog));

	}
}
