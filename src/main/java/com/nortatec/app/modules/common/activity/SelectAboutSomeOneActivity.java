/*
 * Activity for choosing people from the member list, where each member appears both as a person
 * row and as a department row. On start it reads its options and any prior selection from the
 * intent. It then either requests the member list from the server or builds the list from the
 * application's member map or local storage. refreshSelection turns the map into sorted
 * SuperMember rows, marks the rows that match the prior selection and collects them in
 * selectedMembers, whose size the title button shows. Confirming returns selectedMembers, and the
 * tabs swap which rows the shared adapter displays.
 */
package com.nortatec.app.modules.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.frame.view.TopTabWidget;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.contacts.SuperMember;
import com.nortatec.app.modules.common.adapter.WorkerAdapter;
import com.nortatec.app.modules.common.view.WorkerLetterBar;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.http.PinyinHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAboutSomeOneActivity extends BaseActivity implements
		TopTabWidget.OnIndicatorSelectedListener {

	@ViewInject(R.id.sidebar)
	private WorkerLetterBar letterSidebar;

	@ViewInject(R.id.list_worker)
	private ListView memberListView;

	@ViewInject(R.id.query)
	private EditText searchEdit;

	@ViewInject(R.id.title_right_btn)
	TextView titleRightButton;

	@ViewInject(R.id.search_clear)
	ImageButton searchClearButton;

	@ViewInject(R.id.top_indicator)
	private TopTabWidget topTabWidget;

	public Dialog progressDialog;

	private Context context;

	/**
	 * Members from the application's member map, minus the item_groups entry, sorted by
	 * SelectPersonComparator and rebuilt on each refreshSelection.
	 */
	private List<Member> allMembers;
	/**
	 * Person rows (department flag false), kept so that the first tab can be refilled after
	 * displayedMembers has been replaced.
	 */
	List<SuperMember> contactMembers;
	/**
	 * The list the WorkerAdapter holds; onIndicatorSelected swaps its contents between person and
	 * department rows, so it is changed in place and never reassigned.
	 */
	List<SuperMember> displayedMembers;
	/**
	 * Department-flagged rows copied from departmentMembers, shown while the second tab is
	 * selected.
	 */
	List<SuperMember> departmentList;

	/**
	 * Intent extra key used both for the incoming prior selection and for the outgoing result
	 * list.
	 */
	public static String selectListKey = "selectlist";

	WorkerAdapter memberAdapter;
	
	/**
	 * Rows currently marked as selected; its size drives the count on the title button, and the
	 * whole list is returned on confirm.
	 */
	ArrayList<SuperMember> selectedMembers;
	/**
	 * Selection passed in through the intent; refreshSelection removes each entry it applies, so
	 * every entry marks at most one row.
	 */
	private ArrayList<SuperMember> initialSelection;
	private List<SuperMember> departmentMembers;
	
	/**
	 * First visible list positions saved when the tab changes, used to scroll the list after the
	 * swap.
	 */
	private int contactScrollPosition = 0;
	private int departmentScrollPosition = 0;
	/**
	 * Index of the active tab: 0 for person rows, 1 for department rows.
	 */
	int currentTab = 0;

	// 拼音转化工具类
	PinyinHelper pinyinHelper;

	// 是否单独显示联系人,还是全怎么都显示
	private boolean onlyPerson = false;
	// 是初始就选中,还是等数据请求下来再选中
	private boolean backset = true;
	// 是否可以取消已选中数据
	private boolean defaultChecked = true;

	/**
	 * Creates fresh lists, loads the identity if the application has none, then picks a data
	 * source. With backset true it always asks the server. Otherwise it uses the application's
	 * member map if that has entries, else the contacts from MemberUtils, and asks the server only
	 * when both are empty. It must run after view injection, because it writes to
	 * titleRightButton.
	 */
	private void initialize() {
		allMembers = new ArrayList<Member>();
		contactMembers = new ArrayList<SuperMember>();
		displayedMembers = new ArrayList<SuperMember>();
		departmentList = new ArrayList<SuperMember>();
		departmentMembers = new ArrayList<SuperMember>();
		
		selectedMembers = new ArrayList<SuperMember>();

		// 登陆用户本地对象
		if (qkyApplication.identityList == null) {
			// Falls back to the identity stored locally; if that is null too, nothing is loaded
			// and the lists stay empty.
			qkyApplication.identityList = DbUtil.getIdentityList(SelectAboutSomeOneActivity.this);
		}

		if (qkyApplication.identityList != null) {
			if (backset) {
				requestMemberList(
						qkyApplication.identityList.getSocial().getListid(),
						qkyApplication.identityList.getIdentity().getSysid());
			} else {
				// 公共变量是否为空,或没有内容
				if (qkyApplication.getmMemberMap() != null
						&& !qkyApplication.getmMemberMap().isEmpty()) {
					refreshSelection();
					// 最终确定是否有选中人员
					if (selectedMembers.size() == 0) {
						// The title shows the ok text alone for no selection, ok(n) for 1 to 99,
						// and ok(99+) above that; for example, 120 selected rows show (99+).
						titleRightButton.setText(getResources().getString(
								R.string.ok));
					} else if (selectedMembers.size() > 99) {
						titleRightButton.setText(getResources().getString(
								R.string.ok)
								+ "(99+)");
					} else
						titleRightButton.setText(getResources().getString(
								R.string.ok)
								+ "(" + selectedMembers.size() + ")");

				} else {
					// Local contacts rebuild the application's member map, keyed by sysid, and
					// replace whatever it held before.
					List<Member> tmpMembers = MemberUtils
							.getAllContact(SelectAboutSomeOneActivity.this);
					if (tmpMembers == null || tmpMembers.size() == 0) {
						requestMemberList(qkyApplication.identityList.getSocial()
								.getListid(), qkyApplication.identityList
								.getIdentity().getSysid());
					} else {
						if (qkyApplication.getmMemberMap() != null)
							qkyApplication.getmMemberMap().clear();
						else
							qkyApplication.setmMemberMap(new HashMap<String, Member>());

						for (Member member : tmpMembers) {
							qkyApplication.getmMemberMap().put(member.getSysid(),
									MemberUtils.setUserHearder(member));
						}

						refreshSelection();

						// 最终确定是否有选中人员
						if (selectedMembers.size() == 0) {
							titleRightButton.setText(getResources().getString(
									R.string.ok));
						} else if (selectedMembers.size() > 99) {
							titleRightButton.setText(getResources().getString(
									R.string.ok)
									+ "(99+)");
						} else
							titleRightButton.setText(getResources().getString(
									R.string.ok)
									+ "("
									+ selectedMembers.size() + ")");
					}
				}
			}
		}
	}

	/**
	 * Sends the user list request for page 1 of the given list, with the user id passed as ids;
	 * MemberListResponseListener handles the reply by filling the member map and refreshing the
	 * rows.
	 */
	private void requestMemberList(String listId, String userId) {
		// 请求用户列表
		abRequestParams.put("listid", listId);
		abRequestParams.put("pageNo", "1");
		abRequestParams.put("ids", userId);
		qkyApplication.httpConfig.qkyGetUserList(abRequestParams,
				new MemberListResponseListener());
	}

	/**
	 * Rebuilds every row list from the application's member map, which must not be null. Each
	 * member yields two rows: one with the department flag false, added to displayedMembers, and
	 * one with it true, added to departmentMembers. A row is selected when initialSelection holds
	 * an entry with the same sysid and the same department flag. If defaultChecked is false, such
	 * a row also cannot be unchecked.
	 */
	private void refreshSelection() {

		allMembers.clear();
		contactMembers.clear();
		departmentMembers.clear();
		departmentList.clear();

		// 获取应该显示的数据
		for (Map.Entry<String, Member> entry : QKYApplication.getInstance()
				.getmMemberMap().entrySet()) {
			// The item_groups key does not hold a person, so it is kept out of the rows.
			if (!entry.getKey().equals("item_groups"))// 跳过群组的item_groups
				allMembers.add(entry.getValue());
		}

		// The sort runs before the rows are built, so both row lists share this order.
		Collections.sort(allMembers, new SelectPersonComparator(this));

		for (int i = 0; i < allMembers.size(); i++) {
			SuperMember sm = new SuperMember();
			sm.setMember(allMembers.get(i));
			sm.setSelect(false);
			sm.setDepartment(false);// 显示用户列表

			if (initialSelection != null) {
				for (int j = 0; j < initialSelection.size(); j++) {
					if (initialSelection.get(j).getMember().getSysid()
							.equals(sm.getMember().getSysid())
							&& initialSelection.get(j).isDepartment() == false) {
						sm.setSelect(true);
						// With isSelectDefault false in the intent, a preselected row is locked in
						// its selected state.
						if (!defaultChecked)//不可默认选中
							sm.setCanCheck(false);
						selectedMembers.add(sm);
						// Removing the match means a later refreshSelection call will not mark
						// this entry again.
						initialSelection.remove(j--);//将第一步设置好的数据，从原始数据中移除
						break;
					}
				}

			}
					

			displayedMembers.add(sm);

		}
		
		// 构建部门的实体对象
		for (int i = 0; i < allMembers.size(); i++) {
			SuperMember sm = new SuperMember();
			sm.setMember(allMembers.get(i));
			sm.setSelect(false);
			sm.setDepartment(true);
			
			if (initialSelection != null) {
				for (int j = 0; j < initialSelection.size(); j++) {
					if (initialSelection.get(j).getMember().getSysid()
							.equals(sm.getMember().getSysid())
							&& initialSelection.get(j).isDepartment() == true) {
						sm.setSelect(true);
						if (!defaultChecked)//不可默认选中
							sm.setCanCheck(false);
						selectedMembers.add(sm);
						initialSelection.remove(j--);//将第一步设置好的数据，从原始数据中移除
						break;
					}
				}
				
			}
			
			departmentMembers.add(sm);
		}

		// The tab source lists are filled from the freshly built lists, so the person rows are
		// shown first.
		contactMembers.addAll(displayedMembers);
		departmentList.addAll(departmentMembers);
		// On the first call, made from onCreate, the adapter does not exist yet, because
		// initialize runs before it is created.
		if (memberAdapter != null)
			memberAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_about_someone);
		ViewUtils.inject(this);
		context = SelectAboutSomeOneActivity.this;

		Intent intent = getIntent();
		
		if (intent != null) {
			this.backset = intent.getBooleanExtra("backset", true);
			this.defaultChecked = intent.getBooleanExtra("isSelectDefault", true);
			this.onlyPerson = intent.getBooleanExtra("isonlyperson", false);
			
			if (intent.getExtras() != null) {
				try {
					// An extra of the wrong type is caught and ignored, which leaves
					// initialSelection null so that no row starts selected.
					initialSelection = (ArrayList<SuperMember>) intent.getExtras()
							.get(selectListKey);
				} catch (Exception e) {
				}
			}
		}

		// The tab bar is shown only when isonlyperson is true; otherwise only the person rows can
		// be reached.
		if (onlyPerson == false) {
			// 隐藏选项卡
			topTabWidget.setVisibility(View.GONE);
		}


		
		pinyinHelper = PinyinHelper.getInstance();
		
		initialize();
		// The adapter is given displayedMembers itself, so in-place edits to that list appear
		// after notifyDataSetChanged.
		memberAdapter = new WorkerAdapter(context,
				R.layout.item_worker_list, displayedMembers,
				letterSidebar);
		memberListView.setAdapter(memberAdapter);
		memberListView.setOnItemClickListener(new SelectPersonItemClickListener(this));
		
		letterSidebar.setListView(memberListView);
		
		topTabWidget.setOnTopIndicatorListener(this);
		searchEdit.addTextChangedListener(new SelectPersonSearchWatcher(this));

	}


	@OnClick(R.id.back_btn)
	public void clickTitleBack(View v) {
		KeyboardUtils.hideSoftKeybord(this);
		finish();
	}

	private class MemberListResponseListener extends AbStringHttpResponseListener {

		@Override
		public void onStart() {
			// One progress dialog is reused across requests and is created only on the first call.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Only the list array is read; when it is absent, nothing changes and the earlier rows
			// stay.
			JSONObject jsObject = JSON.parseObject(content);
			JSONArray jsonArray = jsObject.getJSONArray("list");
			if (jsonArray != null) {
				List<Member> members = JSON.parseArray(jsonArray.toString(), Member.class);
				// The member map is replaced wholesale by the server list, keyed by sysid, with
				// each member first passed through MemberUtils.setUserHearder.
				if (qkyApplication.getmMemberMap() != null)
					qkyApplication.getmMemberMap().clear();
				else
					qkyApplication.setmMemberMap(new HashMap<String, Member>());
				for (Member member : members) {
					qkyApplication.getmMemberMap().put(member.getSysid(),
							MemberUtils.setUserHearder(member));
				}
				refreshSelection();
				
				// 最终确定是否有选中人员
				if (selectedMembers.size() == 0) {
					titleRightButton.setText(getResources().getString(
							R.string.ok));
				} else if (selectedMembers.size() > 99) {
					titleRightButton.setText(getResources().getString(
							R.string.ok)
							+ "(99+)");
				} else
					titleRightButton.setText(getResources().getString(
							R.string.ok)
							+ "("
							+ selectedMembers.size() + ")");

			}

		}

		/**
		 * A failure is only logged; the rows stay as they were, and onFinish still closes the
		 * dialog.
		 */
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbLogUtil.i(context, "获取成员信息失败");
		}

		@Override
		public void onFinish() {
			// Errors from dismiss are swallowed; the dialog object is kept for the next onStart to
			// reuse.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
		}
	}

	@OnClick(R.id.search_clear)
	public void clickSearchClear(View view) {
		// Hides the keyboard unless the window's soft input mode is the hidden state, then empties
		// the box, which fires the text watcher added in onCreate.
		InputMethodManager imm = (InputMethodManager)context.getSystemService(INPUT_METHOD_SERVICE);
		if (getWindow().getAttributes().softInputMode !=
		WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
	        if (getCurrentFocus() != null)
	            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
	            		InputMethodManager.HIDE_NOT_ALWAYS);
	    }
		searchEdit.getText().clear();
	}

	@OnClick(R.id.title_right_btn)
	public void clickTitleRight(View v) {
		// Returns the selected rows, both person and department ones, under selectListKey.
		Intent intent = new Intent();
		intent.putExtra(selectListKey, selectedMembers);
		setResult(RESULT_OK, intent);

		finish();
	}

	/**
	 * Switching tabs saves the first visible position in the selected tab's variable, clears the
	 * search, hides the keyboard, refills displayedMembers with that tab's rows, and scrolls to
	 * the position stored under the other tab's variable.
	 */
	@Override
	public void onIndicatorSelected(int position) {
		this.currentTab = position;
		switch (position) {
		case 0: 
			contactScrollPosition = memberListView.getFirstVisiblePosition();
			
			searchEdit.getText().clear();
			KeyboardUtils.hideSoftKeybord(this);
			displayedMembers.clear();
			displayedMembers.addAll(contactMembers);
			memberAdapter.notifyDataSetChanged();
			memberListView.setSelection(departmentScrollPosition);
			break;
		case 1:
			departmentScrollPosition = memberListView.getFirstVisiblePosition();
			searchEdit.getText().clear();
			KeyboardUtils.hideSoftKeybord(this);
			displayedMembers.clear();
			displayedMembers.addAll(departmentList);
			memberAdapter.notifyDataSetChanged();
			memberListView.setSelection(contactScrollPosition);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		// Page timing is reported to Umeng analytics under the activity's name; onPageEnd here
		// pairs with onPageStart in onResume.
		super.onPause();
		MobclickAgent.onPageEnd("SelectAboutSomeOneActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SelectAboutSomeOneActivity");
		MobclickAgent.onResume(this);
	}

}
