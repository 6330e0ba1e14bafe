/*
 * Builds the screen that lists every member, with letter sidebar, search box, scroll listener and
 * tap-to-call, all wired in onViewCreated. loadContacts fills the members list once from one of
 * three sources, and refreshFromMemberMap or the server handler refill that same list later. After
 * each load the list is sorted, copied into membersCopy and its size is broadcast. A receiver
 * registered in onAttach and removed in onDestroy toggles a member's follow flag or asks the
 * server for the whole list again.
 */
package com.nortatec.app.frame.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.common.view.WorkerLetterBar;
import com.nortatec.app.modules.office.contacts.activity.ContactsActivity;
import com.nortatec.app.modules.office.contacts.adapter.ContactsMemberAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.MemberUtils;
import com.nortatec.app.utils.ProxyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows all members. The list comes from the application's shared member map when that map is
 * filled, from the local store otherwise, and from the server when both are empty. The count is
 * broadcast as com.nortatec.CONTACTS_ALL.
 */
public class ContactFragment extends BaseFragment {

	private static final String pageName = null;

	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.title_back)
	private ImageView titleBackButton;
	@ViewInject(R.id.query)
	EditText queryEdit;
	@ViewInject(R.id.search_clear)
	ImageButton clearButton;
	@ViewInject(R.id.sidebar)
	private WorkerLetterBar letterBar;
	@ViewInject(R.id.ll_title)
	private LinearLayout titleLayout;

	Context context;
	private QKYApplication app;
	private AbRequestParams requestParams;

	/**
	 * List handed to the adapter; after onViewCreated it is only cleared and refilled in place,
	 * never replaced, so the adapter's list object stays current.
	 */
	List<Member> members;
	/**
	 * Refilled from members whenever a load finishes; it stays empty while a server request is
	 * still pending.
	 */
	List<Member> membersCopy;
	ContactsMemberAdapter adapter;
	/**
	 * Set by loadContacts from the application's identity list and reused by every later server
	 * request; stays null when that part of the list is missing.
	 */
	private String identityId;
	private String socialListId;
	private MainFrameActivity mainActivity;

	/**
	 * The receiver is registered here, before any view exists, and unregistered in onDestroy, so
	 * the two calls must stay paired.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		registerMessageReceiver();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity; loadContacts and the receiver rely on context and app set here.
		context = getActivity();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contacts, container,
				false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(messageReceiver);
	}

	@Override
	public String getFragmentName() {
		return pageName;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		// The back button is shown only when hosted in ContactsActivity.
		if (context instanceof ContactsActivity) {
			titleBackButton.setVisibility(View.VISIBLE);
		}
		titleLayout.setVisibility(View.VISIBLE);
		if (getActivity() instanceof MainFrameActivity) {
			mainActivity = (MainFrameActivity) getActivity();
			// 隐藏登陆等待界面
			mainActivity.hideLoadingView();
		}

		// Must run before the adapter is built, because it creates the members list the adapter
		// receives; the adapter is still null during this call.
		loadContacts();
		adapter = new ContactsMemberAdapter(context,
				R.layout.item_contacts_member, members, letterBar);
		adapter.setIsshowCall(true);
		adapter.setCallLinsener(new ContactCallClickListener(this));
		// 添加并且显示
		listView.setAdapter(adapter);
		// 点击监听同事详情
		listView.setOnItemClickListener(new ContactFragmentItemClickListener(
				this));
		letterBar.setListView(listView);
		// 搜索框的变化监听
		queryEdit.addTextChangedListener(new ContactFragmentSearchWatcher(this));
		listView.setOnScrollListener(new ContactFragmentScrollListener(this));
		// 清空搜索框
		clearButton.setOnClickListener(new ContactFragmentClearClickListener(
				this));
	}
	
	/**
	 * Bound through the annotation when ViewUtils.inject runs in onViewCreated.
	 */
	@OnClick(R.id.title_back)
	private void clickBack(View v) {
		getActivity().finish();
	}

	/**
	 * 按照ID查询详细信息
	 */
	private Member findMemberById(String userId) {
		// Scans the adapter's items in order and returns the first whose sysid equals userId, or
		// null when none match or the adapter is empty.
		int count = adapter.getCount();
		Member member = null;
		for (int i = 0; i < count; i++) {
			member = adapter.getItem(i);
			if (member != null && member.getSysid().equals(userId)) {
				return member;
			}
		}
		return null;
	}

	/*
	 * 通讯录关联的内容
	 */

	/*
	 * 加载通讯录 */
	private void loadContacts() {
		// Fresh lists on each load, so nothing is kept from an earlier view.
		members = new ArrayList<Member>();
		membersCopy = new ArrayList<Member>();
		// The identity list is read from the local database once and kept on the application for
		// later callers.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null) {
			if (app.identityList.getIdentity() != null) {
				identityId = app.identityList.getIdentity().getSysid();
			}
			if (app.identityList.getSocial() != null) {
				socialListId = app.identityList.getSocial().getListid();
			}
		}

		// Source choice: a filled application map wins; otherwise the local store; if that is also
		// empty, the server. For example, an empty map with 12 stored members shows those 12
		// without a request.
		if (app.getmMemberMap() == null || app.getmMemberMap().isEmpty()) {
			members = MemberUtils.getAllContact(context);
			if (members == null) {
				members = new ArrayList<Member>();
			}
			if (members == null || members.size() == 0) {
				// members stays empty here until MemberListResponseHandler fills the shared map
				// and calls refreshFromMemberMap.
				requestMembers(socialListId, identityId);
			} else {
				int count = members.size();
				// Each member gets its header set before the list is sorted.
				for (int i = 0; i < count; i++) {
					MemberUtils.setUserHearder(members.get(i));
				}
				// 根据a-z进行排序源数据
				MemberUtils.sortByAlphaname(members);
				membersCopy.addAll(members);

				// 发广播显示头部
				Intent countIntent = new Intent("com.nortatec.CONTACTS_ALL");
				// Carries the loaded size, e.g. 12 for 12 stored members.
				countIntent.putExtra("count", count);
				context.sendBroadcast(countIntent);
			}
		} else {
			refreshFromMemberMap();
		}
	}
	
	/**
	 * 获取通讯录信息，先直接不分页
	 */
	private void requestMembers(final String listId, final String ids) {
		// The same params object is reused on every request; pageNo is always 1, so a single page
		// is requested.
		requestParams.put("listid", listId);
		requestParams.put("pageNo", "1");
		requestParams.put("ids", ids);
		app.httpConfig.qkyGetUserList(requestParams,
				new MemberListResponseHandler());
	}
	
	/**
	 * Replaces the application-wide member map with the server list and then redraws from it.
	 */
	private class MemberListResponseHandler extends AbStringHttpResponseListener {
		@Override
		public void onStart() {
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbLogUtil.i(context, "获取成员信息失败");
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject json = JSON.parseObject(content);
			JSONArray jsArray = json.getJSONArray("list");
			// A response without a list leaves the map and the screen as they were.
			if (jsArray == null) {
				return;
			}
			List<Member> list = JSON.parseArray(jsArray.toString(), Member.class);
			// An existing map is cleared instead of replaced, so the application keeps the same
			// map object.
			if (app.getmMemberMap() != null) {
				app.getmMemberMap().clear();
			} else {
				app.setmMemberMap(new HashMap<>());
			}
			// Keyed by sysid, so when two entries share an id the later one overwrites the
			// earlier.
			for (Member member : list) {
				app.getmMemberMap().put(member.getSysid(),
						MemberUtils.setUserHearder(member));
			}
			refreshFromMemberMap();
		}

		@Override
		public void onFinish() {
	
		}
	}

	/**
	 * 更新本地数据
	 */
	private void refreshFromMemberMap() {
		// Rebuilds members from the application map, skipping the item_groups key, then sorts,
		// notifies the adapter and broadcasts the count.
		members.clear();
		membersCopy.clear();
		for (Map.Entry entry : QKYApplication.getInstance()
				.getmMemberMap().entrySet()) {
			if (!((String) entry.getKey()).equals("item_groups")) {
				((List) members).add(entry.getValue());
			}
		}
		// 数据按照ABCD排序
		MemberUtils.sortByAlphaname(members);

		// Null when called from loadContacts, before onViewCreated has built the adapter.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		// 备份一份数据
		membersCopy.addAll(members);
		// 发广播显示头部
		Intent countIntent = new Intent("com.nortatec.CONTACTS_ALL");
		// Counts members after item_groups is dropped, e.g. a map of 10 keys including item_groups
		// gives 9.
		countIntent.putExtra("count", members.size());
		context.sendBroadcast(countIntent);
	}

	/**
	 * 选择飞语拨号还是系统拨号器
	 */
	@SuppressLint("InflateParams")
	void showCallTypePicker(final String phoneNumber,
			final Member selectedMember) {
		// Opens a dialog with two call choices; the ProxyUtils flags and the member go to the
		// direct-call row, the phone number to both rows.
		ArrayList<Boolean> li = ProxyUtils.GetProxy(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.dialog_feiyu_calltype_pick, null);
		LinearLayout feiyu_call = (LinearLayout) view
				.findViewById(R.id.ll_direct_call);
		LinearLayout system_call = (LinearLayout) view
				.findViewById(R.id.ll_system_call);
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);

		// A touch outside the dialog closes it without placing a call.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(view);

		feiyu_call.setOnClickListener(new ContactFragmentCallClickListener(
				this, li, selectedMember, phoneNumber));
		system_call.setOnClickListener(new SystemCallClickListener(this,
				phoneNumber));
	}

	/*
	 * 广播接收（组织架构相关）
	 */

	private MessageReceiver messageReceiver;

	/**
	 * 注册消息广播接收器
	 */
	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Among receivers of an ordered broadcast, higher priority runs first.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.nortatec.contactsfragmen.UPDATE_FOLLOW");
		filter.addAction("com.nortatec.contactsfragmen.UPDATE_DATE");

		getActivity().registerReceiver(messageReceiver, filter);
	}

	/**
	 * 广播接收者
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Flips the follow flag of the matching member: "1" becomes "0", any other value, null
			// included, becomes "1". Unknown ids are ignored.
			if ("com.nortatec.contactsfragmen.UPDATE_FOLLOW".equals(intent.getAction())) {
				// 更新关注
				String contactId = intent.getStringExtra("contactid");
				Member member = findMemberById(contactId);
				if (member != null) {
					if ("1".equals(member.getIsfollow())) {
						member.setIsfollow("0");
					} else {
						member.setIsfollow("1");
					}
					adapter.notifyDataSetChanged();
				}
			} else if ("com.nortatec.contactsfragmen.UPDATE_DATE".equals(intent.getAction())) {
				// Reloads from the server; the response rebuilds the shared map and this list.
				requestMembers(socialListId, identityId);
			}
		}
	}
}
