/*
 * Shows customers by customer group: one list holds the groups and another holds the paged
 * customers of the picked group. onCreate copies identity keys into the request parameters and
 * loads the groups; that callback prepends an entry with sysid -1 and a default group with sysid
 * 0, then requests customers for groupid -1. Group taps, the search button, pull-down refresh and
 * pull-up paging all reuse requestParams and answer through CustomerListCallback, which appends
 * pages into allCustomers and mirrors them into the adapter's list. pageNum is the shared page
 * cursor, and it is stepped back when a page fails or comes back empty.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.DepartmentMember;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customergroup.adapter.GroupCustomerAdapter;
import com.nortatec.app.modules.newcrm.helper.adapter.GroupNameAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Header refresh restarts paging at page 1 and footer load asks for the next page; both answer
 * through CustomerListCallback.
 */
public class SelectCustomerByGroupAcitivty extends BaseActivity implements
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

	// 客户列表和分组列表
	@ViewInject(R.id.member_list)
	private ListView memberList;
	@ViewInject(R.id.depart_list)
	private ListView departList;

	GroupNameAdapter departAdapter;
	/**
	 * Parameters for every customer-list request (ids, listid, groupid, pageNum, searchname); keys
	 * persist across requests until overwritten, while the group-list request uses the inherited
	 * abRequestParams.
	 */
	AbRequestParams requestParams;
	/**
	 * Raw parsed group list; departments is the adapter's list, with two fixed entries prepended.
	 */
	private List<DepartmentMember> departmentMembers;
	private List<DepartmentMember> departments;
	private List<Customer> customers;
	/**
	 * Pages accumulated for the current query; customers is the adapter's list and is refilled
	 * from this one, and pageCustomers holds the last page parsed.
	 */
	private List<Customer> allCustomers;
	private List<Customer> pageCustomers;
	GroupCustomerAdapter customerAdapter;
	/**
	 * Shared by both callbacks; CustomerListCallback sets it to null after dismissing, so its next
	 * onStart builds a new dialog.
	 */
	public Dialog progressDialog;
	private AbPullToRefreshView pullRefreshView;
	/**
	 * Page cursor, sent as a string; 1 is the first page.
	 */
	public int pageNum = 1;
	Context context;

	private Resources resources;
	
	/** 搜索框和清除按钮 */
	@ViewInject(R.id.query)
	private EditText searchEdit;
	@ViewInject(R.id.search_clear)
	 ImageButton searchClear;
	@ViewInject(R.id.ll_search_customer_image)
	private LinearLayout searchCustomerLayout;
	@ViewInject(R.id.search_customer_image)
	private ImageView searchCustomerImage;

	private void initLists() {
		requestParams = new AbRequestParams();
		departmentMembers = new ArrayList<DepartmentMember>();
		departments = new ArrayList<DepartmentMember>();
		customers = new ArrayList<Customer>();
		allCustomers = new ArrayList<Customer>();
	}

	/**
	 * Loads the identity from the database when the application has none cached, then copies its
	 * sysid as ids and the social listid into both parameter sets; an absent identity or social
	 * entry leaves that key unset.
	 */
	private void initRequestParams() {
		if(qkyApplication.identityList==null){
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null&&qkyApplication.identityList.getIdentity()!= null) {
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
			requestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
		}
		if (qkyApplication.identityList!=null &&qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			requestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
	}

	private void loadGroupList() {
		qkyApplication.httpConfig.qkyGetCustomerContactGroupList(abRequestParams,
				new GroupListCallback(context));
	}
	
	/**
	 * Enables the search button with the active colour and the white icon; disableSearch reverses
	 * all three.
	 */
	final void initialize() {
		searchCustomerLayout.setEnabled(true);
		searchCustomerLayout.setBackgroundColor(getResources().getColor(
				R.color.company_text));
		searchCustomerImage.setImageResource(R.drawable.seearch_customer_icon_white);
	}

	
   final void disableSearch() {
		searchCustomerLayout.setEnabled(false);
		searchCustomerLayout.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
		searchCustomerImage.setImageResource(R.drawable.seearch_customer_icon);
	}
	/**
	 * 部门成员列表回调方法.
	 */
	private class GroupListCallback extends NetworkErrorListener {

		public GroupListCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);

			// A missing or empty "list" still yields the two fixed entries below.
			JSONObject object = JSON.parseObject(content);
			if (departmentMembers != null) {
				departmentMembers.clear();
			}
			departmentMembers = JSON.parseArray(object.getString("list"),
					DepartmentMember.class);
			// Cleared and refilled in place because departAdapter was built on this same list
			// object.
			departments.clear();
			if (departmentMembers != null && departmentMembers.size() > 0) {
				departments.addAll(departmentMembers);
			} 
			DepartmentMember member = new DepartmentMember();
			member.setGroupname(resources.getString(R.string.all_be_user_for_select));
			member.setSysid("-1");
			// Index 0 holds sysid -1 and index 1 the default group with sysid 0, so server groups
			// start at index 2; three server groups give five rows.
			departments.add(0, member);

			DepartmentMember defaultGroup = new DepartmentMember();
			defaultGroup.setGroupname(resources.getString(R.string.default_group));
			defaultGroup.setSysid("0");
			departments.add(1, defaultGroup);

			departAdapter.notifyDataSetInvalidated();
			// The first customer request uses groupid -1, matching row 0, which onCreate
			// highlights.
			requestParams.put("groupid", "-1");
			qkyApplication.httpConfig.qkyGetCustomerByGroup(requestParams,new CustomerListCallback(context));
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取部门列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onStart() {
			super.onStart();
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.loading);
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

		/**
		 * Dismisses the dialog but keeps the object, so a later onStart can show it again.
		 */
		@Override
		public void onFinish() {
			super.onFinish();
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}

		}

	}

	private class CustomerListCallback extends NetworkErrorListener {

		public CustomerListCallback(Context context) {
			super(context);
		}

		/**
		 * Steps pageNum back so the next footer load asks for the failed page again.
		 */
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			pageNum--;
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils
						.createProgressDialog(context, getResources()
								.getString(R.string.loading));
				progressDialog.show();
			} else {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				AbLogUtil.e("SelectCustomerByGroupAcitivty",
						"dialog dismiss error");
			}
			// A failed or empty first page steps pageNum to 0; this clamps it back to 1.
			if (pageNum <= 0) {
				pageNum = 1;
			}
			// Both indicators are stopped on every finish, whichever one started the load.
			pullRefreshView.onHeaderRefreshFinish();
			pullRefreshView.onFooterLoadFinish();
		}

		/**
		 * Code "0" shows the server's msg and code "1" carries the page under list; other codes
		 * change nothing.
		 */
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("SelectCustomerByGroupAcitivty", "requestParams = "
					+ requestParams.getParamString());
			if (pageCustomers != null) {
				pageCustomers.clear();
			}
			JSONObject jso_sm = JSON.parseObject(content);
			if (jso_sm != null) {
				if ("0".equals(jso_sm.getString("code"))) {
					AbToastUtil.showToast(context, jso_sm.getString("msg"));
				} else if ("1".equals(jso_sm.getString("code"))) {
					JSONArray jsa_customer = jso_sm.getJSONArray("list");

					if (jsa_customer != null) {

						pageCustomers = JSON.parseArray(jsa_customer.toString(),
								Customer.class);

					}
					// Page 1 replaces the accumulated customers; later pages append to them.
					if (pageNum == 1) {
						allCustomers.clear();
					}
					// An empty or missing page steps pageNum back: if page 3 returns nothing,
					// pageNum becomes 2 and the next footer load asks for 3 again.
					if (pageCustomers != null) {
						if (pageCustomers.size() > 0) {
							allCustomers.addAll(pageCustomers);
						} else {
							pageNum--;
						}
					} else {
						pageNum--;
					}
					// customers is the adapter's backing list, so it is refilled in place rather
					// than replaced.
					customers.clear();
					customers.addAll(allCustomers);
					customerAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Restarts at page 1 with whatever groupid and searchname requestParams already holds; used by
	 * group taps and the search button.
	 */
	final void reloadCustomers() {
		pageNum = 1;
		allCustomers.clear();
		requestParams.put("pageNum", "" + pageNum);
		qkyApplication.httpConfig.qkyGetCustomerByGroup(requestParams,
				new CustomerListCallback(context));
	}

	@OnClick(R.id.top_title_back_id)
	public void clickBack(View view) {
		finish();
	}

	@OnClick(R.id.search_clear)
	public void clickClearSearch(View view) {
		KeyboardUtils.hideSoftKeybord(this);
		// Clearing the text fires the box's text watcher with empty text.
		searchEdit.getText().clear();
	}
	
	@OnClick(R.id.ll_search_customer_image)
	public void clickSearch(View view) {
		KeyboardUtils.hideSoftKeybord(this);
		String sname = searchEdit.getText().toString();
		// Empty text does nothing; otherwise searchname is set and stays in requestParams until it
		// is replaced.
		if (!TextUtils.isEmpty(sname)) {
			requestParams.put("searchname", sname);
			reloadCustomers();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_customer_by_group);
		ViewUtils.inject(this);

		disableSearch();

		// context and resources must be set before the loads below, which use them for the
		// identity lookup and in the callbacks.
		context = this;
		resources = getResources();
		initLists();
		initRequestParams();
		loadGroupList();

		pullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		pullRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));

		departAdapter = new GroupNameAdapter(context, R.layout.item_depart_list,
				departments);
		// Row 0 is highlighted to match the groupid -1 of the first customer request.
		departAdapter.setSelectItem(0);
		departList.setAdapter(departAdapter);
		departList.setOnItemClickListener(new DepartItemClickListener(this));

		customerAdapter = new GroupCustomerAdapter(context,
				R.layout.item_commom_list, customers);
		memberList.setAdapter(customerAdapter);
		memberList.setOnItemClickListener(new TransferCustomerClickListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

	}

	

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// pageNum is advanced before the request; the callback steps it back if the page fails or
		// comes back empty.
		pageNum++;
		requestParams.put("pageNum", "" + pageNum);
		qkyApplication.httpConfig.qkyGetCustomerByGroup(requestParams,
				new CustomerListCallback(context));
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNum = 1;
		allCustomers.clear();
		requestParams.put("pageNum", "" + pageNum);
		qkyApplication.httpConfig.qkyGetCustomerByGroup(requestParams,
				new CustomerListCallback(context));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page start and page end use the same name so that the analytics agent pairs them.
		MobclickAgent.onPageEnd("SelectCustomerByGroupAcitivty");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SelectCustomerByGroupAcitivty");
		MobclickAgent.onResume(this);
	}

}
