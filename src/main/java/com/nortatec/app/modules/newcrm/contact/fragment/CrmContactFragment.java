/*
 * Shows the user's CRM contacts in a pull-to-refresh list that loads pages from the server, plus a
 * separate search list filled by a keyword query. Both adapters wrap the same contactList, so a
 * page load or a search result replaces what either list shows. While a search is active,
 * backupContactList keeps the paged list, and clickClearSearch puts it back. Views are injected
 * and request parameters built in onViewCreated before onResume starts the first load. Call
 * buttons on either list go to package-level listeners that fill the shared callParams and report
 * each call back to the server through recordCall.
 */
package com.nortatec.app.modules.newcrm.contact.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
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
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.modules.newcrm.contact.adapter.CrmContactAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户联系人FRAGMENT
 *
 */
public class CrmContactFragment extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Host activity, taken in onCreate. This class and its package-level listeners use it as the
	 * Context for requests, toasts and the dialer.
	 */
	Context activity;

	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.search_list)
	ListView searchListView;
	@ViewInject(R.id.query)
	private EditText queryEdit;
	@ViewInject(R.id.search_clear)
	ImageButton searchClearButton;
	@ViewInject(R.id.tv_no_data)
	private TextView noDataText;
	@ViewInject(R.id.ll_custom_search)
	private LinearLayout searchLayout;
	@ViewInject(value = R.id.search_customer_image)
	private ImageView searchImage;
	private AbRequestParams listParams;
	private AbRequestParams searchParams;
	/**
	 * Shared by every call path in the package; keys such as listuserid, listid and customerid
	 * stay from one call to the next unless they are overwritten or removed.
	 */
	protected AbRequestParams callParams;
	private PopupWindow popupWindow;
	QKYApplication app;
	/**
	 * contactList backs both adapters; backupContactList holds the paged list saved on entering
	 * search.
	 */
	List<CrmContact> contactList, backupContactList;
	CrmContactAdapter contactAdapter, searchAdapter;
	/**
	 * True from the first search click until the search is cleared; it guards the backup so
	 * repeated searches keep the original list.
	 */
	boolean inSearch = false;
	AbPullToRefreshView pullToRefreshView = null;
	/**
	 * Search text sent by clickSearch; this class only reads it.
	 */
	String keyword = "";

	/**
	 * fetchedContacts is the last page or search result parsed; pagedContactList gathers every
	 * page loaded since the last page-1 request.
	 */
	private List<CrmContact> fetchedContacts, pagedContactList;
	/**
	 * Page being requested. It is set to 1 on refresh and raised by a footer load. A page that
	 * fails or comes back empty lowers it again, so the next footer load asks for the same page.
	 */
	private int pageNum = 1;
	/**
	 * Makes the first onResume go through the pull view's header refresh instead of
	 * reloadContacts.
	 */
	private boolean firstLoad = true;

	/**
	 * Enabled state and active colors for the search picture; disableSearchButton is its grey,
	 * disabled counterpart.
	 */
	final void enableSearchButton(){
		searchImage.setEnabled(true);
		searchImage.setBackgroundColor(getResources().getColor(R.color.company_text));
		searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
	}

	final void disableSearchButton(){
		searchImage.setEnabled(false);
		searchImage.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
		searchImage.setImageResource(R.drawable.seearch_customer_icon);
	}

	/**
	 * Must run before the adapters are built in onViewCreated, since they are given contactList
	 * itself.
	 */
	private void initLists(){
		contactList = new ArrayList<CrmContact>();
		backupContactList = new ArrayList<CrmContact>();
		pagedContactList = new ArrayList<CrmContact>();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The cast requires the application to be a QKYApplication; app supplies httpConfig and
		// the cached identityList.
		app = (QKYApplication) activity.getApplicationContext();
		listParams = new AbRequestParams();
		searchParams = new AbRequestParams();
		callParams = new AbRequestParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_crm_contact, container, false);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume starts under the same name.
		MobclickAgent.onPageEnd("CrmContactFragment");
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmContactFragment"); //统计页面
		// Needs pullToRefreshView from onViewCreated, which runs before onResume. The first resume
		// shows the header refresh; later resumes fetch page 1 directly.
		if(firstLoad){
			pullToRefreshView.headerRefreshing();
			firstLoad = false;
		}else{
			reloadContacts();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection must come first so listView, searchImage and the other fields are set.
		// initParams then needs app from onCreate, and initLists must run before the adapters are
		// built.
		ViewUtils.inject(this, view);
		initParams();
		initLists();

		pullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);
		//设置进度条的样式
		pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

		contactAdapter = new CrmContactAdapter(activity, R.layout.item_contacts_member, contactList);
		contactAdapter.setCallLinsener(new ListCallClickListener(this));
		// Both adapters wrap the same contactList, so a search result and a page load overwrite
		// each other's rows; only the call listeners differ.
		searchAdapter = new CrmContactAdapter(activity, R.layout.item_contacts_member, contactList);
		searchAdapter.setCallLinsener(new SearchCallClickListener(this));
		listView.setAdapter(contactAdapter);
		searchListView.setAdapter(searchAdapter);
		listView.setOnItemClickListener(new ContactListItemClickListener(this));
		searchListView.setOnItemClickListener(new ContactSearchItemClickListener(this));
		queryEdit.addTextChangedListener(new ContactSearchTextWatcher(this));
		// The box starts empty, so the search picture starts disabled, as the watcher leaves it when the box is emptied.
		disableSearchButton();
	}

	/**
	 * Adds the contact's counters to callParams and posts them. call_num goes up by one, so "4" is
	 * sent as "5". If it isn't an integer, the put is skipped and any call_num already in
	 * callParams from an earlier call is sent again. msg_num and mail_num pass through unchanged.
	 */
	final void recordCall(CrmContact c){
		callParams.put("contactid", c.getSysid());
		try{
			int tempInt = Integer.parseInt(c.getCall_num())+1;
			callParams.put("call_num", tempInt+"");
		}catch(Exception e){
		}
		callParams.put("msg_num", c.getMsg_num());
		callParams.put("mail_num", c.getMail_num());
		app.httpConfig.qkyJudgeSucceed(callParams, new CallRecordResponseListener(activity));
	}

	/**
	 *@说明:记录联系记录
	 */
	private class CallRecordResponseListener extends NetworkErrorListener{

		public CallRecordResponseListener(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(activity, "statusCode = "+statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Code "1" broadcasts the contact-update action; any other code shows the server's msg
			// as a toast. A body that doesn't parse is dropped silently.
			try{
				JSONObject jsStatus = JSON.parseObject(content);
				if("1".equals(jsStatus.getString("code"))){
					Intent refreshIntent = new Intent("com.qikyun.action_crm_update_contact");
					activity.sendBroadcast(refreshIntent);
				}else{
					AbToastUtil.showToast(activity, jsStatus.getString("msg"));
				}
				AbLogUtil.i(activity, jsStatus.toString());
			}catch (Exception e) {

			}
		}
	}

	/*
	 * 查询我的list列表
	 */
	private class ContactListResponseListener extends AbStringHttpResponseListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
			// Both animations are ended because this listener serves header refreshes and footer
			// loads alike. A decrement after a failure or an empty first page can leave pageNum at
			// 0, and it is set back to 1 here.
			pullToRefreshView.onHeaderRefreshFinish();
			pullToRefreshView.onFooterLoadFinish();
			if(pageNum <= 0){
				pageNum = 1;
			}
		}

		@Override
		public void onFailure(int statusCode, String content,Throwable error) {
			// Undoes the page step so the next footer load asks for the same page again. If
			// earlier data exists, the list stays visible; if not, the no-data text replaces the
			// list and the search bar.
			pageNum = pageNum - 1;
			AbLogUtil.i(activity, "获取客户列表失败");
			AbLogUtil.i(activity, "statusCode = " + statusCode);
			if(contactList != null && contactList.size()>0){
				noDataText.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				pullToRefreshView.setVisibility(View.VISIBLE);
			}else{
				noDataText.setVisibility(View.VISIBLE);
				noDataText.setText(R.string.list_no_data);
				noDataText.setEnabled(true);
				searchLayout.setVisibility(View.GONE);
				pullToRefreshView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Because of this clear, a reply without a contactList array leaves fetchedContacts
			// empty, or null if it was never set. Both cases count as an empty page below.
			if(fetchedContacts != null){
				fetchedContacts.clear();
			}
			try{
				JSONObject jsonObject = JSON.parseObject(content);
				if(jsonObject != null){
					// Codes other than "0" and "1" change nothing.
					if("0".equals(jsonObject.getString("code"))){//失败
						AbToastUtil.showToast(activity, jsonObject.getString("msg"));
						if(contactList != null && contactList.size()>0){
							noDataText.setVisibility(View.GONE);
							searchLayout.setVisibility(View.VISIBLE);
							pullToRefreshView.setVisibility(View.VISIBLE);
						}else{
							noDataText.setVisibility(View.VISIBLE);
							noDataText.setText(R.string.list_no_data);
							noDataText.setEnabled(true);
							searchLayout.setVisibility(View.GONE);
							pullToRefreshView.setVisibility(View.GONE);
						}
						// A server-side failure also undoes the page step.
						pageNum = pageNum - 1;
					}else if("1".equals(jsonObject.getString("code"))){//成功
						JSONArray contacts = jsonObject.getJSONArray("contactList");
						if(contacts != null){
							fetchedContacts = JSON.parseArray(contacts.toString(),CrmContact.class);
						}
						// Page 1 starts a new accumulation; later pages append to it.
						if(pageNum == 1){
							pagedContactList.clear();
						}
						if(fetchedContacts != null){
							if(fetchedContacts.size()>0){
								pagedContactList.addAll(fetchedContacts);
							}else{
								// Example: page 3 returns no contacts, so the all-loaded toast
								// shows and pageNum drops to 2. The next footer load then asks for
								// page 3 again. An empty page 1 shows no toast.
								if(pageNum > 1){
									AbToastUtil.showToast(activity, R.string.msg_all_data_loaded);
								}
								pageNum = pageNum - 1;
							}
						}else{
							pageNum = pageNum - 1;
						}
						// contactList is refilled from the accumulated pages rather than appended
						// to, so it also overwrites any search result held in the shared list.
						contactList.clear();
						contactList.addAll(pagedContactList);
						contactAdapter.notifyDataSetChanged();
						searchAdapter.notifyDataSetChanged();
						if(contactList != null && contactList.size()>0){
							noDataText.setVisibility(View.GONE);
							searchLayout.setVisibility(View.VISIBLE);
							pullToRefreshView.setVisibility(View.VISIBLE);
						}else{
							noDataText.setVisibility(View.VISIBLE);
							// A successful but empty reply uses a different message from the
							// failure cases and disables the text.
							noDataText.setText(R.string.main_no_contact);
							noDataText.setEnabled(false);
							searchLayout.setVisibility(View.GONE);
							pullToRefreshView.setVisibility(View.GONE);
						}
					}
				}else{
					if(contactList != null && contactList.size()>0){
						noDataText.setVisibility(View.GONE);
						searchLayout.setVisibility(View.VISIBLE);
						pullToRefreshView.setVisibility(View.VISIBLE);
					}else{
						noDataText.setVisibility(View.VISIBLE);
						noDataText.setText(R.string.list_no_data);
						noDataText.setEnabled(true);
						searchLayout.setVisibility(View.GONE);
						pullToRefreshView.setVisibility(View.GONE);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@OnClick(R.id.no_data_refresh)
	private void clickRefresh(View v) {
		// Brings the list back into view before the header refresh requests page 1.
		noDataText.setVisibility(View.GONE);
		searchLayout.setVisibility(View.VISIBLE);
		pullToRefreshView.setVisibility(View.VISIBLE);
		pullToRefreshView.headerRefreshing();
	}


	/*
	 * 搜索
	 */
	@OnClick(R.id.search_customer_image)
	private void clickSearch(View v){
		KeyboardUtils.hideSoftKeybord(getActivity());
		// Only the first search saves the list; otherwise a second search would back up the
		// previous search result.
		if(!inSearch){
			backupContactList.clear();
			backupContactList.addAll(contactList);
		}
		inSearch = true;
		// Searches send pageSize 50 and no pageNum, and the search list has no footer load, so
		// results are not paged.
		searchParams.put("pageSize", "50");
		searchParams.put("keyword", keyword);
		// Hides the paged list while the search list shows the same contactList.
		pullToRefreshView.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
		contactAdapter.notifyDataSetChanged();
		searchAdapter.notifyDataSetChanged();
		app.httpConfig.qkyGetMyContactList(searchParams, new ContactSearchResponseListener());
	}

	/*
	 * 搜索
	 */
	private class ContactSearchResponseListener extends AbStringHttpResponseListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onFailure(int statusCode, String content,Throwable error) {
			AbLogUtil.i(activity, "获取客户列表失败");
			AbLogUtil.i(activity, "statusCode = " + statusCode);
			AbToastUtil.showToast(activity, R.string.fail);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if(fetchedContacts != null){
				fetchedContacts.clear();
			}
			try{
				JSONObject jsonObject = JSON.parseObject(content);
				if(jsonObject != null){
					if("0".equals(jsonObject.getString("code"))){//失败
						AbToastUtil.showToast(activity, jsonObject.getString("msg"));
					}else if("1".equals(jsonObject.getString("code"))){//成功
						JSONArray contacts = jsonObject.getJSONArray("contactList");
						if(contacts != null){
							fetchedContacts = JSON.parseArray(contacts.toString(),CrmContact.class);
						}
						// The result replaces contactList, which also backs the hidden main list
						// until clickClearSearch restores the backup. A missing contactList array
						// empties the list if fetchedContacts was set before, and leaves it
						// unchanged if it never was. Failures only show a toast and leave the list
						// as it was.
						if(fetchedContacts != null){
							contactList.clear();
							contactList.addAll(fetchedContacts);
							searchAdapter.notifyDataSetChanged();
							contactAdapter.notifyDataSetChanged();
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Starts again from page 1 and drops the accumulated pages. The list keeps its old rows
		// until the reply replaces them.
		pageNum = 1;
		pagedContactList.clear();
		listParams.put("pageNum", "" + pageNum);
		AbLogUtil.i(activity, "获取联系人列表  " + listParams.getParamString());
		app.httpConfig.qkyGetMyContactList(listParams, new ContactListResponseListener());
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Requests the next page; the listener lowers pageNum again if that page fails or is
		// empty.
		pageNum++;
		listParams.put("pageNum", "" + pageNum);
		app.httpConfig.qkyGetMyContactList(listParams, new ContactListResponseListener());
	}

	/**
	 * Same request as onHeaderRefresh, used on later resumes without the pull animation.
	 */
	private void reloadContacts(){
		pageNum = 1;
		pagedContactList.clear();
		listParams.put("pageNum", "" + pageNum);
		app.httpConfig.qkyGetMyContactList(listParams, new ContactListResponseListener());
	}

	private void initParams(){
		// Identity is read from the database only when app has none cached. listuserid and listid
		// are put only when present, and both request sets sort by createtime.
		if(app.identityList == null){
			app.identityList = DbUtil.getIdentityList(activity);
		}
		if(app.identityList != null){
			if(app.identityList.getIdentity() != null){
				listParams.put("listuserid", app.identityList.getIdentity().getSysid());
				searchParams.put("listuserid", app.identityList.getIdentity().getSysid());
			}
			if(app.identityList.getSocial() != null){
				listParams.put("listid", app.identityList.getSocial().getListid());
				searchParams.put("listid", app.identityList.getSocial().getListid());
			}
		}
		listParams.put("sort", "createtime");
		searchParams.put("sort", "createtime");
	}

	@OnClick(R.id.search_clear)
	public void clickClearSearch(View clickClearSearch){
		KeyboardUtils.hideSoftKeybord(getActivity());
		// Clears the box and shows the paged list. The backup is restored only if a search ran;
		// with no search, contactList is left as it is.
		queryEdit.getText().clear();
		pullToRefreshView.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
		if(inSearch){
			contactList.clear();
			contactList.addAll(backupContactList);
			inSearch = false;
		}
		contactAdapter.notifyDataSetChanged();
		searchAdapter.notifyDataSetChanged();
	}

	@Override
	public String getFragmentName() {
		return "CrmContactFragment";
	}

	public void dimissPopupWindow(){
		// A popup that exists but isn't showing is left in place.
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
}
