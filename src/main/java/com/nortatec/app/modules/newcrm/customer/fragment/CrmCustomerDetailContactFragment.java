/*
 * Shows one customer's contacts in a pull-to-refresh list that loads page by page from the server.
 * onCreate reads the customer id from the host activity's intent, fills the shared request
 * parameters and registers a broadcast receiver. onActivityCreated builds the adapter over
 * displayContacts and starts a header refresh. A header refresh restarts at page one and a footer
 * load asks for the next page. ContactListHandler appends each page to contacts, copies the result
 * into displayContacts, and steps pageNum back when a page fails or comes back empty.
 */
package com.nortatec.app.modules.newcrm.customer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.modules.newcrm.contact.activity.CrmImportContactActivity;
import com.nortatec.app.modules.newcrm.contact.activity.CrmNewAddContactActivity;
import com.nortatec.app.modules.newcrm.contact.adapter.CrmCustomerDetailContactAdapter;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户联系人列表界面
 */
public class CrmCustomerDetailContactFragment extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	Context context;
	private QKYApplication app;
	private AbPullToRefreshView pullRefreshView = null;
	private ListView listView;
	CrmCustomerDetailContactAdapter adapter;
	/**
	 * Handed to the adapter in onActivityCreated and only refilled in place, so the adapter keeps
	 * the same list instance.
	 */
	private List<CrmContact> displayContacts;
	/**
	 * All pages loaded since the last header refresh, in server order; displayContacts is rebuilt
	 * from it after each successful response.
	 */
	private List<CrmContact> contacts;
	/**
	 * Rows parsed from the latest response; null until a response carries a contactList array.
	 */
	private List<CrmContact> searchedContacts;
	/**
	 * Built once in initRequestParams; only pageNum is rewritten before each request.
	 */
	public AbRequestParams requestParams;
	private String customerId;
	/**
	 * One-based page last requested: a footer load raises it before the request, and the handler
	 * lowers it again when that page fails or is empty.
	 */
	private int pageNum = 1;
	private boolean isAuthorized;
	/**
	 * Handed to the adapter via setXiashu; starts from the intent extra and may be replaced from
	 * the customer type in onActivityCreated.
	 */
	boolean isSubordinate = false;
	/**
	 * True only for customer type "0"; when false, the bottom bar and its divider are hidden.
	 */
	boolean isSpecialType = false;
	/**
	 * Null when another activity hosts this fragment; the customer-type rules and the customer
	 * name extras are then skipped.
	 */
	private CrmNewCustomerDetailActivity activity;
	private MessageReceiver receiver;
	@ViewInject(R.id.tv_no_data)
	private TextView noDataText;
	@ViewInject(R.id.tv_no_data_linear)
	private LinearLayout noDataLayout;
	@ViewInject(R.id.ll_bottom_view)
	private LinearLayout bottomLayout;
	@ViewInject(R.id.view)
	private View dividerView;
	@Override
	public String getFragmentName() {
		return "CrmCustomerDetailContactFragment";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		if (getActivity() instanceof CrmNewCustomerDetailActivity) {
			activity = (CrmNewCustomerDetailActivity) getActivity();
		}
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		displayContacts = new ArrayList<CrmContact>();
		contacts = new ArrayList<CrmContact>();
		// Extras come from the host activity's intent, not from fragment arguments.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			customerId = intent.getStringExtra("customerid");
			isSubordinate = intent.getBooleanExtra("isxiashu", false);
		}

		// Must run after customerId is read, because initRequestParams copies it into the request.
		initRequestParams();
		registerMessageReceiver();
	}

	private void initRequestParams() {
		// Loads the identity from the database when the application has none cached, and stores it
		// on the application for reuse.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		// If no identity can be found, the request goes out without the user and list ids.
		if (app.identityList != null) {
			if (null != app.identityList.getIdentity()) {
				requestParams.put("listuserid", app.identityList.getIdentity().getSysid());
			}
			if (null != app.identityList.getSocial()) {
				requestParams.put("listid", app.identityList.getSocial().getListid());
			}
		}
		requestParams.put("sort", "updatetime");
		requestParams.put("desc", "1");
		requestParams.put("customerids", customerId);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new CrmCustomerDetailContactAdapter(context, R.layout.crm_item_customer_detail_contact, displayContacts);
		if(activity!=null){
			Customer customer = activity.getmCustomer();
			if(customer!=null){
				String type = customer.getCustomertype();
				// Overrides the intent extra: types "1", "2" and "3" set it, any other type clears
				// it, and an authorized user clears it again.
				isSubordinate = "1".equals(type) ||"3".equals(type)||"2".equals(type);
				isSpecialType = "0".equals(type);
				isAuthorized = activity.isAuth();
				if(isAuthorized){
					isSubordinate =false;	
				}
			}	
		}
		// Also runs when the activity or customer is null; isSpecialType then stays false and the
		// bar is hidden.
		if(!isSpecialType){
			dividerView.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}
		adapter.setXiashu(isSubordinate);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		// Triggers onHeaderRefresh, which makes the first request.
		pullRefreshView.headerRefreshing();
	}

	private class ContactListHandler extends NetworkErrorListener {
		public ContactListHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Empties the previous page's rows. If this response has no contactList array, this
			// emptied list is what gets checked below, so the page counts as empty.
			if (null != searchedContacts) {
				searchedContacts.clear();
			}
			JSONObject jb = JSON.parseObject(content);
			if (null != jb) {
				// Code "0" carries an error message: show it and undo the page increment. Any code
				// other than "0" or "1" leaves the list and pageNum unchanged.
				if ("0".equals(jb.getString("code"))) {
					AbToastUtil.showToast(context, jb.getString("msg"));
					pageNum -= 1;
				} else if ("1".equals(jb.getString("code"))) {
					JSONArray jsonArray = jb.getJSONArray("contactList");
					if (null != jsonArray) {
						searchedContacts = JSON.parseArray(jsonArray.toString(), CrmContact.class);
					}

					// Page one replaces the accumulated rows; later pages append to them.
					if (pageNum == 1) {
						contacts.clear();
					}
					if (null != searchedContacts) {
						if (searchedContacts.size() > 0) {
							contacts.addAll(searchedContacts);
						} else {
							// Example: pages 1–2 are loaded and a footer load asks for page 3,
							// which is empty. pageNum goes back to 2, so the next footer load asks
							// for page 3 again.
							pageNum -= 1;
						}
					} else {
						pageNum -= 1;
					}
					// Copies into the adapter's own list instead of swapping the reference.
					displayContacts.clear();
					displayContacts.addAll(contacts);
					adapter.notifyDataSetChanged();
					if (displayContacts.size() > 0) {
						noDataLayout.setVisibility(View.GONE);
					} else {
						noDataLayout.setVisibility(View.VISIBLE);
						noDataLayout.setEnabled(false);
						noDataText.setText(R.string.customer_no_contact);
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			if (displayContacts.size() > 0) {
				noDataLayout.setVisibility(View.GONE);
			} else {
				noDataLayout.setVisibility(View.VISIBLE);
				noDataLayout.setEnabled(true);
				noDataText.setText(R.string.list_no_data);
			}
			// Undoes the increment; after a failed header refresh this drops pageNum to 0, and
			// onFinish puts it back to 1.
			pageNum -= 1;
			AbLogUtil.i(context, "获取客户列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			// Both spinners are stopped because the handler cannot tell whether a header or a
			// footer load started the request.
			pullRefreshView.onHeaderRefreshFinish();
			pullRefreshView.onFooterLoadFinish();
			// Keeps pageNum at one or more after a rollback from page 1.
			if (pageNum <= 0) {
				pageNum = 1;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.crm_fragment_customer_detail_contact, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		pullRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		pullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fills the @ViewInject fields and binds the @OnClick methods; onActivityCreated runs
		// after this and depends on dividerView and bottomLayout being set.
		ViewUtils.inject(this, view);
	}

	@OnClick(R.id.tv_no_data)
	private void clickNoDate(View v) {
        // Retry from the empty state: hide the notice and reload page one.
        noDataLayout.setVisibility(View.GONE);
        pullRefreshView.headerRefreshing();
    }
	
	@OnClick(R.id.btn_crm_import_contact)
	public void clickImportContact(View v){
		Intent intent = new Intent(context, CrmImportContactActivity.class);
		// The customer name is added only when the host activity has a loaded customer.
		intent.putExtra("customerid", customerId);
		if(activity!=null&&activity.getmCustomer()!=null){
			intent.putExtra("customername", activity.getmCustomer().getCustomername());	
		}
		startActivity(intent);
	}
	
	@OnClick(R.id.btn_crm_new_contact)
	public void clickNewContact(View v){
		Intent intent = new Intent(context,CrmNewAddContactActivity.class);
		intent.putExtra("customerid", customerId);
		if(activity!=null&&activity.getmCustomer()!=null){
			intent.putExtra("customername", activity.getmCustomer().getCustomername());	
		}
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:

			break;

		default:
			break;
		}

	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resets paging and empties contacts before the request; displayContacts keeps showing the
		// old rows until a response copies the new page in.
		pageNum = 1;
		requestParams.put("pageNum", "" + pageNum);
		contacts.clear();
		app.httpConfig.qkyGetContactListByCustomer(requestParams, new ContactListHandler(context));
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Raised before the request; the handler lowers it if the page is empty or fails.
		pageNum += 1;
		requestParams.put("pageNum", "" + pageNum);
		app.httpConfig.qkyGetContactListByCustomer(requestParams, new ContactListHandler(context));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(null != receiver){
			// Unregisters from the same activity used in registerMessageReceiver.
			getActivity().unregisterReceiver(receiver);
		}
	}
	
	/**
	 * 注册Activity监听器
	 */
	public void registerMessageReceiver() {
		receiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.qikyun.action_crm_import_contact");
		filter.addAction("com.nortatec.action_crm_new_contact");
		filter.addAction("com.qikyun.action_crm_delete_contact");
		filter.addAction("com.qikyun.action_crm_update_contact");
		// Registered on the activity, so the receiver lives until onDestroy unregisters it.
		getActivity().registerReceiver(receiver, filter);
	}

	// 注册Activity内的广播接收器
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			
			// Each handled action reloads from page one; any other action is ignored.
			if ("com.qikyun.action_crm_import_contact".equals(action)) {//导入联系人广播
				pullRefreshView.headerRefreshing();
			} else if ("com.nortatec.action_crm_new_contact".equals(action)) {//新增联系人广播
				pullRefreshView.headerRefreshing();
			} else if ("com.qikyun.action_crm_delete_contact".equals(action)) {//删除联系人广播
				pullRefreshView.headerRefreshing();
			} else if ("com.qikyun.action_crm_update_contact".equals(action)) {//更新联系人广播
				pullRefreshView.headerRefreshing();
			}

		}
	}
	/**
	 * Lets the host reload the list from page one.
	 */
	public void refreshList(){
		pullRefreshView.headerRefreshing();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("CrmCustomerDetailContactFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.i(getFragmentName(), " onPause()");
		MobclickAgent.onPageEnd("CrmCustomerDetailContactFragment");
	}
}
