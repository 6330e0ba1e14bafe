/*
 * A screen for picking customers to put into a group: a list of groups sits beside a customer list
 * that loads page by page through pull-to-refresh, and the picked customers are tracked by sysid
 * across reloads. onCreate reads the intent, seeds the selection from any customer list passed in,
 * builds the request parameters, asks for the groups, and wires the adapters and listeners. Each
 * network reply comes back through a handler inner class that rewrites the shared lists and the
 * page counter and then refreshes an adapter. Saving joins the selected sysids with commas. In
 * edit mode it returns them to the caller; otherwise it sends a create-group request.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.newcrm.CustomerGroup;
import com.nortatec.app.modules.newcrm.customergroup.adapter.CusomerMultiSelectAdapter;
import com.nortatec.app.modules.newcrm.customergroup.adapter.CustomerGroupSelectAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加群组成员
 *
 */
public class CustomerMultiSelectActivity extends BaseActivity implements
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	
	/**
	 * Set to this activity in onCreate and used by every handler for toasts, dialogs and logging.
	 */
	private Context context;
	
	/**
	 * Used by GroupListHandler to label the two groups it adds on the client side.
	 */
	private Resources resources;
	
	/**
	 * 群组Http请求参数
	 */
	private AbRequestParams groupParams;
	
	/**
	 * 客户分组显示区域
	 */
	@ViewInject(R.id.group_list)
	private ListView groupListView;
	
	/**
	 * 客户分组显示列表项
	 */
	private List<CustomerGroup> groupItems;
	
	/**
	 * 从网络获取到的客户分组列表暂存区
	 */
	private List<CustomerGroup> fetchedGroups;
	
	/**
	 * 客户分组缓存列表区
	 */
	private List<CustomerGroup> groupCache;
	
	/**
	 * 客户分组数据适配器
	 */
	CustomerGroupSelectAdapter groupAdapter;
	
	/**
	 * 客户列表显示数据
	 */
	private List<Customer> customerList;

	/**
	 * 客户列表适配器
	 */
	CusomerMultiSelectAdapter customerAdapter;
	
	/**
	 * 客户列表显示区域
	 */
	@ViewInject(R.id.list)
	private ListView customerListView;
	
	/**
	 * 客户搜索输入框
	 */
	@ViewInject(R.id.query)
	private EditText searchEdit;
	
	/**
	 * 搜索按钮
	 */
	@ViewInject(R.id.search_customer_image)
	private ImageView searchImage;
	
	/**
	 * Shared by GroupListHandler and CustomerListHandler: created on the first start, then shown
	 * again and reused; AddGroupHandler keeps its own.
	 */
	private Dialog progressDialog;
	
	/**
	 * 客户Http请求参数
	 */
	AbRequestParams customerParams;
	
	/**
	 * 当前用户被选中分组的索引
	 */
	int selectedGroupIndex = 0;
	
	/**
	 * 已加载的全部客户数据
	 */
	private List<Customer> allCustomers;

	/**
	 * 从网络获取到的客户列表暂存区
	 */
	private List<Customer> fetchedCustomers;

	/***
	 * 下啦刷新控件
	 */
	AbPullToRefreshView refreshView = null;
	
	/**
	 * Sent as "searchname" when searching and as "name" on footer loads; while empty, the search
	 * button sends nothing.
	 */
	String searchName = "";
	
	@ViewInject(R.id.search_clear)
	ImageButton clearSearchButton;
	
	/**
	 * The statuses, levels and type values are put into customerParams only by onFooterLoad.
	 */
	private String statuses = "";
	private String levels = "";
	private int type = 1;
	/**
	 * A 1-based page counter, raised before a footer request and lowered again when that page
	 * fails or comes back empty.
	 */
	private int pageNum = 1;
	/**
	 * Tells the first onResume, which runs an animated header refresh, apart from later ones,
	 * which reload quietly.
	 */
	private boolean firstResume = true;
	
	/**
	 * 客户分组名称
	 */
	private String groupName;
	
	/**
	 * 新建的客户分组
	 */
	private CustomerGroup currentGroup;
	
	/**
	 * 是否编辑群组成员模式
	 */
	private boolean editMode = false;
	
	/**
	 * 之前已经选择过的客户
	 */
	private ArrayList<Customer> initialCustomers;
	
	/**
	 * 已经被选择的客户列表
	
	 */
	ArrayList<Customer> selectedCustomers;
	
	/**
	 * The counterpart of disableSearch: it turns the button on with the active colour and the
	 * white icon.
	 */
	final void initialize() {
		searchImage.setEnabled(true);
		searchImage.setBackgroundColor(getResources().getColor(R.color.company_text));
		searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
	}
	
	/**
	 * Matches on sysid rather than object identity, so a customer object from a freshly loaded
	 * page can remove an entry that came in through the intent; only the first match is removed,
	 * and null is ignored.
	 */
	final void removeSelected(Customer selectedCustomer){
		if (selectedCustomer != null) {
			int size = selectedCustomers.size();
			String sysid = selectedCustomer.getSysid();
			for (int i = 0; i < size; i++) {
				if (sysid.equals(selectedCustomers.get(i).getSysid())) {
					selectedCustomers.remove(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Called in onCreate, so the search button starts out off.
	 */
	final void disableSearch() {
	    searchImage.setEnabled(false);
	    searchImage.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
	    searchImage.setImageResource(R.drawable.seearch_customer_icon);
	}
	
	/**
	 * Rebuilds every shown customer's select flag from selectedCustomers, which costs shown rows
	 * times selections; clearing the flag first keeps a customer deselected earlier from staying
	 * checked after a reload.
	 */
	private void markSelected() {
	if (selectedCustomers != null) {
	        for (Customer customer:customerList) {
	            customer.setSelect(false);
	            for(Customer selectedCustomer:selectedCustomers){
	                if (selectedCustomer.getSysid().equals(customer.getSysid())) {
	                    customer.setSelect(true);
	                    break;
	                }
	            }
	        }
	    }
	}
	
	/**
	 * 保存用户选择
	
	 */
	@OnClick(value = R.id.right_layout)
	private void clickSave(View view) {
	    // More than 100 selections are refused with a toast; exactly 100 still passes.
	    if(selectedCustomers.size() > 100){
	        AbToastUtil.showToast(context, R.string.select_customer_over_max);
	    }else{
    	    // A comma goes after each id except the last, so ids a, b, c give "a,b,c", and an
    	    // empty selection gives "".
    	    StringBuffer resultString = new StringBuffer("");
    	    int nCount = selectedCustomers.size();
    	    for (int i = 0; i < nCount; i++) {
        		resultString.append(selectedCustomers.get(i).getSysid());
        		if (i != nCount - 1) {
        		    resultString.append(",");
        		}
        	}
    	    // Edit mode sends no request and just hands the ids back to the caller under
    	    // "customerids".
    	    if (editMode) {
                Intent data = new Intent();
                data.putExtra("customerids", resultString.toString());
                setResult(RESULT_OK, data);
                finish();
    	    } else {
        		// The group name comes from the intent extra "groupname"; AddGroupHandler deals
        		// with the reply.
        		groupParams.put("groupname", groupName);
        		groupParams.put("comfrom", "1");
        		groupParams.put("customerids", resultString.toString());
        		qkyApplication.httpConfig.qkyAddCustomerGroup(groupParams, new AddGroupHandler(context));
    	    }
	    }
	}
	
	/**
	 * 搜索客户
	 */
	@OnClick(value = R.id.search_customer_image)
	private void clickSearch(View view) {
		// The keyboard is hidden even when the search text is empty and nothing is sent.
		KeyboardUtils.hideSoftKeybord(this);
		if (TextUtils.isEmpty(searchName)) {
		}
		else {
			// Once put, searchname stays in customerParams for every later page and refresh
			// request.
			customerParams.put("searchname", searchName);
			reloadCustomers();
		}
	}
	

	/**
	 * The adapters built later in onCreate hold these same list objects, so the handlers must
	 * clear and refill them, never swap them for new ones.
	 */
	private void initLists() {
		customerList = new ArrayList<Customer>();
		allCustomers = new ArrayList<Customer>();
		selectedCustomers = new ArrayList<Customer>();
		groupItems = new ArrayList<CustomerGroup>();
		groupCache = new ArrayList<CustomerGroup>();
		fetchedGroups = new ArrayList<CustomerGroup>();
	}
	
	/**
	 * Going back to page 1 and dropping the collected customers makes the reply replace the list
	 * instead of adding to it.
	 */
	final void reloadCustomers() {
		pageNum = 1;
		allCustomers.clear();
		customerParams.put("pageNum", pageNum + "");
		AbLogUtil.d(context, "获取客户列表   "+ customerParams.getParamString());
		qkyApplication.httpConfig.qkyGetCustomerByGroup(customerParams, new CustomerListHandler(context));
	}
	/**
	 * 获取分组数据
	 */
	private void initParams() {
		// Holds the user, list, group and paging fields for every customer request.
		customerParams = new AbRequestParams();
		
		groupParams = new AbRequestParams();
		
		// Reads the identity from the local database when the application has none cached.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null) {
			if (qkyApplication.identityList.getIdentity() != null) {
				String userID = qkyApplication.identityList.getIdentity().getSysid();
				customerParams.put("listuserid", userID);
				//查询客户分组
				groupParams.put("ids", userID);
				customerParams.put("ids", userID);
			}
			if (qkyApplication.identityList.getSocial() != null) {
				String listID = qkyApplication.identityList.getSocial().getListid();
				customerParams.put("listid", listID);
				//查询客户分组
				groupParams.put("listid", listID);
			}
		}
		
		customerParams.put("pageNum", "20");
		//-1代表全部
		customerParams.put("groupid", "-1");
		// The group request goes out here, before the adapters exist; its reply fills groupItems
		// later.
		loadGroups();
	}
	

	/**
	 * 获取所有分组列表
	 */
	private void loadGroups() {
		AbLogUtil.d(context, "获取客户分组    "+ groupParams.getParamString());
		qkyApplication.httpConfig.qkyGetCustomerContactGroupList(groupParams, new GroupListHandler(context));
	}
	
	@OnClick(value=R.id.left_layout)
	public void clickBack(View v) {
		finish();
	}
	
	@OnClick(value=R.id.search_clear)
	public void clickClearSearch(View v) {
		KeyboardUtils.hideSoftKeybord(this);
		searchEdit.getText().clear();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_multi_select_customer);
		ViewUtils.inject(this);
			
		context = this;
		
		resources = getResources();
		
		// Search starts out disabled.
		disableSearch();
		
		initParams();
		
		initLists();

		//如果为编辑模式
		Intent intent = getIntent();
		if (intent != null) {
			groupName = intent.getStringExtra("groupname");
			editMode = intent.getBooleanExtra("isEditGroupMember", false);
			if (intent.getExtras() != null) {
				try {
					// An unchecked cast whose exception is swallowed, so a missing or wrongly
					// typed extra just leaves initialCustomers null.
					initialCustomers = (ArrayList)intent.getExtras().get("customerlist");
				} catch (Exception e) {}
			}
		}
		
		if (initialCustomers != null && initialCustomers.size() > 0) {
			// These ids show up as checked when matching customers load, through markSelected.
			selectedCustomers.addAll(initialCustomers);
		}
		
		/**设置下拉刷新**/
		refreshView = (AbPullToRefreshView) findViewById(R.id.mRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		/**end**/
		
		groupAdapter = new CustomerGroupSelectAdapter(context, R.layout.item_depart_list, groupItems);
		// Index 0 is the "all" entry that GroupListHandler puts at the front.
		groupAdapter.setSelectItem(selectedGroupIndex);
		groupListView.setAdapter(groupAdapter);

		customerAdapter = new CusomerMultiSelectAdapter(context, R.layout.item_multi_select, customerList);
		customerListView.setAdapter(customerAdapter);
		
		groupListView.setOnItemClickListener(new MultiSelectGroupClickListener(this));
		
		customerListView.setOnItemClickListener(new MultiSelectCustomerClickListener(this));

		searchEdit.addTextChangedListener(new MultiSelectSearchTextWatcher(this));
	}
	

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Example: on page 3 a pull asks for page 4; if it comes back empty, the handler lowers
		// the counter to 3, so the next pull asks for page 4 again.
		++pageNum;
		customerParams.put("pageNum", pageNum + "");
			customerParams.put("levels", levels);
			customerParams.put("statuses", statuses);
			customerParams.put("name", searchName);
			customerParams.put("type", type + "");
			qkyApplication.httpConfig.qkyGetCustomerByGroup(customerParams, new CustomerListHandler(context));
	}
	

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Does the same reset as reloadCustomers.
		pageNum = 1;
		allCustomers.clear();
		customerParams.put("pageNum", pageNum + "");
			AbLogUtil.d(context, "获取客户列表   "+ customerParams.getParamString());
			qkyApplication.httpConfig.qkyGetCustomerByGroup(customerParams, new CustomerListHandler(context));
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// The page is reported to analytics as "CustomerMainActivity".
		MobclickAgent.onPageEnd("CustomerMainActivity");
		MobclickAgent.onPause(this);
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CustomerMainActivity");
		MobclickAgent.onResume(this);
		
		// The first resume shows the header animation; later ones, such as returning from another
		// screen, reload page 1 without it.
		if (firstResume) {
			refreshView.headerRefreshing();
			firstResume = false;
		} else {
			reloadCustomers();

		}
	}
	

    /**
	 * 获取所有客户分组
	 *
	 */
    private class GroupListHandler extends NetworkErrorListener {

		public GroupListHandler(Context context) {
			super(context);
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// Only logs; the page counter is left alone because group loading does no paging.
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode"+ statusCode);
		}
		
		@Override
		public void onFinish() {
			// Errors from dismissing the dialog are swallowed; the footer and header indicators
			// are then always closed.
			try {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
			refreshView.onFooterLoadFinish();
			refreshView.onHeaderRefreshFinish();
		}
		
		@Override
		public void onStart() {
				// Creates the shared dialog only once and shows it again if it was hidden.
				if(progressDialog==null){
					progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.loading));
					progressDialog.show();
				}else if(!progressDialog.isShowing()){
					progressDialog.show();
				}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			// Cleared first, then replaced by the parsed list when the reply carries one.
			if(fetchedGroups != null){
				fetchedGroups.clear();
			}
			
			JSONObject resultJsonObject = JSON.parseObject(content);
			if (resultJsonObject != null) {
				// Code "0" shows the server's message, "1" means success, and any other code is
				// ignored.
				if ("0".equals(resultJsonObject.getString("code"))) {
					AbToastUtil.showToast(context, resultJsonObject.getString("msg"));
				} else if ("1".equals(resultJsonObject.getString("code"))) {
					JSONArray listJsonArray = resultJsonObject.getJSONArray("list");
					if (listJsonArray != null) {
						fetchedGroups = JSON.parseArray(listJsonArray.toString(), CustomerGroup.class);
					}
					
					if (groupCache != null) {
						groupCache.clear();
					}
					if(fetchedGroups != null){
						groupCache.addAll(fetchedGroups);
					}
					// Final order: an "all" entry with sysid -1, then the server's groups, then a
					// default entry with sysid 0; for example, two groups from the server give
					// four rows.
					groupItems.clear();
					groupItems.addAll(groupCache);
					//加入全部项，供当前用户查看所有客户
					CustomerGroup customerGroup = new CustomerGroup();
					customerGroup.setGroupname(resources.getString(R.string.all_be_user_for_select));
					customerGroup.setSysid("-1");
					groupItems.add(0,customerGroup);
					
					// 加一个默认分组,供当前用户
					customerGroup = new CustomerGroup();
					customerGroup.setGroupname(resources.getString(R.string.default_group));
					customerGroup.setSysid("0");
					groupItems.add(customerGroup);
					
					groupAdapter.notifyDataSetInvalidated();
				}
			}
		}
	}
	
    /**
     * 
     * 添加分组
     */
	public class AddGroupHandler extends NetworkErrorListener{
		/**
		 * Its own dialog, separate from the activity's shared progressDialog.
		 */
		private Dialog progressDialog;
		public AddGroupHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			super.onFailure(statusCode, content, error);
			LogUtils.i("CustomerMainActivity", "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			try {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
		
		@Override
		public void onStart() {
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.sending));
				progressDialog.show();
			}else if(! progressDialog.isShowing()){
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			if ("1".equals(jsonObject.getString("code"))) {					
				if (!TextUtils.isEmpty(jsonObject.getString("group"))) {
					// currentGroup is set only when the reply carries a non-empty "group".
					currentGroup = JSON.parseObject(jsonObject.getString("group"),CustomerGroup.class);
				}
				
				Intent data = new Intent();
				// The detail screen opens only when a group was parsed; the OK result is set
				// either way.
				if (currentGroup != null) {
					data.putExtra("customergroup", currentGroup);
					Intent detailIntent = new Intent(context, CustomerGroupDetailActivity.class);
					detailIntent.putExtra("group", currentGroup);
					context.startActivity(detailIntent);
				}
				setResult(RESULT_OK, data);
				// Broadcast so other screens can reload their group lists.
				Intent i = new Intent("com.nortatec.REFRESH_CUSTOMER_GROUP");
				sendBroadcast(i);
				finish();
			} else {
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
			}
		}
	}
	
	
	/**
     * 接收一些客户列表
     */
    private class CustomerListHandler extends NetworkErrorListener {
        public CustomerListHandler(Context context) {
            super(context);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
        	super.onFailure(statusCode, content, error);
        	// Takes back the page that onFooterLoad had counted.
        	--pageNum;
        	AbLogUtil.i(context, "获取客户列表失败");
        	AbLogUtil.i(context, "statusCode = " + statusCode);
        }

        @Override
        public void onFinish() {
        	refreshView.onHeaderRefreshFinish();
            refreshView.onFooterLoadFinish();
            // Keeps the counter at 1 or above; for example, a failed page-1 refresh lowers it to
            // 0, and it is set back to 1 here.
            if (pageNum <= 0) {
                pageNum = 1;
            }
            try {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
        }

        @Override
		public void onStart() {
			super.onStart();
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.loading));
				progressDialog.show();
			}else if(! progressDialog.isShowing()){
				progressDialog.show();
			}
        }


        @Override
        public void onSuccess(int statusCode, String content) {
			// Cleared before parsing, then replaced when the reply holds a list.
			if (fetchedCustomers != null) {
				fetchedCustomers.clear();
			}	

            JSONObject resultJsonObject = JSON.parseObject(content);
            if (resultJsonObject != null) {
                if ("0".equals(resultJsonObject.getString("code"))) {
                    AbToastUtil.showToast(context, resultJsonObject.getString("msg"));
                    // A refused request takes back its page as well.
                    --pageNum;
                } else if ("1".equals(resultJsonObject.getString("code"))) {
                    JSONArray listJsonArray = resultJsonObject.getJSONArray("list");
                    if (listJsonArray != null) {
                    	fetchedCustomers = JSON.parseArray(listJsonArray.toString(), Customer.class);
                    }
                    
					// A page-1 reply throws away what was collected before; later pages add to it.
					if (pageNum == 1) {
						allCustomers.clear();
					}
					if(fetchedCustomers != null){						
						if (fetchedCustomers.size() > 0) {
							allCustomers.addAll(fetchedCustomers);
						} else {
							// An empty or missing list means there are no more pages, so the
							// counter steps back.
							--pageNum;
						}
					} else {
						--pageNum;
					}
	                // customerList is the adapter's own list, so it is refilled from allCustomers
	                // and its select flags are set before the adapter is notified.
	                customerList.clear();
	                customerList.addAll(allCustomers);
	                markSelected();
	                customerAdapter.notifyDataSetChanged();
                }
            }
        }
	}
	
}
