/*
 * Duplicate-check search for customers by name. Matches are shown in three sections fed by the
 * server arrays mycustomer, myothercustomer and highseacustomer. Each section binds its adapter to
 * a fixed display list. searchCustomers empties all three lists and sends the keyword along with
 * the identity parameters. SearchResultCallback then copies each parsed array into its display
 * list and shows or hides that section's title. onCreate must create the lists and adapters before
 * reading the intent keyword, since that can start a search at once, and a no-data view appears
 * after a request when every section is empty.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.customer.adapter.SearchCustomerAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *客户防撞单搜索页面
 */
public class CrmCustomerPreventThesame extends BaseActivity implements View.OnClickListener{
	Context context;
	
	SearchCustomerAdapter myAdapter;
	SearchCustomerAdapter publicAdapter;
	
	private SearchCustomerAdapter colleaguesAdapter;
	
	private LinearLayout titleBack; //标题头-返回键
	private EditText queryEdit;
	ImageView searchClear;
	private TextView queryButton;
	private Dialog progressDialog;
	
	private String keyword;
	
	private TextView myCustomerTitle; //我的客户标题
	private NoScrollListView myCustomerList; //我的客户列表
	/**
	 * Display lists such as this one are bound to their adapters and never reassigned, only
	 * cleared and refilled, so the adapters keep seeing them. The colleague and public pairs below
	 * work the same way.
	 */
	private List<Customer> myCustomers; //符合条件的我的客户列表
	/**
	 * Replaced by each successful parse. Its items are copied into myCustomers, so clearing it
	 * never empties the list on screen.
	 */
	private List<Customer> myCustomersResult; //服务器返回的符合条件的我的客户列表
	
	private TextView colleaguesTitle; //同事客户标题
	private NoScrollListView colleaguesList; //同事客户列表
	private List<Customer> colleagues; //符合条件的同事客户列表
	private List<Customer> colleaguesResult; //服务器返回的符合条件的同事客户列表
	
	private TextView publicTitle; //公海客户标题
	private NoScrollListView publicList; //公海客户列表
	private List<Customer> publicCustomers; //符合条件的公海客户列表
	private List<Customer> publicResult; //服务器返回的符合条件的公海客户列表
	
    @ViewInject(R.id.tv_no_data)
    private TextView noDataView;
	 
	private void initialize(){
		titleBack = (LinearLayout) findViewById(R.id.title_back);
		titleBack.setOnClickListener(this);
		
		queryEdit = (EditText) findViewById(R.id.query);
		searchClear = (ImageView) findViewById(R.id.search_clear);
		searchClear.setOnClickListener(this);
		
        queryButton = (TextView) findViewById(R.id.btn_query);
        queryButton.setOnClickListener(this);
        
        myCustomerTitle = (TextView) findViewById(R.id.tv_my_customer);
        myCustomerList = (NoScrollListView) findViewById(R.id.list_my_customer);
        
        colleaguesTitle = (TextView) findViewById(R.id.tv_colleagues_customer);
        colleaguesList = (NoScrollListView) findViewById(R.id.list_colleagues_customer);
        
        publicTitle = (TextView) findViewById(R.id.tv_from_public_customer);
        publicList = (NoScrollListView) findViewById(R.id.list_from_public_customer);
	}
	
	/**
	 * Fills the search box from the customername extra and moves the cursor to the end. A
	 * non-empty name starts a search immediately, which needs the adapters already created.
	 */
	private void readIntentKeyword(){
		Intent intent = getIntent();
		if(intent != null){
			keyword= intent.getStringExtra("customername");
			queryEdit.setText(keyword);
			queryEdit.setSelection(queryEdit.getText().length());
			if(!TextUtils.isEmpty(keyword)){
				searchCustomers();
			}
		}
	}
	
	private void initLists(){
		myCustomers = new ArrayList<Customer>();
		myCustomersResult = new ArrayList<Customer>();
		
		colleagues = new ArrayList<Customer>();
		colleaguesResult = new ArrayList<Customer>();
		
		publicCustomers = new ArrayList<Customer>();
		publicResult = new ArrayList<Customer>();
	}
	
