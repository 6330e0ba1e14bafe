/*
 * Shows one company's registration and contact details. onCreate reads an org id and an optional
 * SearchCompany from the launching intent and closes at once if the id is empty; otherwise it sets
 * up the title bar and sends one detail request. DetailResponseListener shows a progress dialog
 * while the request runs. On success it parses resultSet into an OrgInfo and hands it to
 * fillCompanyInfo, which fills the contact fields from the top-ranked contact entry, lists
 * managers, and fills or hides each registration row. Tapping the title scrolls the page back to
 * the top.
 */
package com.nortatec.app.modules.companysearch.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.company.ContactInfos;
import com.nortatec.app.model.company.Managers;
import com.nortatec.app.model.company.OrgInfo;
import com.nortatec.app.model.company.RegisterInfo;
import com.nortatec.app.model.company.SearchCompany;
import com.nortatec.app.modules.companysearch.adapter.ManagerAdapter;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 企业详情界面
 */

public class QueryCompanyDetailAcitivity extends BaseActivity {

	/**
	 * Company id from the "orgid" extra. When it is empty the screen closes; otherwise it is sent
	 * as the orgId request parameter.
	 */
	private String orgId;
	private Context context;
	private AbTitleBar titleBar;
	/**
	 * Row containers for optional registration fields. fillCompanyInfo hides a whole row when its
	 * value is empty instead of showing it blank.
	 */
	private LinearLayout investorLayout, operatorLayout, responserLayout,
			legalPersonLayout, chiefDelegateLayout, partenerLayout;
	/**
	 * Package-private rather than private so ScrollTopClickListener can scroll it to the top.
	 */
	@ViewInject(R.id.scrollview)
	ScrollView scrollView;

	@ViewInject(R.id.company_name)
	private TextView companyName;
	@ViewInject(R.id.update_time)
	private TextView updateTime;
	@ViewInject(R.id.tv_company_name)
	private TextView companyNameText;
	@ViewInject(R.id.tv_company_type)
	private TextView companyType;
	@ViewInject(R.id.tv_company_zip_code)
	private TextView zipCode;
	@ViewInject(R.id.tv_company_phone)
	private TextView phone;
	@ViewInject(R.id.tv_company_mobile)
	private TextView mobile;
	@ViewInject(R.id.tv_company_fax)
	private TextView fax;
	@ViewInject(R.id.tv_company_email)
	private TextView email;
	@ViewInject(R.id.tv_company_address)
	private TextView address;
	@ViewInject(R.id.tv_company_regist_money)
	private TextView registMoney;
	@ViewInject(R.id.tv_company_investor)
	private TextView investor;
	@ViewInject(R.id.tv_company_operator)
	private TextView operator;
	@ViewInject(R.id.tv_company_responser)
	private TextView responser;
	@ViewInject(R.id.tv_company_legal_person)
	private TextView legalPerson;
	@ViewInject(R.id.tv_company_chief_delegate)
	private TextView chiefDelegate;
	@ViewInject(R.id.tv_company_partener)
	private TextView partener;
	@ViewInject(R.id.tv_company_agency_name)
	private TextView agencyName;
	@ViewInject(R.id.tv_company_commercial_number)
	private TextView commercialNumber;
	@ViewInject(R.id.tv_company_operating_period)
	private TextView operatingPeriod;
	@ViewInject(R.id.tv_company_regist_place)
	private TextView registPlace;
	@ViewInject(R.id.tv_company_check_date)
	private TextView checkDate;
	@ViewInject(R.id.tv_company_develop_state)
	private TextView developState;
	@ViewInject(R.id.tv_company_operating_range)
	private TextView operatingRange;

	@ViewInject(R.id.contact_list)
	private NoScrollListView contactList;

	@ViewInject(R.id.ll_contact_info)
	private LinearLayout contactInfoLayout;

	private OrgInfo orgInfo;// 企业联系信息及查档数据

