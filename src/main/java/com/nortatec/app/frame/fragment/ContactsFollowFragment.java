/*
 * Builds the screen that lists only followed contacts, with the same sidebar, search, scroll and
 * clear-button wiring as the full list but with an empty-state panel. loadFollowContacts reads the
 * local store and asks the server with followed=1 only when the store holds none. Each successful
 * load refills members in place, toggles the empty panel, copies members into membersCopy and
 * broadcasts the count. A receiver registered in onAttach reloads the list when follows change or
 * the data is refreshed.
 */
package com.nortatec.app.frame.fragment;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.modules.common.view.WorkerLetterBar;
import com.nortatec.app.modules.office.contacts.adapter.ContactsMemberAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.MemberUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the contacts the user follows. The local store is read first, and the server (followed=1)
 * is asked only when the store holds none. The count is broadcast as
 * com.nortatec.CONTACTS_ATTENTION.
 */
public class ContactsFollowFragment extends BaseFragment {
	
	private static final String pageName = null;

	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.query)
	EditText queryEdit;
	@ViewInject(R.id.search_clear)
	ImageButton clearButton;
	@ViewInject(R.id.sidebar)
	private WorkerLetterBar letterBar;
	@ViewInject(R.id.tv_no_data)
	private TextView emptyText;
	@ViewInject(R.id.ll_no_data)
	private LinearLayout emptyLayout;
	
	Context context;
	private QKYApplication app;
	private AbRequestParams requestParams;
	
	/**
	 * List handed to the adapter; later loads clear and refill it in place so the adapter's list
	 * object stays current.
	 */
	List<Member> members;
	List<Member> membersCopy;
	ContactsMemberAdapter adapter;
	private String identityId;
	private String socialListId;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Paired with the unregister call in onDestroy.
		registerMessageReceiver();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contacts, container, false);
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
		// Must run before the adapter is created, since it builds members and needs the injected
		// empty-state views.
		loadFollowContacts();
		adapter = new ContactsMemberAdapter(context, R.layout.item_contacts_member, members, letterBar);
		adapter.setIsshowCall(true);
		listView.setAdapter(adapter);//为listview控制器设置该adapter数据
		//点击监听同事详情
		listView.setOnItemClickListener(new ContactsFollowFragmentItemClickListener(this));
		letterBar.setListView(listView);
		//搜索框的变化监听
		queryEdit.addTextChangedListener(new ContactsFollowFragmentSearchWatcher(this));
		listView.setOnScrollListener(new ContactsFollowFragmentScrollListener(this));
		//清空搜索框
		clearButton.setOnClickListener(new ContactsFollowFragmentClearClickListener(this));
	}
	
	
	/*
	 * 加载关注的人用户
	 * */
	private void loadFollowContacts() {
		members = new ArrayList<Member>();
		membersCopy = new ArrayList<Member>();
		// The identity list is read from the local database once and kept on the application.
		if(app.identityList==null){
			app.identityList = DbUtil.getIdentityList(context);
		}
		if(app.identityList!=null){			
			if(app.identityList.getIdentity()!=null)identityId = app.identityList.getIdentity().getSysid();
			if(app.identityList.getSocial()!=null)socialListId = app.identityList.getSocial().getListid();
		}
		// Reads followed contacts from the local store; null and empty are both treated as no
		// data.
		members = MemberUtils.getContactByLevel(context);
		if(members==null||members.size()==0){
			// The empty panel shows while the server request is pending and is hidden again by the
			// handler if contacts arrive.
			members = new ArrayList<Member>();
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setText(R.string.no_follow_contact);
			requestFollowMembers(socialListId,identityId);
		}else{
			emptyLayout.setVisibility(View.GONE);
			int count = members.size();
			// Headers are set on each member before sorting.
			for(int i=0;i<count;i++){
				MemberUtils.setUserHearder(members.get(i));
			}
			// 根据a-z进行排序源数据
			MemberUtils.sortByAlphaname(members);
			membersCopy.clear();
			membersCopy.addAll(members);
			
			//发广播，显示联系人数量
			Intent countIntent = new Intent("com.nortatec.CONTACTS_ATTENTION");
			// Carries the number loaded from the store, e.g. 4 followed contacts gives 4.
			countIntent.putExtra("count", count);
			context.sendBroadcast(countIntent);
		}
	}
	
	/**
	 * 获取关注的联系人，关注级别为1
	 */
	private void requestFollowMembers(final String listId,final String ids) {
		requestParams.put("listid", listId);
		requestParams.put("pageNo", "1");
		requestParams.put("ids", ids);
		// followed=1 limits the server list to followed contacts; the rest of the params match the
		// full-list request.
		requestParams.put("followed", "1");
		app.httpConfig.qkyGetUserList(requestParams,new FollowMemberListResponseHandler());
	}
	
	/**
	 * Rebuilds members straight from the server list; unlike the full list it writes nothing to
	 * the application map.
	 */
	private class FollowMemberListResponseHandler extends AbStringHttpResponseListener {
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
			// A response without a list leaves the screen unchanged.
			if(jsArray==null){
				return;
			}
			List<Member> list = JSON.parseArray(jsArray.toString(), Member.class);
			if(list!=null){
				members.clear();
				for (Member member : list) {
					members.add(MemberUtils.setUserHearder(member));
				}
				// 数据按照ABCD排序
				MemberUtils.sortByAlphaname(members);
				//显示联系人数量为0情况
				if (members.size() == 0) {
					// An empty server list shows the no-follow message; any member hides it.
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText(R.string.no_follow_contact);
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				// Null if the response arrives before onViewCreated has built the adapter.
				if (adapter != null)
					adapter.notifyDataSetChanged();
				// 备份一份数据
				membersCopy.clear();
				membersCopy.addAll(members);
				
				//发广播，显示联系人数量
				Intent countIntent = new Intent("com.nortatec.CONTACTS_ATTENTION");
				// Counts the server result, so an empty list broadcasts 0.
				countIntent.putExtra("count", members.size());
				context.sendBroadcast(countIntent);
			}
		}

		@Override
		public void onFinish() {
			
		}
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
			if ("com.nortatec.contactsfragmen.UPDATE_FOLLOW".equals(intent.getAction())) {
				// On a follow change the whole list is reread from the local store instead of
				// toggling one member.
				List<Member> listTemp = MemberUtils.getContactByLevel(ContactsFollowFragment.this.context);
				if(listTemp==null||listTemp.size()==0){
					// An empty store falls back to the server, which then owns the redraw and the
					// count.
					requestFollowMembers(socialListId, identityId);
					return;
				}
				int count = listTemp.size();
				for(int i=0;i<count;i++){
					MemberUtils.setUserHearder(listTemp.get(i));
				}
				// 根据a-z进行排序源数据
				MemberUtils.sortByAlphaname(listTemp);
				members.clear();
				members.addAll(listTemp);
				if (members.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText(R.string.no_follow_contact);
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				membersCopy.clear();
				membersCopy.addAll(members);
				// Called directly, so this path expects onViewCreated to have built the adapter.
				adapter.notifyDataSetChanged();
				Intent countIntent = new Intent("com.nortatec.CONTACTS_ATTENTION");
				countIntent.putExtra("count", members.size());
				ContactsFollowFragment.this.context.sendBroadcast(countIntent);
			}else if ("com.nortatec.contactsfragmen.UPDATE_DATE".equals(intent.getAction())) {
				// A data refresh always goes to the server, skipping the local store.
				requestFollowMembers(socialListId, identityId);
			}
		}
	}
	
}
