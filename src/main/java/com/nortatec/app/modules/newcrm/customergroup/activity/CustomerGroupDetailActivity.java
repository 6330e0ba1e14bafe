/*
 * Shows one customer group's members and lets the user rename the group, replace its members or
 * delete it. onCreate reads the "group" extra and finishes at once if it is absent. It then builds
 * two parameter sets from the stored identity and the group id, and starts the member load through
 * a header refresh. CustomerListCallback merges each page into allCustomers and copies the result
 * into customers, the list the adapter draws. Rename and delete send requestParams from dialog
 * buttons through GroupActionCallback, and member edits return from CustomerMultiSelectActivity
 * and are sent through EditGroupCallback. All three callbacks share the single progressDialog
 * field, and successes are announced by broadcasts.
 */
package com.nortatec.app.modules.newcrm.customergroup.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.Customer;
import com.nortatec.app.model.newcrm.CustomerGroup;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.modules.newcrm.customergroup.adapter.GroupCustomerAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;
import com.nortatec.core.widget.view.MyPullToRefreshView;
import com.nortatec.core.widget.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerGroupDetailActivity extends BaseActivity implements
		MyPullToRefreshView.OnFooterLoadListener, MyPullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Broadcast action sent after a rename or a member edit succeeds; no receiver is registered in
	 * this class.
	 */
	public static String ACTION_EDIT_CUSTOMER_GROUP = "com.nortatec.EDIT_CUSTOMER_GROUP";
	/**
	 * Broadcast action sent after a delete succeeds. It carries the deleted group's id under
	 * "groupid".
	 */
	public static String ACTION_DELETE_CUSTOMER_GROUP = "com.nortatec.DELETE_CUSTOMER_GROUP";

	@ViewInject(R.id.ll_title_right)
	private LinearLayout titleRightLayout;
	@ViewInject(R.id.ll_edit_group_member)
	private LinearLayout editMemberLayout;
	@ViewInject(R.id.ll_modify_group_name)
	private LinearLayout modifyNameLayout;
	@ViewInject(R.id.list)
	private NoScrollListView customerListView;
	@ViewInject(R.id.tv_no_data)
	private TextView noDataView;
	@ViewInject(R.id.et_group_name)
	private TextView groupNameView;
	@ViewInject(R.id.ll_title)
	private LinearLayout titleLayout;
	@ViewInject(R.id.iv_select_image)
	private ImageView selectImage;

	public Context context;
	private Dialog progressDialog;
	private CustomerGroup group;
	private String groupName;
	/**
	 * Holds the name typed in the rename dialog until GroupActionCallback applies it. The header
	 * and groupName change only after the server accepts the rename.
	 */
	String newGroupName;
	private String groupId;
	private PopupWindow popupWindow;
	private List<String> menuItems;
	/**
	 * Maps the localized "delete" label to ITEM_DELETE_ID; initMenu fills it.
	 */
	HashMap<String, Integer> menuIds;
	RightPopwindowAdapter rightMenuAdapter;
	/**
	 * Holds the parameters for rename, delete and member-edit calls, with identity and groupid set
	 * by initRequestParams. Keys added by one action, such as groupname or customerids, stay in it
	 * for every later call.
	 */
	private AbRequestParams requestParams;

	private ArrayList<Customer> customers;
	public GroupCustomerAdapter adapter;
	private MyPullToRefreshView refreshView;

	/**
	 * Page most recently requested. onHeaderRefresh resets it to 1 and onFooterLoad increments it;
	 * failed or empty responses step it back.
	 */
	private int pageNum = 1;
	/**
	 * pageCustomers holds only the latest parsed page, while allCustomers collects every page
	 * since the last header refresh.
	 */
	private List<Customer> pageCustomers;
	private List<Customer> allCustomers;
	private Resources resources;
	private static final Integer ITEM_DELETE_ID = 0;

	@SuppressLint("InflateParams")
	private void showEditNameDialog(String content) {
		LayoutInflater inflater =  LayoutInflater.from(context);
		LinearLayout dialogLayout = (LinearLayout) inflater.inflate(
				R.layout.dialog_with_edittext, null);
		final EditText editText = (EditText) dialogLayout
				.findViewById(R.id.et_content);
		TextView titleView = (TextView) dialogLayout.findViewById(R.id.title);
		TextView tvSubmitOk = (TextView) dialogLayout
				.findViewById(R.id.tv_submit_ok);
		TextView tvSubmitCancel = (TextView) dialogLayout
				.findViewById(R.id.tv_submit_cancel);
		titleView.setText(R.string.edit_group_name_title);
		if (!TextUtils.isEmpty(content)) {
			editText.setText(content);
			editText.setSelection(content.length());
		}
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(dialogLayout);

		// 确认修改按钮事件
		tvSubmitOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The text is not trimmed, unlike on the create screen, so only a zero-length name
				// is rejected here.
				newGroupName = editText.getText().toString();
				if (TextUtils.isEmpty(newGroupName)) {
					Toast.makeText(context, R.string.group_name_none, Toast.LENGTH_SHORT).show();
				} else {
					requestParams.put("groupid", groupId);
					requestParams.put("groupname", newGroupName);
					qkyApplication.httpConfig.qkModifyCustomerGroupName(requestParams,
							new GroupActionCallback(context, 0));
					dialog.dismiss();
				}
			}
		});
		// 取消修改按钮事件
		tvSubmitCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Must run after resources is assigned in onCreate, since the menu key is a localized string.
	 */
	private void initMenu() {
		menuIds = new HashMap<String, Integer>();
		menuIds.put(resources.getString(R.string.delete), ITEM_DELETE_ID);
	}

	@SuppressLint("InflateParams")
	final void showDeleteDialog() {
		LayoutInflater inflater =  LayoutInflater.from(context);
		LinearLayout dialogLayout = (LinearLayout) inflater.inflate(
				R.layout.dialog_custom_alert, null);
		TextView tvMessage = (TextView) dialogLayout
				.findViewById(R.id.tv_message_detail);
		TextView tvSubmitCancel = (TextView) dialogLayout
				.findViewById(R.id.tv_submit_cancel);
		TextView tvSubmitOK = (TextView) dialogLayout
				.findViewById(R.id.tv_submit_ok);
		tvMessage.setText(R.string.delete_meetting_message);
		tvSubmitCancel.setText(R.string.cancel);
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(dialogLayout);

		// 确认删除按钮事件
		tvSubmitOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				requestParams.put("groupid", groupId);
				qkyApplication.httpConfig.qkdeleteCustomerGroup(requestParams,
						new GroupActionCallback(context, 1));
				dialog.dismiss();
			}
		});
		// 取消删除按钮事件
		tvSubmitCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	@OnClick(R.id.ll_back)
	private void clickBack(View v) {
		finish();
	}

	@OnClick(R.id.ll_edit_group_member)
	private void clickEditGroupMember(View v) {
		// Passes the current members to the selector. The chosen ids come back under "customerids"
		// in onActivityResult with request code 0.
		Intent intent = new Intent(context, CustomerMultiSelectActivity.class);
		intent.putExtra("customerlist", customers);
		intent.putExtra("isEditGroupMember", true);
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.ll_modify_group_name)
	private void clickGroupName(View v) {
		showEditNameDialog(groupName);
	}

	@OnClick(R.id.ll_title_right)
	private void clickTitleRight(View v) {
		if (menuItems == null) {
			menuItems = new ArrayList<String>();
		} else {
			menuItems.clear();
		}
		menuItems.add(resources.getString(R.string.delete));
		View popwindowView = View.inflate(context, R.layout.popwindow_title_right, null);

		ListView rightlist = (ListView) popwindowView.findViewById(R.id.list);
		if (rightMenuAdapter == null) {
			rightMenuAdapter = new RightPopwindowAdapter(context, R.layout.item_title_popwindow, menuItems);
		}
		rightlist.setAdapter(rightMenuAdapter);
		rightMenuAdapter.notifyDataSetInvalidated();
		rightlist.setOnItemClickListener(new GroupOptionClickListener(this));

		AbViewUtil.measureView(popwindowView);
		// The popup is as wide as its measured content plus 30dp.
		int width = popwindowView.getMeasuredWidth() + DensityUtils.dip2px(context, 30.0f);
		popupWindow = new PopupWindow(popwindowView, width, LayoutParams.WRAP_CONTENT);
		// For example, a 1080px title and a 300px popup give offx 770, placing the popup's right
		// edge 10px inside the title's right edge. The -12dp vertical offset lifts it over the
		// title's bottom.
		int offx = titleLayout.getMeasuredWidth() - width - 10;
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(titleLayout, offx, -DensityUtils.dip2px(context, 12.0f));
	}

	/**
	 * Handles the member-edit reply. Code "1" broadcasts the edit action and reloads members
	 * through headerRefreshing; any other code shows the server's "msg".
	 */
	public class EditGroupCallback extends NetworkErrorListener {

		public EditGroupCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			LogUtils.i("CustomerGroupDetailActivity",
					"statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			// Any exception from dismiss is swallowed, so onFinish never throws.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onStart() {
			// One progress dialog is shared by every request. It is created on first use and shown
			// again if it has been hidden.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						getResources().getString(R.string.loading));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if ("1".equals(json.getString("code"))) {
				Intent intent = new Intent(ACTION_EDIT_CUSTOMER_GROUP);
				sendBroadcast(intent);
				refreshView.headerRefreshing();
			} else {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}

	}

	/**
	 * actionType 0 means rename and 1 means delete; the dialog that creates the callback sets it.
	 */
	public class GroupActionCallback extends NetworkErrorListener {

		private int actionType = 0;

		public GroupActionCallback(Context context, int type) {
			super(context);
			actionType = type;
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			LogUtils.i("CustomerGroupDetailActivity",
					"statusCode = " + statusCode);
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
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						getResources().getString(R.string.loading));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			if ("1".equals(json.getString("code"))) {
				Intent intent;
				switch (actionType) {
				case 0:
					// Runs only on success, so a failed rename leaves both the header and
					// groupName unchanged.
					groupNameView.setText(newGroupName);
					groupName = newGroupName;
					intent = new Intent(ACTION_EDIT_CUSTOMER_GROUP);
					sendBroadcast(intent);
					break;
				case 1:
					intent = new Intent(ACTION_DELETE_CUSTOMER_GROUP);
					intent.putExtra("groupid", groupId);
					sendBroadcast(intent);
					// finish() does not end this method, so the refresh broadcast below is still
					// sent after a delete.
					finish();
					break;

				default:
					break;
				}
				// Sent after every successful action, following any type-specific broadcast.
				intent = new Intent("com.nortatec.REFRESH_CUSTOMER_GROUP");
				sendBroadcast(intent);
			} else {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
		}

	}

	private class CustomerListCallback extends NetworkErrorListener {
		public CustomerListCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// If the first page fails and nothing is listed, the view shows a tappable no-data
			// message. It is enabled so clickNodata can retry the load.
			if (pageNum == 1) {
				if (customers.size() == 0) {
					noDataView.setText(R.string.list_no_data);
					noDataView.setEnabled(true);
					noDataView.setVisibility(View.VISIBLE);
				} else {
					noDataView.setVisibility(View.GONE);
				}
			}
			// Undoes the page increment. A failed footer load of page 3 sets pageNum back to 2, so
			// the next load asks for page 3 again. A failed first page gives 0, which onFinish
			// restores to 1.
			pageNum--;
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
			if (pageNum == 0) {
				pageNum = 1;
			}
			// Both the footer and the header are finished whichever one started the load.
			refreshView.onFooterLoadFinish();
			refreshView.onHeaderRefreshFinish();
		}

		@Override
		public void onStart() {
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						getResources().getString(R.string.loading));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {

			// Clearing first matters when the reply has no "list". The old page object then stays
			// empty, so nothing is added again and pageNum steps back.
			if (pageCustomers != null) {
				pageCustomers.clear();
			}
			JSONObject json = JSON.parseObject(content);
			if (json == null) {
				return;
			}
			// Code "0" shows the server message and code "1" updates the list; any other code
			// changes nothing.
			if ("0".equals(json.getString("code"))) {
				AbToastUtil.showToast(context, json.getString("msg"));
			} else if ("1".equals(json.getString("code"))) {
				JSONArray array = json.getJSONArray("list");
				if (array != null) {
					pageCustomers = JSON.parseArray(array.toString(),
							Customer.class);
				}

				// A first page replaces the collected members, while later pages add to them.
				if (pageNum == 1 && allCustomers != null) {
					allCustomers.clear();
				}
				if (pageCustomers != null) {
					// An empty page sets pageNum back, so page 4 coming back empty leaves pageNum
					// at 3 and the next footer load requests page 4 again.
					if (pageCustomers.size() == 0) {
						pageNum--;
					}
					allCustomers.addAll(pageCustomers);
				}
				// customers is the list the adapter holds, so it is refilled in place rather than
				// replaced.
				customers.clear();
				customers.addAll(allCustomers);
				adapter.notifyDataSetChanged();
				if (customers.size() == 0) {
					// The view is disabled here, so the empty-group message cannot be tapped to
					// retry, unlike the failure message.
					noDataView.setText(R.string.group_customer_list_null);
					noDataView.setEnabled(false);
					noDataView.setVisibility(View.VISIBLE);
				} else {
					noDataView.setVisibility(View.GONE);
				}
			}
		}

	}

	private void initLists() {
		customers = new ArrayList<Customer>();
		allCustomers = new ArrayList<Customer>();
	}

	/**
	 * Takes the identity from the application, or from the database if the application has none,
	 * and fills two parameter sets. The inherited abRequestParams is used for member-list loads
	 * and also gets pageSize "-1", while requestParams gets ids, listid and groupid. It needs
	 * context and groupId set first.
	 */
	private void initRequestParams() {
		requestParams = new AbRequestParams();
		IdentityList identityList = qkyApplication.identityList;
		if (identityList == null) {
			identityList = DbUtil.getIdentityList(context);
		}
		if (identityList != null) {
			if (identityList.getIdentity() != null) {
				abRequestParams.put("ids", identityList.getIdentity().getSysid());
				requestParams.put("ids", identityList.getIdentity().getSysid());
			}
			if (identityList.getSocial() != null) {
				abRequestParams.put("listid", identityList.getSocial().getListid());
				requestParams.put("listid", identityList.getSocial().getListid());
			}
		}
		abRequestParams.put("groupid", groupId);
		abRequestParams.put("pageSize", "-1");
		requestParams.put("groupid", groupId);
	}

	/**
	 * Closes the title popup if it is showing and drops the reference, so the next tap builds a
	 * new one.
	 */
	protected void initialize() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@OnClick(R.id.tv_no_data)
	public void clickNodata(View v) {
		noDataView.setVisibility(View.GONE);
		refreshView.headerRefreshing();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
			// Only results that carry data are handled. The selected ids string is added to
			// requestParams and sent through EditGroupCallback.
			if (resultCode == RESULT_OK && data != null) {
				String customerIds = data.getStringExtra("customerids");
				requestParams.put("customerids", customerIds);
				qkyApplication.httpConfig.qkEditGroupCustomer(requestParams,
						new EditGroupCallback(context));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_group_detail);
		ViewUtils.inject(this);
		context = this;
		resources = getResources();
		initMenu();

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			group = (CustomerGroup) intent.getExtras().get("group");
		}
		// Without a group there is nothing to show, so the screen closes. The return stops
		// onCreate from going on to use group.
		if (group == null) {
			finish();
			return;
		} else {
			groupId = group.getSysid();
			if (!TextUtils.isEmpty(group.getGroupname())) {
				groupName = group.getGroupname();
				groupNameView.setText(group.getGroupname());
			}
		}
		// A group whose id is "0" gets a read-only screen: the menu, member editing and select
		// image are hidden, and the name row is disabled.
		if ("0".equals(groupId)) {
			titleRightLayout.setVisibility(View.INVISIBLE);
			modifyNameLayout.setEnabled(false);
			editMemberLayout.setVisibility(View.INVISIBLE);
			selectImage.setVisibility(View.GONE);
		} else {
			modifyNameLayout.setEnabled(true);
			titleRightLayout.setVisibility(View.VISIBLE);
			editMemberLayout.setVisibility(View.VISIBLE);
			selectImage.setVisibility(View.VISIBLE);
		}
		// The lists must exist before the adapter is built from customers. initRequestParams
		// relies on groupId being set above.
		initLists();
		initRequestParams();
		refreshView = (MyPullToRefreshView) findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources()
				.getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(getResources()
				.getDrawable(R.drawable.progress_circular));
		// Pull and load-more are turned off, so loads start only from headerRefreshing calls in
		// this class.
		refreshView.setPullRefreshEnable(false);
		refreshView.setLoadMoreEnable(false);

		adapter = new GroupCustomerAdapter(context, R.layout.item_commom_list,
				customers);
		customerListView.setAdapter(adapter);
		customerListView
				.setOnItemClickListener(new CustomerItemClickListener(this));
		// Starts the first member load.
		refreshView.headerRefreshing();
	}

	@Override
	public void onFooterLoad(MyPullToRefreshView view) {
		pageNum++;
		abRequestParams.put("pageNum", pageNum + "");
		qkyApplication.httpConfig.qkGetCustomerListByGroup(abRequestParams,
				new CustomerListCallback(context));
	}

	@Override
	public void onHeaderRefresh(MyPullToRefreshView view) {
		pageNum = 1;
		if (allCustomers != null) {
			allCustomers.clear();
		}
		abRequestParams.put("pageNum", pageNum + "");
		qkyApplication.httpConfig.qkGetCustomerListByGroup(abRequestParams,
				new CustomerListCallback(context));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CustomerGroupDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CustomerGroupDetailActivity");
		MobclickAgent.onResume(this);
	}

}