	/**
	 * Adds the user and list ids once. Because abRequestParams persists, every later search reuses
	 * them together with the latest searchname.
	 */
	private void setIdentityParams(){
		if(qkyApplication.identityList == null){
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if(qkyApplication.identityList != null){
			if(qkyApplication.identityList.getIdentity() != null){
				abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
			}
			if(qkyApplication.identityList.getSocial() != null){
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
		}
	}
	
	private void searchCustomers(){
		// Takes the keyword from the box rather than the field, so intent-started and button
		// searches go the same way.
		keyword = queryEdit.getText().toString().trim();
		
		abRequestParams.put("searchname", keyword);
		myCustomers.clear();
		colleagues.clear();
		publicCustomers.clear();
		myAdapter.notifyDataSetInvalidated();
		colleaguesAdapter.notifyDataSetInvalidated();
		publicAdapter.notifyDataSetInvalidated();
		LogUtils.i("devtag", "防撞单搜索列表 = " +abRequestParams.getParamString());
		// searchname is set even when empty, but the request goes out only for a non-empty
		// keyword. An empty search just clears all three sections and leaves the titles and the
		// no-data view as they were.
		if(!TextUtils.isEmpty(keyword)){
			qkyApplication.httpConfig.qkyPreventTheSamelist(abRequestParams, new SearchResultCallback(context));
		}
	}
	
	private class SearchResultCallback extends NetworkErrorListener {

		public SearchResultCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onFailure(int statusCode, String error_msg, Throwable t) {
			super.onFailure(statusCode, error_msg, t);
			
			AbLogUtil.i(context, "搜索失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
			
			// A failed request hides all three titles. The lists were already emptied before the
			// request, so every section stays blank.
			myCustomerTitle.setVisibility(View.GONE);
			colleaguesTitle.setVisibility(View.GONE);
			publicTitle.setVisibility(View.GONE);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			try {
				if(progressDialog != null)
					progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Counts the display lists, not the parsed results; for example, one colleague match
			// and nothing else hides the no-data view.
			if(myCustomers.size() == 0 && colleagues.size() == 0 && publicCustomers.size() == 0){
				noDataView.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void onStart() {
			super.onStart();
			// Created once per callback instance. Each search builds a new callback, so each
			// search gets its own dialog.
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.searching);
				progressDialog.show();
			} else {
				if(!progressDialog.isShowing())
					progressDialog.show();
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject result = JSON.parseObject(content);
			
			if(result != null){
				/** 0：失败；1：成功; */
				if("0".equals(result.getString("code"))){
					AbToastUtil.showToast(context, result.getString("msg"));
				} else if("1".equals(result.getString("code"))){
					// Clearing the old result list touches only that list, since the display list
					// holds its own copies of the items.
					if(myCustomersResult != null && myCustomersResult.size() > 0){
						myCustomersResult.clear();
					}
					myCustomersResult = JSON.parseArray(result.getString("mycustomer"), Customer.class);
					// A null or empty array for a section hides its title and leaves its display
					// list empty from the pre-search clear.
					if(myCustomersResult != null && myCustomersResult.size() > 0){
						myCustomers.clear();
						myCustomers.addAll(myCustomersResult);
						myCustomerTitle.setVisibility(View.VISIBLE);
						myAdapter.notifyDataSetInvalidated();
					} else {
						myCustomerTitle.setVisibility(View.GONE);
					}
					
					if(colleaguesResult != null && colleaguesResult.size() > 0){
						colleaguesResult.clear();
					}
					colleaguesResult = JSON.parseArray(result.getString("myothercustomer"), Customer.class);
					if(colleaguesResult != null && colleaguesResult.size() > 0){
						colleagues.clear();
						colleagues.addAll(colleaguesResult);
						colleaguesTitle.setVisibility(View.VISIBLE);
						colleaguesAdapter.notifyDataSetInvalidated();
					} else {
						colleaguesTitle.setVisibility(View.GONE);
					}
					
					if(publicResult != null && publicResult.size() > 0){
						publicResult.clear();
					}
					publicResult = JSON.parseArray(result.getString("highseacustomer"), Customer.class);
					if(publicResult != null && publicResult.size() > 0){
						publicCustomers.clear();
						publicCustomers.addAll(publicResult);
						publicTitle.setVisibility(View.VISIBLE);
						publicAdapter.notifyDataSetInvalidated();
					} else {
						publicTitle.setVisibility(View.GONE);
					}
				}
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back:
			finish();
			break;
		case R.id.search_clear:
			// Only empties the text; the query button runs a search with whatever the box then
			// holds.
			queryEdit.getText().clear();
			break;
		case R.id.btn_query:
			searchCustomers();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_customer_prevent_the_same);
		context = CrmCustomerPreventThesame.this;
		// ViewUtils.inject supplies noDataView, while the other views come from findViewById in
		// initialize.
		ViewUtils.inject(this);
		initialize();
		initLists();
		// Must run after context is set, because a missing cached identity list is loaded with it.
		setIdentityParams();
		myAdapter = new SearchCustomerAdapter(context, R.layout.item_search_customer, myCustomers);
		myCustomerList.setAdapter(myAdapter);
		colleaguesAdapter = new SearchCustomerAdapter(context, R.layout.item_search_customer, colleagues);
		colleaguesAdapter.setColleagues(true);
		colleaguesList.setAdapter(colleaguesAdapter);
		publicAdapter = new SearchCustomerAdapter(context, R.layout.item_search_customer, publicCustomers);
		publicList.setAdapter(publicAdapter);
		
		// Runs only after all three adapters exist, because searchCustomers notifies each of them;
		// called earlier, it would reach null adapters.
		readIntentKeyword();
		queryEdit.addTextChangedListener(new KeywordWatcher(this));
		myCustomerList.setOnItemClickListener(new CrmCustomerPreventSameItemClickListener(this));
		colleaguesList.setOnItemClickListener(new CrmCustomerPreventSameToastListener(this));
		publicList.setOnItemClickListener(new CrmCustomerPreventSameOtherItemClickListener(this));
	}
	
    @Override
    public void onPause() {
    	super.onPause();
    	// Page end and pause here pair with page start and resume in onResume, under the same page
    	// name, for analytics timing.
    	MobclickAgent.onPageEnd("CrmCustomerPreventThesame");
    	MobclickAgent.onPause(this);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("CrmCustomerPreventThesame");
    	MobclickAgent.onResume(this);
    }
}