	/**
	 * Holds each parse result. orgInfo is replaced only by a non-null one, so a response that
	 * parses to null leaves the data already shown in place.
	 */
	private OrgInfo parsedOrgInfo;// 企业联系信息及查档数据

	private RegisterInfo registerInfo;// 企业注册信息

	/**
	 * Used only to set the baseline address. It is null when the "orgs" extra is missing, and then
	 * that step is skipped.
	 */
	private SearchCompany searchCompany;// 从上一个界面传入的信息

	/**
	 * Created once in onCreate and refilled in place rather than replaced, so the adapter built in
	 * fillCompanyInfo shows this same list.
	 */
	private List<Managers> managers;
	private ManagerAdapter managerAdapter;// 主要联系人适配器

	/**
	 * A sorted copy of the response's contact entries; sorting the copy leaves the source list's
	 * order untouched.
	 */
	private List<ContactInfos> contactInfos;

	/**
	 * Created lazily in onStart and reset to null in onFinish after a successful dismiss, so the
	 * next request builds a fresh dialog.
	 */
	public Dialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_query_company_detail);
		// Runs after setAbContentView so the annotated views can be found in the inflated layout.
		ViewUtils.inject(this);
		investorLayout = (LinearLayout) findViewById(R.id.ll_investor);
		operatorLayout = (LinearLayout) findViewById(R.id.ll_operator);
		responserLayout = (LinearLayout) findViewById(R.id.ll_responser);
		legalPersonLayout = (LinearLayout) findViewById(R.id.ll_legal_person);
		chiefDelegateLayout = (LinearLayout) findViewById(R.id.ll_chief_delegate);
		partenerLayout = (LinearLayout) findViewById(R.id.ll_partener);
		// Assigned before setupTitleBar and initialize, because both use context.
		context = this;
		managers = new ArrayList<Managers>();
		Intent intent = getIntent();
		if (intent != null) {
			orgId = intent.getStringExtra("orgid");
			// Guarded because getExtras returns null when the intent carries no extras.
			if (intent.getExtras() != null) {
				searchCompany = (SearchCompany) intent.getExtras().get("orgs");
			}
		}
		// Without an id there is nothing to load, so the screen closes without building the title
		// bar or sending a request.
		if (TextUtils.isEmpty(orgId)) {
			this.finish();
		} else {
			// 设置标题栏
			setupTitleBar();
			// 获取数据
			initialize();
		}
	}

	/**
	 * Puts the fixed appToken and this company's id into the inherited request params and starts
	 * the detail query; from then on, the listener's callbacks drive both the dialog and the
	 * rendering.
	 */
	private void initialize() {
		abRequestParams.put("appToken", "YOUR_APP_TOKEN");
		abRequestParams.put("orgId", orgId);
		qkyApplication.httpConfig.qkyQueryCompanyDetail(abRequestParams,
				new DetailResponseListener());
	}

	/**
	 * onStart and onFinish bracket the request with the progress dialog, and onSuccess passes
	 * parsed data to fillCompanyInfo.
	 */
	private class DetailResponseListener extends AbStringHttpResponseListener {
		// 获取数据成功会调用这里
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("CompanyDetailActivity", "orgId = " + orgId);
			JSONObject returnObject = JSON.parseObject(content);
			// A null parse result ends handling and leaves the screen unchanged.
			if (returnObject == null) {
				return;
			}
			String code = returnObject.getString("code");
			// A code of "0" is only logged. Any other code, including a missing one (getString
			// gives null), goes on to parse resultSet.
			if ("0".equals(code)) {
				AbLogUtil.i(context, "code = 0");
			} else {
				parsedOrgInfo = JSON.parseObject(
						returnObject.getString("resultSet"), OrgInfo.class);
				if (parsedOrgInfo != null) {
					orgInfo = parsedOrgInfo;
					fillCompanyInfo();
				}
			}
		}

		// 开始执行前
		@Override
		public void onStart() {
			// An existing dialog is reused and shown only if hidden, so a second start does not
			// create another dialog.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						getResources().getString(R.string.loading));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		// 执行完毕后
		@Override
		public void onFinish() {
			// An exception from dismiss is caught and logged, so onFinish never throws. The field
			// is cleared only when dismiss succeeds.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				AbLogUtil.e("CompanyDetailActivity", "dialog dismiss error");
			}
		}

		// 失败，调用
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// Failure only logs the status code; nothing on screen changes here.
			AbLogUtil.i(context, "获取推荐公司列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
	}

	/**
	 * Writes the response onto the views in a fixed order. First comes the address from
	 * searchCompany, then the contact fields, which can overwrite it, then the managers, then the
	 * registration fields.
	 */
	private void fillCompanyInfo() {
		// Sets the baseline address. A non-empty dz from the top contact entry below replaces it.
		if (searchCompany != null) {
			if (!TextUtils.isEmpty(searchCompany.getXxdz())) {
				address.setText(searchCompany.getXxdz());
			} else {
				address.setText("");
			}
		}
		if (orgInfo != null) {
			// A null contact list leaves every contact field as it was.
			if (orgInfo.getContactInfos() != null) {
				contactInfos = new ArrayList<ContactInfos>();
				contactInfos.addAll(orgInfo.getContactInfos());

				if (contactInfos.size() > 0) {
					// After sorting, index 0 holds the largest bsnd, and entries without one go
					// last. For example, bsnd values 3, null, 5 sort to 5, 3, null.
					Collections.sort(contactInfos, new ContactInfoComparator(
							this));
					ContactInfos contactInfo = contactInfos.get(0);
					String contactAddress = contactInfo.getDz();
					if (!TextUtils.isEmpty(contactAddress)) {
						address.setText(contactAddress);
					}
					// Each contact field is written only when non-empty, so a blank value keeps
					// the earlier text instead of clearing it.
					String contactPhone = contactInfo.getDh();
					if (!TextUtils.isEmpty(contactPhone)) {
						phone.setText(contactPhone);
					}
					String contactMobile = contactInfo.getSj();
					if (!TextUtils.isEmpty(contactMobile)) {
						mobile.setText(contactMobile);
					}
					String contactFax = contactInfo.getCz();
					if (!TextUtils.isEmpty(contactFax)) {
						fax.setText(contactFax);
					}
					String contactEmail = contactInfo.getYx();
					if (!TextUtils.isEmpty(contactEmail)) {
						email.setText(contactEmail);
					}
					String contactCode = contactInfo.getYzbm();
					if (!TextUtils.isEmpty(contactCode)) {
						zipCode.setText(contactCode);
					}
				}
			}

			// A null managers list leaves both the previous list and the section's visibility as
			// they were. An empty list hides the whole contact section.
			if (orgInfo.getManagers() != null) {
				managers.clear();
				managers.addAll(orgInfo.getManagers());
				if (managers.size() == 0) {
					contactInfoLayout.setVisibility(View.GONE);
				} else {
					contactInfoLayout.setVisibility(View.VISIBLE);
					// A new adapter is built on each fill, wrapping the shared managers list.
					managerAdapter = new ManagerAdapter(context, 0, managers);
					contactList.setAdapter(managerAdapter);
				}
			}

			registerInfo = orgInfo.getRegisterInfo();
			if (registerInfo != null) {
				// Unlike the contact fields above, these text fields are set to "" when empty, so
				// no earlier value survives.
				if (!TextUtils.isEmpty(registerInfo.getQymc())) {
					companyName.setText(registerInfo.getQymc());
					companyNameText.setText(registerInfo.getQymc());
				} else {
					companyName.setText("");
					companyNameText.setText("");
				}
				if (!TextUtils.isEmpty(registerInfo.getClsj())) {
					// The label prefix is kept even when clsj is empty; an empty clsj then shows
					// the prefix alone.
					updateTime.setText("成立时间：" + registerInfo.getClsj());
				} else {
					updateTime.setText("成立时间：");
				}
				if (!TextUtils.isEmpty(registerInfo.getQylx())) {
					companyType.setText(registerInfo.getQylx());
				} else {
					companyType.setText("");
				}
				if (!TextUtils.isEmpty(registerInfo.getZczb())) {
					registMoney.setText(registerInfo.getZczb());
				} else {
					registMoney.setText("");
				}
				// The tzr, jyz, fzr, fr, sxdb and zxswhhr rows are hidden whole when their values
				// are empty, rather than shown blank.
				if (!TextUtils.isEmpty(registerInfo.getTzr())) {
					investorLayout.setVisibility(View.VISIBLE);
					investor.setText(registerInfo.getTzr());
				} else {
					investorLayout.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(registerInfo.getJyz())) {
					operatorLayout.setVisibility(View.VISIBLE);
					operator.setText(registerInfo.getJyz());
				} else {
					operatorLayout.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(registerInfo.getFzr())) {
					responserLayout.setVisibility(View.VISIBLE);
					responser.setText(registerInfo.getFzr());
				} else {
					responserLayout.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(registerInfo.getFr())) {
					legalPersonLayout.setVisibility(View.VISIBLE);
					legalPerson.setText(registerInfo.getFr());
				} else {
					legalPersonLayout.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(registerInfo.getSxdb())) {
					chiefDelegateLayout.setVisibility(View.VISIBLE);
					chiefDelegate.setText(registerInfo.getSxdb());
				} else {
					chiefDelegateLayout.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(registerInfo.getZxswhhr())) {
					partenerLayout.setVisibility(View.VISIBLE);
					partener.setText(registerInfo.getZxswhhr());
				} else {
					partenerLayout.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(registerInfo.getPcjgmc())) {
					agencyName.setText(registerInfo.getPcjgmc());
				} else {
					agencyName.setText("");
				}
				if (!TextUtils.isEmpty(registerInfo.getGsh())) {
					commercialNumber.setText(registerInfo.getGsh());
				} else {
					commercialNumber.setText("");
				}
				if (!TextUtils.isEmpty(registerInfo.getJyqx())) {
					operatingPeriod.setText(registerInfo.getJyqx());
				} else {
					operatingPeriod.setText("");
				}
				if (!TextUtils.isEmpty(registerInfo.getZcjg())) {
					registPlace.setText(registerInfo.getZcjg());
				} else {
					registPlace.setText("");
				}
				if (!TextUtils.isEmpty(registerInfo.getHzrq())) {
					checkDate.setText(registerInfo.getHzrq());
				} else {
					checkDate.setText("");
				}
				if (!TextUtils.isEmpty(registerInfo.getQyzt())) {
					developState.setText(registerInfo.getQyzt());
				} else {
					developState.setText("");
				}
				if (!TextUtils.isEmpty(registerInfo.getJyfw())) {
					operatingRange.setText(registerInfo.getJyfw());
				} else {
					operatingRange.setText("");
				}
			}
		}
	}

	/**
	 * Configures the inherited title bar. It must run after context is set, because the right-side
	 * ImageView is built from it.
	 */
	private void setupTitleBar() {
		// 获取标题栏
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.query_company_detail);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources()
				.getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		// 空白画布
		ImageView mImageView = new ImageView(context);
		mImageView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(mImageView);
		// Tapping the title text scrolls the detail page back to its top.
		titleBar.setTitleTextOnClickListener(new ScrollTopClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end and pause are reported when the screen pauses, and page start after resume, so
		// each visit is paired under the same page name.
		MobclickAgent.onPageEnd("CompanyDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("CompanyDetailActivity"); // 统计页面
	}

}
