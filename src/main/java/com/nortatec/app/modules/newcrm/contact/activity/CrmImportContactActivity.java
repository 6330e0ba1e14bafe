/*
 * Sends a set of chosen people to the server as contacts of one customer. loadWorkers shows a
 * progress dialog and runs PhoneContactLoader on a new thread, and the entries are listed through
 * WorkerAdapter with the side bar attached. The title button turns selectedMembers into a JSON
 * payload in abRequestParams, together with identity and customer values, and asks for
 * confirmation in a dialog. ImportContactListener handles the server reply: on success it opens
 * the customer detail screen or sends a broadcast, then closes this screen.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.nortatec.app.model.contacts.SuperMember;
import com.nortatec.app.modules.common.adapter.WorkerAdapter;
import com.nortatec.app.modules.common.view.WorkerLetterBar;
import com.nortatec.app.modules.newcrm.customer.activity.CrmNewCustomerDetailActivity;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.http.PinyinHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入联系人
 */
public class CrmImportContactActivity extends BaseActivity {

	@ViewInject(R.id.sidebar)
	private WorkerLetterBar sideBar;

	@ViewInject(R.id.list_worker)
	private ListView workerList;

	@ViewInject(R.id.query)
	private EditText searchInput;

	@ViewInject(R.id.search_clear)
	ImageButton clearSearchButton;

	@ViewInject(R.id.title_right_btn)
	TextView titleRightButton;

	Context context;
	/**
	 * Entries sent on import; clickTitleRight refuses to build a request while it is empty.
	 */
	ArrayList<SuperMember> selectedMembers;
	WorkerAdapter workerAdapter;
	/**
	 * Backing list of workerAdapter; created in initialize before the adapter is built.
	 */
	List<SuperMember> workers;
	List<SuperMember> searchResults;
	PinyinHelper sharedInstance;
	Dialog progressDialog;

	private String customerId;

	private String customerName;

	private String comeFrom;

	@SuppressLint("HandlerLeak")
	final Handler handler = new ImportContactHandler(this);

	public static String SELECT_LIST_KEY = "selectlist";

	// 转义后可安全放入 JSON 字符串，null 写作空串
	private String escapeJson(String value) {
		// toJSONString returns the value as a quoted, escaped JSON literal, and cutting off the
		// first and last character keeps only its inside: for the input a"b the literal is "a\"b"
		// and the result is a\"b.
		String quoted = JSON.toJSONString(value == null ? "" : value);
		return quoted.substring(1, quoted.length() - 1);
	}

	private String memberToJson(Member member) {

		// Builds one object with the keys username, mobile, email, comduty and address, in that
		// order, each value passed through escapeJson; the empty appends add nothing.
		StringBuffer sb = new StringBuffer("");

		String username = escapeJson(member.getUser_name());
		String mobile = escapeJson(member.getMobile());
		String email = escapeJson(member.getEmail());
		String comduty = escapeJson(member.getComduty());
		String address = escapeJson(member.getAddress());

		sb.append("{\"").append("username");
		sb.append("\":\"").append(username).append("\",\"");

		sb.append("").append("mobile");

		sb.append("\":\"").append(mobile).append("\",\"");
		sb.append("").append("email");

		sb.append("\":\"").append(email).append("\",\"");
		sb.append("").append("comduty");

		sb.append("\":\"").append(comduty).append("\",\"");
		sb.append("").append("address");

		sb.append("\":\"").append(address).append("\"}");

		return sb.toString();
	}

	private String membersToJson(List<SuperMember> members) {

		StringBuffer sb = new StringBuffer("");
		Member member;
		// Output has the form {"contacts":[obj,obj]}, with a comma written after every entry.
		sb.append("{\"").append("contacts").append("\":[");

		int size = members.size();
		for (int i = 0; i < size; i++) {
			member = members.get(i).getMember();
			// A missing name is replaced on the member object itself, so the placeholder also
			// stays on that SuperMember after the call.
			if (TextUtils.isEmpty(member.getUser_name())) {
				member.setUser_name(getResources().getString(R.string.contact_name_null));
			}
			sb.append(memberToJson(member));
			sb.append(",");
		}

		// Removes the comma after the last entry; clickTitleRight calls this only with at least
		// one member, so the removed character is that comma.
		sb.deleteCharAt(sb.length() - 1);
		sb.append("]}");
		return sb.toString();
	}

	// 初始化
	private void initialize() {

		workers = new ArrayList<SuperMember>();
		// 存放匹配文字的list
		searchResults = new ArrayList<SuperMember>();
		selectedMembers = new ArrayList<SuperMember>();
	}

