/*
 * Shows a searchable list of members to choose from. onCreate reads the "backset" extra, fills the
 * member lists through initialize, then builds the adapter over displayMembers and wires the item,
 * search and clear listeners. allMembers holds every loaded member in alphabet-name order, while
 * displayMembers is the list the adapter shows and is refilled in place by the search watcher and
 * by showCachedMembers. Members come from the application's cached member map, from local contacts
 * or from the user-list request, whose success handler rebuilds that map and refreshes both lists.
 */
package com.nortatec.app.modules.office.contacts.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.common.view.WorkerLetterBar;
import com.nortatec.app.modules.office.contacts.adapter.ContactsMemberAdapter;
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

/**
 * 描述：<br>
 * 人员选择
 * 传入参数：
 *    backset ：true 直接请求成员列表  false 优先使用已缓存的成员或本地联系人
 */
public class MemberActivity extends BaseActivity {

	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.sidebar)
	private WorkerLetterBar sidebar;
	@ViewInject(R.id.query)
	EditText searchEdit;
	@ViewInject(R.id.search_clear)
	ImageButton searchClearButton;

	List<Member> displayMembers;
	List<Member> allMembers;
	ContactsMemberAdapter adapter;
	PinyinHelper pinyinHelper;
	// 标题栏
	private AbTitleBar titleBar;
	Context context;
	MemberActivity self;
	private Resources resources;

	public Dialog progressDialog;
	// 是否直接请求成员列表
	private boolean backSet = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 绑定控件
		setAbContentView(R.layout.activity_member_frg_container);
		ViewUtils.inject(this);
		// self and context both point at this activity and are read by the listener classes in
		// this package.
		self = this;
		context = this;
		resources = getResources();
		pinyinHelper = PinyinHelper.getInstance();

		Intent extras = getIntent();
		if (extras != null) {
			backSet = extras.getBooleanExtra("backset", true);
		}

		// initialize must run before the adapter is built, because it may replace displayMembers
		// with the local-contact list and the adapter wraps whatever list that field then holds.
		initialize();
		initTitleBar();

		adapter = new ContactsMemberAdapter(self, R.layout.item_contacts_member,
				displayMembers, sidebar);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MemberItemClickListener(self));
		sidebar.setListView(listView);
		// 设置搜索框
		searchEdit.addTextChangedListener(new SearchTextWatcher(self));
		searchClearButton.setOnClickListener(new ClearSearchClickListener(self));
	}

	private void initialize() {
		displayMembers = new ArrayList<Member>();
		allMembers = new ArrayList<Member>();
		// The identity list is read from the database only when the application has none; if that
		// also gives null, nothing is loaded and the list stays empty.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null) {
			// 直接访问接口
			if (backSet) {
				requestMembers(qkyApplication.identityList.getSocial()
						.getListid(),
						qkyApplication.identityList.getIdentity().getSysid());
			} else {

				// 优先使用缓存的成员，其次本地联系人，都没有时再请求接口
				if (qkyApplication.getmMemberMap() != null
						&& !qkyApplication.getmMemberMap()
								.isEmpty()) {
					showCachedMembers();
				} else {

					displayMembers = MemberUtils.getAllContact(context);
					if (displayMembers == null || displayMembers.size() == 0) {
						requestMembers(qkyApplication.identityList.getSocial()
								.getListid(), qkyApplication.identityList
								.getIdentity().getSysid());
					} else {
						// Each contact goes through MemberUtils.setUserHearder, then the list is
						// sorted by alphabet name and copied into allMembers so searches start
						// from the same order.
						for (int i = 0; i < displayMembers.size(); i++) {
							MemberUtils.setUserHearder(displayMembers.get(i));
						}
						Collections.sort(displayMembers,
								new NameComparator(MemberActivity.this));
						allMembers.addAll(displayMembers);

					}

				}
			}
		}

	}

	/**
	 * 描述：成员列表数据请求.
	 */
	private void requestMembers(String listid, String ids) {
		// 1.组装参数
		abRequestParams.put("listid", listid);
		// Only page 1 is requested; listid and ids come from the identity list's social and
		// identity parts and go into the inherited abRequestParams.
		abRequestParams.put("pageNo", "1");
		abRequestParams.put("ids", ids);

		// 2.发送请求
		qkyApplication.httpConfig.qkyGetUserList(abRequestParams,
				new MemberListResponseListener());
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.member_select);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);

		ImageView rightImage = new ImageView(context);
		rightImage.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(rightImage);

	}

	/**
	 * 成员列表数据处理
	 */
	private class MemberListResponseListener extends
			AbStringHttpResponseListener {
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// A failed request is only logged; the lists and the member map keep what they held.
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbLogUtil.i(context, "获取成员信息失败");
		}

		@Override
		public void onFinish() {
			try {
				if (progressDialog != null)
					progressDialog.dismiss();
			} catch (Exception e) {
			}
		}

		@Override
		public void onStart() {
			// The progress dialog is created on the first request and reused after that, shown
			// again only if it is hidden.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context,
						resources.getString(R.string.loading));
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {

			JSONObject object = JSON.parseObject(content);

			// A response without a "list" array leaves the member map and both lists unchanged.
			JSONArray jsonList = object.getJSONArray("list");
			if (jsonList != null) {
				List<Member> members = JSON.parseArray(jsonList.toString(),
						Member.class);
				// The map is cleared or created before refilling, so it holds only this response's
				// members keyed by sysid; a repeated sysid keeps the last member.
				if (qkyApplication.getmMemberMap() != null) {
					qkyApplication.getmMemberMap().clear();
				} else {
					qkyApplication.setmMemberMap(new HashMap<String, Member>());
				}
				for (Member m : members) {

					qkyApplication.getmMemberMap().put(m.getSysid(),
							MemberUtils.setUserHearder(m));
				}
				showCachedMembers();
			}
		}

	}

	/**
	 * 显示缓存的成员列表
	 */
	private void showCachedMembers() {
		// Both lists are cleared and refilled in place rather than replaced, so the adapter, which
		// holds displayMembers, sees the new contents.
		displayMembers.clear();
		allMembers.clear();
		for (Map.Entry<String, Member> entry : QKYApplication.getInstance()
				.getmMemberMap().entrySet()) {
			// The entry keyed "item_groups" is left out of the list.
			if (!entry.getKey().equals("item_groups")) {
				displayMembers.add(entry.getValue());
			}
		}
		Collections.sort(displayMembers, new AlphabetComparator(self));
		allMembers.addAll(displayMembers);
		// adapter is still null when this runs from initialize during onCreate; the adapter then
		// picks up the filled list when it is built.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng page tracking pairs onPageEnd here with onPageStart in onResume under the name
		// "SplashScreen"; each resume also logs the "CreateCommunity" event.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashScreen");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onEvent(self, "CreateCommunity");
	}
}
