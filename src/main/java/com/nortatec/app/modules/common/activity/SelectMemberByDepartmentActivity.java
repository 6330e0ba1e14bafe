/*
 * Activity for browsing members by department and searching them by name or pinyin. onCreate sets
 * up the lists and adapters and requests the department member list. The response fills
 * departments, adds a first entry that holds every member, and shows that entry's members. The
 * listeners in this package share memberItems and allMembers with the activity, and the search
 * button filters allMembers into memberItems. initialize and disableSearch switch the search
 * button between its enabled and disabled looks at the request of DepartmentSearchWatcher.
 */
package com.nortatec.app.modules.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.DepartmentMember;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.common.adapter.DepartMentMemberAdapter;
import com.nortatec.app.modules.common.adapter.DepartMentNameAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.http.PinyinHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectMemberByDepartmentActivity extends BaseActivity {
	@ViewInject(R.id.ll_search_customer_image)
	private LinearLayout searchLayout;
	@ViewInject(R.id.search_customer_image)
	private ImageView searchIcon;
	@ViewInject(R.id.query)
	private EditText searchEdit;
	@ViewInject(R.id.depart_list)
	private ListView departListView;
	@ViewInject(R.id.member_list)
	private ListView memberListView;
	@ViewInject(R.id.search_clear)
	ImageButton searchClearButton;

	private Context context;
	public Dialog progressDialog;
	DepartMentNameAdapter departNameAdapter;
	DepartMentMemberAdapter memberAdapter;
	/**
	 * Department entries shown in the left list; once data arrives, index 0 is the added entry for
	 * all members.
	 */
	private List<DepartmentMember> departments;// 部门信息
	/**
	 * Members shown on the right; the adapter holds this list, so it is only changed in place.
	 */
	List<Member> memberItems;// 成员信息
	/**
	 * Every member across all departments: the source the search filters, and the list the watcher
	 * restores when the search is cleared.
	 */
	List<Member> allMembers;
	/**
	 * The parsed server list; departments copies it, so this list never contains the added all
	 * entry.
	 */
	private List<DepartmentMember> departmentData;
	private Resources resources;

	/**
	 * Enables the search button and gives it the active colour and the white icon; the watcher
	 * calls it when the box has text.
	 */
	final void initialize() {
		searchLayout.setEnabled(true);
		searchLayout.setBackgroundColor(getResources().getColor(
				R.color.company_text));
		searchIcon.setImageResource(R.drawable.seearch_customer_icon_white);
	}

	/**
	 * Disables the search button and gives it the inactive look; onCreate also sets this as the
	 * starting state.
	 */
	final void disableSearch() {
		searchLayout.setEnabled(false);
		searchLayout.setBackgroundColor(getResources().getColor(
				R.color.customer_select_icon_back));
		searchIcon.setImageResource(R.drawable.seearch_customer_icon);
	}

	/**
	 * 加载网络中的部门信息
	 */
	private void loadDepartments() {

		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(SelectMemberByDepartmentActivity.this);
		}

		// userid and listid are added only when the identity and the matching part are present,
		// but the request is sent either way.
		if (qkyApplication.identityList != null
				&& qkyApplication.identityList.getIdentity() != null) {
			abRequestParams.put("userid", qkyApplication.identityList
					.getIdentity().getUserid());
		}

		if (qkyApplication.identityList != null
				&& qkyApplication.identityList.getSocial() != null) {
			abRequestParams.put("listid", qkyApplication.identityList
					.getSocial().getListid());
		}

		// The reply arrives through DepartmentMemberResponseListener after onCreate returns, so
		// the lists are still empty when the adapters are built.
		qkyApplication.httpConfig.qkyGetDepartmentMemberList(abRequestParams,
				new DepartmentMemberResponseListener(context));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_member_by_department);
		ViewUtils.inject(this);

		// Must follow injection, because it touches the injected search layout and icon; the box
		// starts empty, so search starts disabled.
		disableSearch();
		this.context = SelectMemberByDepartmentActivity.this;
		resources = context.getResources();

		departments = new ArrayList<DepartmentMember>();
		allMembers = new ArrayList<Member>();
		memberItems = new ArrayList<Member>();
		loadDepartments();

		departNameAdapter = new DepartMentNameAdapter(context,
				R.layout.item_depart_list, departments);
		// The all entry sits at index 0, so selecting 0 makes it the default choice.
		departNameAdapter.setSelectItem(0);
		departListView.setAdapter(departNameAdapter);
		departListView.setOnItemClickListener(new SelectDepartmentItemClickListener(this));

		memberAdapter = new DepartMentMemberAdapter(context, R.layout.item_select_person_by_department, memberItems);
		memberListView.setAdapter(memberAdapter);
		memberListView.setOnItemClickListener(new SelectDepartmentMemberItemClickListener(this));
		searchEdit.addTextChangedListener(new DepartmentSearchWatcher(this));
	}

	@OnClick(R.id.back_btn)
	public void clickBack(View v) {
		finish();
	}

	private class DepartmentMemberResponseListener extends NetworkErrorListener {

		public DepartmentMemberResponseListener(Context context) {
			super(context);
		}
		
		@Override
		public void onStart() {

			try {
				// Creates the dialog on first use; onFinish sets it back to null, so each request
				// that finishes normally gets a new dialog.
				if (progressDialog == null) {
					progressDialog = QkyCommonUtils.createProgressDialog(
							context, R.string.loading);
					progressDialog.show();
				} else if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			} catch (Exception e) {
				AbLogUtil.e("SelectMemberByDepartmentActivity", "show dialog error");
			}

		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsObject = JSON.parseObject(content);
			if (departmentData != null) {
				departmentData.clear();
			}

			// Code 0 shows the server message as a toast and leaves the lists unchanged, code 1
			// replaces the data, and any other code does nothing.
			if (jsObject != null) {
				if ("0".equals(jsObject.getString("code"))) {
					AbToastUtil.showToast(context, jsObject.getString("msg"));
				} else if ("1".equals(jsObject.getString("code"))) {
					departmentData = JSON.parseArray(
							jsObject.getString("list"),
							DepartmentMember.class);
					departments.clear();
					departments.addAll(departmentData);

					// Builds the all entry. For example, departments of 3 and 5 members give it a
					// user list of 8 in department order, and the department list grows from 2 to
					// 3 entries. A member listed in two departments appears twice.
					if (departments != null && departments.size() > 0) {
						int index = departments.size();
						List<Member> tmpMembers = new ArrayList<Member>();
						DepartmentMember tmpMember = new DepartmentMember();
						tmpMember
								.setDepartmentname(resources.getString(R.string.all));
						for (int i = 0; i < index; i++) {
							tmpMembers.addAll(departments.get(i).getUserlist());
						}
						tmpMember.setUserlist(tmpMembers);
						departments.add(0, tmpMember);

						// The member view and the search source both start from the all entry's
						// members.
						memberItems.clear();
						memberItems.addAll(departments.get(0).getUserlist());

						allMembers.clear();
						allMembers.addAll(memberItems);
						memberAdapter.notifyDataSetChanged();

					}
					departNameAdapter.notifyDataSetChanged();

				}
			}

		}

		@Override
		public void onFailure(int errorType, String content, Throwable error) {
			// The base NetworkErrorListener handles the failure first, then the error type is
			// logged.
			super.onFailure(errorType, content, error);
			AbLogUtil.i(context, "获取部门信息失败");
			AbLogUtil.i(context, "statusCode = " + errorType);
		}

		@Override
		public void onFinish() {

			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				AbLogUtil.e("SelectMemberByDepartmentActivity", "show dialog error");
			}

		}

	}

	@OnClick(R.id.search_clear)
	public void clickClearSearch(View view){
		InputMethodManager imm = (InputMethodManager)context.getSystemService(INPUT_METHOD_SERVICE);
		if (getWindow().getAttributes().softInputMode !=
		WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
	        if (getCurrentFocus() != null)
	            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
	            		InputMethodManager.HIDE_NOT_ALWAYS);
	    }
		searchEdit.getText().clear();
	}

	/**
	 * Filters allMembers into memberItems when the name contains the query (case-sensitive) or
	 * when the PinyinHelper conversion of the name contains it (case-insensitive). For example,
	 * the query "LI" matches any name whose converted form contains "li". An empty query leaves
	 * the list as it is.
	 */
	@OnClick(R.id.ll_search_customer_image)
	public void clickSearch(View view) {
		
		InputMethodManager imm = (InputMethodManager)context.getSystemService(INPUT_METHOD_SERVICE);
		if (getWindow().getAttributes().softInputMode !=
		WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
	        if (getCurrentFocus() != null)
	            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
	            		InputMethodManager.HIDE_NOT_ALWAYS);
	    }
		
		String query = searchEdit.getText().toString();
		List<Member> matchedMembers = new ArrayList<Member>();
		if (!TextUtils.isEmpty(query)) {
			// 点击搜索触发的事件,必须切换为默认部门
			departNameAdapter.setSelectItem(0);
			departNameAdapter.notifyDataSetInvalidated();

			matchedMembers.clear();
			for (Member member : allMembers) {
				String userName = member.getUser_name();

				if ((userName.indexOf(query) != -1
						|| PinyinHelper.getInstance().getSelling(userName)
								.toLowerCase(Locale.US)
								.indexOf(query.toLowerCase(Locale.US)) != -1)) {
					matchedMembers.add(member);
				}
			}
			memberItems.clear();
			memberItems.addAll(matchedMembers);
			memberAdapter.notifyDataSetChanged();
		}
	}

	
	@Override
	protected void onPause() {
		// Reports page timing to Umeng analytics; onPageEnd here pairs with onPageStart in
		// onResume.
		super.onPause();
		MobclickAgent.onPageEnd("SelectMemberByDepartmentActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SelectMemberByDepartmentActivity");
		MobclickAgent.onResume(this);
	}
}
