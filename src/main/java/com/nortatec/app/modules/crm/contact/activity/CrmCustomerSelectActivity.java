/*
 * Shows a pageable list of customers fetched from the server, marks the customer whose id came in
 * with the launching intent, and returns the tapped customer through CustomerSelectItemListener.
 * onCreate fills the inherited request parameters, wires the pull-to-refresh view and the adapter,
 * then requests the first batch. Header refresh restarts at page 1 and footer load asks for the
 * next page. Every reply goes to CustomerListCallback, which appends results to customerList, the
 * list the adapter shows, and moves pageNum back when a page brings nothing.
 */
package com.nortatec.app.modules.crm.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.crm.contact.adapter.CrmCustomerSelectAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择所属客户界面
 */
public class CrmCustomerSelectActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {
	
	private Context context;
	private AbTitleBar titleBar;
	@ViewInject(R.id.list)
	private ListView listView;
	
	/**
	 * Package-visible so CustomerSelectItemListener can read the tapped item and set the mark.
	 */
	CrmCustomerSelectAdapter adapter;
	/**
	 * fetchedCustomers holds only the latest reply's batch and is reused across callbacks;
	 * customerList accumulates all pages and is the adapter's backing list.
	 */
	private List<Customer> fetchedCustomers, customerList;
	
	private AbPullToRefreshView refreshView;
	/**
	 * Kept non-null after onCreate, because the loop in onSuccess calls equals on it.
	 */
	private String selectedCustomerId = "";
	
	//当前已拉取加载的页数
	public int pageNum = 1;
	
	/**
	 * 初始化方法
	 */
	private void initialize() {
		// The identity list is loaded from the local database only when the application has none
		// cached; it or its parts may still be null, so each part is checked before its id is
		// added.
		if(qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if(qkyApplication.identityList != null) {
			if(qkyApplication.identityList.getIdentity() != null) {
				abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
			}
			if(qkyApplication.identityList.getSocial() != null) {
				 abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
		}
		
		// These parameters stay the same for every page; only pageNum changes between requests.
		abRequestParams.put("tpye", "1");
		abRequestParams.put("sort", "customername");//排序字段,客户名称
	}
	
	/**
	 * 初始化标题栏方法
	 */
	private void initTitleBar() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.contact_select_customer);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(this.getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView backImageView = new ImageView(context);
		backImageView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(backImageView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setAbContentView(R.layout.activity_customer_select);
		ViewUtils.inject(this);
		
		// Created before the adapter, which keeps this same instance; later code only clears and
		// adds to it, so it must never be reassigned.
		customerList = new ArrayList<Customer>();
		
		context = this;
		
		//获取已选择的所属客户id的值
		Intent intent = getIntent();
		if(intent != null) {
			selectedCustomerId = intent.getStringExtra("customerid");
		}
		if(selectedCustomerId == null) {
			selectedCustomerId = "";
		}
		
		initTitleBar();
		initialize();
		refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        
        adapter = new CrmCustomerSelectAdapter(context, R.layout.item_dic_select, customerList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CustomerSelectItemListener(this));
        
        // The first request carries no pageNum parameter; later ones carry the value put in by the
        // refresh handlers.
        qkyApplication.httpConfig.qkyGetCustomerlist(abRequestParams, new CustomerListCallback(context));
	}
	
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page is advanced before the reply arrives; the callback rolls it back on failure or
		// an empty page, so the next pull retries it. Example: at page 3 an empty reply sets
		// pageNum back to 2, and the next pull asks for 3 again.
		pageNum++;
		abRequestParams.put("pageNum", pageNum + "");
		qkyApplication.httpConfig.qkyGetCustomerlist(abRequestParams, new CustomerListCallback(context));
	}
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNum = 1;
		// Old rows are dropped at once, before the reply arrives, so the list is empty while page
		// 1 loads.
		customerList.clear();
		adapter.notifyDataSetChanged();
		abRequestParams.put("pageNum", pageNum + "");
		qkyApplication.httpConfig.qkyGetCustomerlist(abRequestParams, new CustomerListCallback(context));
	}
	
	
	
	/**
	 * 从服务器获取客户列表的回调类
	 */
	private class CustomerListCallback extends NetworkErrorListener {
		public CustomerListCallback(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			
		}

		@Override
		public void onFinish() {
			// Both indicators are stopped whichever gesture started the request.
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
			// Keeps pageNum at 1 or above; a rollback from page 1 would otherwise leave 0.
			if (pageNum <= 0)
				pageNum = 1;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Emptying the previous batch means a reply with no customerList array finds a
			// zero-size list and rolls pageNum back instead of adding old rows again.
			if (fetchedCustomers != null) {
				fetchedCustomers.clear();
			}

			JSONObject object = JSON.parseObject(content);
			if(object != null) {
				// A code of "0" shows the server's msg and rolls the page back without touching
				// the list; codes other than "0" and "1" change nothing.
				if("0".equals(object.getString("code"))) {
					AbToastUtil.showToast(context, object.getString("msg"));
    				pageNum--;
    				return ;
				}else if("1".equals(object.getString("code"))) {
					
					JSONArray jsonArray = object.getJSONArray("customerList");
					if (jsonArray != null) {
						fetchedCustomers = JSON.parseArray(jsonArray.toString(), Customer.class);
		            }

					if(fetchedCustomers != null) {
						if(fetchedCustomers.size() > 0) {
							customerList.addAll(fetchedCustomers);
							
                        } else {
                        	pageNum--;
                        }
					} else {
                    	pageNum--;
                    }
					
					//如果有之前选中的对象,默认选中
					for(int i = 0; i < customerList.size(); i++) {
						if(selectedCustomerId.equals(customerList.get(i).getSysid())) {
							adapter.setSelectItem(i);
							break;
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// Undoes the increment from onFooterLoad so the same page is asked for next time.
			pageNum--;
			AbLogUtil.i(context, "获取客户列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CrmCustomerSelectActivity"); 
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmCustomerSelectActivity"); 
		MobclickAgent.onResume(this);
	}
}