	private void loadWorkers() {
		if (progressDialog == null) {
			// The dialog is created once with the loading text and reused; if it already exists,
			// ImportContactListener.onStart shows this same dialog and keeps its text.
			progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.loading));
			progressDialog.show();
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		new Thread(new PhoneContactLoader(this)).start();
	}

	/**
	 * 清除输入字符
	 * 
	 * @param view
	 */
	@OnClick(R.id.search_clear)
	public void clickSearchClear(View view) {
		KeyboardUtils.hideSoftKeybord(this);
		searchInput.getText().clear();
	}

	@OnClick(R.id.btn_title_left)
	public void clickTitleBack(View view) {
		KeyboardUtils.hideSoftKeybord(this);
		finish();
	}

	@OnClick(R.id.title_right_btn)
	@SuppressLint("InflateParams")
	public void clickTitleRight(View view) {
		// When no entry is selected, a toast is shown and nothing is sent or asked.
		if (selectedMembers != null && selectedMembers.size() != 0) {

			if (qkyApplication.identityList == null) {
				// Identity data comes from the database only when the application does not hold it
				// yet.
				qkyApplication.identityList = DbUtil.getIdentityList(context);
			}

			if (qkyApplication.identityList != null) {
				if (qkyApplication.identityList.getIdentity() != null) {
					abRequestParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
				}
				if (qkyApplication.identityList.getSocial() != null) {
					abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
				}
			}
			abRequestParams.put("customerid", customerId);
			// The request's comefrom is always 1; the comeFrom field from the intent only decides
			// where to go after success.
			abRequestParams.put("comefrom", "1");

			abRequestParams.put("contacts", membersToJson(selectedMembers));
			LinearLayout loginDialogLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_alert, null);
			TextView tvMessageDetail = (TextView) loginDialogLayout.findViewById(R.id.tv_message_detail);
			// The view with the cancel id is labelled as the agree button and gets the import
			// listener, while the view with the ok id becomes the cancel button.
			TextView tvSubtmitYes = (TextView) loginDialogLayout.findViewById(R.id.tv_submit_cancel);
			tvSubtmitYes.setText(R.string.btn_good);
			TextView tvSubtmitNo = (TextView) loginDialogLayout.findViewById(R.id.tv_submit_ok);
			tvSubtmitNo.setText(R.string.cancel);
			// A missing or empty customer name is formatted into the message as an empty string.
			tvMessageDetail.setText(TextUtils.isEmpty(customerName) ? String.format(getResources().getString(R.string.customer_import_contact), ""): String.format(getResources().getString(R.string.customer_import_contact), customerName));

			
			
			Dialog modifyPwdDialog = new Dialog(context, R.style.MyDialogStyle);
			modifyPwdDialog.show();
			modifyPwdDialog.getWindow().setContentView(loginDialogLayout);
			tvSubtmitYes.setOnClickListener(new ImportContactConfirmListener(this, modifyPwdDialog));
			tvSubtmitNo.setOnClickListener(new DismissImportDialogListener(this, modifyPwdDialog));
		} else {
			AbToastUtil.showToast(context, R.string.crm_select_contact_null);
		}
	}

	class ImportContactListener extends NetworkErrorListener {

		public ImportContactListener(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			// A sending dialog is created only when no dialog exists yet.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, getResources().getString(R.string.sending));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onFinish() {
			try {
				// Any exception from dismiss is ignored, so onFinish still returns normally.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			LogUtils.i("CrmImportContactActivity", "statusCode = " + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {

			JSONObject json = JSON.parseObject(content);
			// Only code 1 counts as success; any other code, including none, shows the server's
			// msg.
			String code = json.getString("code");
			if ("1".equals(code)) { //0:失败 1：成功
				AbToastUtil.showToast(context, R.string.import_success);

				// comeFrom holds the intent extra come; the value list opens the customer detail
				// screen, while any other value or none sends the import broadcast instead.
				if ("list".equals(comeFrom)) {
					Intent intent = new Intent(context, CrmNewCustomerDetailActivity.class);
					intent.putExtra("customerid", customerId);
					intent.putExtra("comefrom", "isfromlist");
					startActivity(intent);
				} else {
					Intent intent = new Intent("com.qikyun.action_crm_import_contact");
					sendBroadcast(intent);
				}
				// This screen closes after either path.
				CrmImportContactActivity.this.finish();
			} else {
				AbToastUtil.showToast(context, json.getString("msg"));
			}
			LogUtils.i("CrmImportContactActivity", json.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_import_contact);
		ViewUtils.inject(this);

		context = this;
		sharedInstance = PinyinHelper.getInstance();

		if (getIntent() != null) {
			// Customer id and name come from the starting intent and are used in the request and
			// the confirmation message.
			customerId = getIntent().getStringExtra("customerid");
			customerName = getIntent().getStringExtra("customername");
			comeFrom = getIntent().getStringExtra("come");
		}

		// The lists must exist before the adapter wraps workers.
		initialize();

		workerAdapter = new WorkerAdapter(context, R.layout.item_worker_list, workers, sideBar);
		// 设置显示序号的标志位
		workerAdapter.setShowNum(true);
		workerList.setAdapter(workerAdapter);
		workerList.setOnItemClickListener(new ImportContactItemClickListener(this));
		// The side bar is bound to the list so it can move the list's position.
		sideBar.setListView(workerList);
		searchInput.addTextChangedListener(new ContactSearchTextWatcher(this));
		// Loading starts only after the adapter and listeners are in place.
		loadWorkers();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CrmImportContactActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmImportContactActivity");
		MobclickAgent.onResume(this);
	}
}
