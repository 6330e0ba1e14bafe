/*
 * Shows the user's CRM contacts in a pull-to-refresh list that loads more pages on demand, and
 * switches to a second list for keyword search results. Both adapters wrap the same
 * displayedContacts list. Page responses refill it from loadedContacts, which grows page by page.
 * A search overwrites it with results after copying the current content into savedContacts, so
 * clearing the search can put it back. pageNum is the last requested page and is stepped back when
 * a request fails or returns nothing, so the next footer load repeats that page.
 */
package com.nortatec.app.modules.newcrm.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.model.crm.CrmContact;
import com.nortatec.app.modules.newcrm.contact.adapter.CrmNewContactAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CrmContactMainActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {

	Context context;
	private CrmContactMainActivity activity;
	/**
	 * Backing list of both adapters; after each change the code calls notifyDataSetChanged so the
	 * visible list redraws.
	 */
	List<CrmContact> displayedContacts;
	/**
	 * Copy of the page list taken when a search starts; clickClearSearch copies it back.
	 */
	List<CrmContact> savedContacts;
	/**
	 * Contacts gathered from page 1 up to pageNum; emptied whenever page 1 is requested.
	 */
	private List<CrmContact> loadedContacts;
	CrmNewContactAdapter contactAdapter;
	CrmNewContactAdapter searchAdapter;
	private PopupWindow popupWindow;
	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.search_list)
	ListView searchListView;
	@ViewInject(R.id.query)
	private EditText searchInput;
	@ViewInject(R.id.search_clear)
	ImageButton clearSearchButton;
	private AbRequestParams searchParams;
	@ViewInject(R.id.search_customer_image)
	private ImageView searchImage;
	/**
	 * True from the first search click until the search is cleared; onResume skips its reload
	 * while it is set, and it keeps later searches from overwriting savedContacts.
	 */
	boolean searching = false;

	@ViewInject(R.id.tv_no_data)
	private TextView noDataView;

	@ViewInject(R.id.ll_custom_search)
	private LinearLayout customSearchLayout;

	/**
	 * 搜索按钮设为可用状态
	 */
	final void initialize() {
		searchImage.setEnabled(true);
		searchImage.setBackgroundColor(getResources().getColor(R.color.company_text));
		searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
	}

	/**
	 * 初始化时搜索按钮为不可用状态
	 */
	final void disableSearchIcon() {
		searchImage.setEnabled(false);
		searchImage.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
		searchImage.setImageResource(R.drawable.seearch_customer_icon);
	}

	private void initLists() {
		displayedContacts = new ArrayList<CrmContact>();
		savedContacts = new ArrayList<CrmContact>();
		loadedContacts = new ArrayList<CrmContact>();
	}

	@OnClick({ R.id.iv_refresh })
	private void clickRefresh(View view) {
		// Shows the header spinner and goes through the header refresh, the same path the first
		// resume uses.
		refreshView.headerRefreshing();
	}

	@OnClick({ R.id.search_customer_image })
	private void clickSearch(View view) {
		KeyboardUtils.hideSoftKeybord(activity);
		// Only the first search after leaving list mode takes the snapshot; otherwise a second
		// search would save the previous results in place of the page list.
		if (!searching) {
			savedContacts.clear();
			savedContacts.addAll(displayedContacts);
		}
		searching = true;
		// A search asks for up to 50 matches in one request with no pageNum, using whatever the
		// keyword field holds at that moment.
		searchParams.put("pageSize", "50");
		searchParams.put("keyword", keyword);
		// The result list first shows displayedContacts unchanged, still the page list, until the
		// response replaces it.
		refreshView.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
		searchAdapter.notifyDataSetChanged();
		qkyApplication.httpConfig.qkyGetMyContactList(searchParams, new SearchContactListener());
	}

	private class SearchContactListener extends AbStringHttpResponseListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Emptying the scratch list first means a response without contactList leaves it
			// empty, so the result list is cleared rather than showing older matches;
			// displayedContacts stays as is only while contacts has never been set.
			if (contacts != null) contacts.clear();
			JSONObject json = JSON.parseObject(content);
			if (json != null) {
				String code = json.getString("code");
				if ("0".equals(code)) { //0:失败 1：成功
					AbToastUtil.showToast(context, json.getString("msg"));
				} else if ("1".equals(code)) { //0:失败 1：成功
					JSONArray array = json.getJSONArray("contactList");
					if (array != null) {
						contacts = JSON.parseArray(array.toString(), CrmContact.class);
					}
					if (contacts != null) {
						displayedContacts.clear();
						displayedContacts.addAll(contacts);
						searchAdapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			AbLogUtil.i(context, "获取客户列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
			AbToastUtil.showToast(context, R.string.fail);
		}
	}

	private void loadFirstPage() {
		// Reloads page 1 without the header spinner; ContactListListener then rebuilds
		// loadedContacts from that page.
		pageNum = 1;
		loadedContacts.clear();
		contactParams.put("pageNum", "" + pageNum);
		qkyApplication.httpConfig.qkyGetMyContactList(contactParams, new ContactListListener());
	}

	private void initRequestParams() {
		// Identity data is read from the database only when the application does not hold it yet;
		// if neither source has it, requests go out without listuserid and listid.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null) {
			if (qkyApplication.identityList.getIdentity() != null) {
				contactParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
				searchParams.put("listuserid", qkyApplication.identityList.getIdentity().getSysid());
			}
			if (qkyApplication.identityList.getSocial() != null) {
				contactParams.put("listid", qkyApplication.identityList.getSocial().getListid());
				searchParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
		}
		// Both the paged list and the search are sorted by creation time.
		contactParams.put("sort", "createtime");
		searchParams.put("sort", "createtime");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_main);
		// Views must be injected before disableSearchIcon and the setup below touch them.
		ViewUtils.inject(this);

		context = this;
		activity = this;
		disableSearchIcon();
		// Both parameter sets must exist before initRequestParams fills them.
		contactParams = new AbRequestParams();
		searchParams = new AbRequestParams();
		initRequestParams();
		// The lists must exist before the adapters are built around displayedContacts.
		initLists();
		refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		contactAdapter = new CrmNewContactAdapter(context, R.layout.item_new_crm_contact_list, displayedContacts);
		// Same backing list as contactAdapter; which of the two views shows it is decided only by
		// their visibility.
		searchAdapter = new CrmNewContactAdapter(context, R.layout.item_new_crm_contact_list, displayedContacts);
		listView.setAdapter(contactAdapter);
		searchListView.setAdapter(searchAdapter);
		listView.setOnItemClickListener(new ContactListItemClickListener(this));
		searchListView.setOnItemClickListener(new ContactSearchItemClickListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}

	@OnClick({ R.id.btn_title_left })
	public void clickBack(View view) {
		finish();
	}

	@OnClick(R.id.search_clear)
	public void clickClearSearch(View view) {
		KeyboardUtils.hideSoftKeybord(activity);
		searchInput.getText().clear();
		refreshView.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
		// The page list is restored only if a search replaced it; clearing when no search was done
		// just redraws.
		if (searching) {
			displayedContacts.clear();
			displayedContacts.addAll(savedContacts);
			searching = false;
		}
		contactAdapter.notifyDataSetChanged();
		searchAdapter.notifyDataSetChanged();
	}

	@OnClick(R.id.title_right_btn)
	public void clickTitleRight(View view) {
		startActivity(new Intent(context, CrmNewAddContactActivity.class));
	}

	public void dimissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	private class ContactListListener extends AbStringHttpResponseListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish() {
			// The same listener serves header refreshes and footer loads, so both spinners are
			// stopped. A failed or empty page 1 drops pageNum to 0, where it stays, so the next
			// footer load asks for page 1 again.
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
			if (pageNum <= 0) {
				pageNum = 0;
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if (contacts != null) contacts.clear();
			JSONObject json = JSON.parseObject(content);
			if (json != null) {
				String code = json.getString("code");
				if ("0".equals(code)) { //0:失败 1：成功
					AbToastUtil.showToast(context, json.getString("msg"));
					// A server-reported failure undoes the step taken before the request: a footer
					// load that moved pageNum from 2 to 3 brings it back to 2.
					pageNum--;
					if (displayedContacts != null && displayedContacts.size() > 0) {
						noDataView.setVisibility(View.GONE);
					} else {
						// The error case shows list_no_data and leaves the view enabled, unlike
						// the main_no_contact case below; both hide the list and the search bar.
						noDataView.setVisibility(View.VISIBLE);
						noDataView.setText(R.string.list_no_data);
						noDataView.setEnabled(true);
						customSearchLayout.setVisibility(View.GONE);
						refreshView.setVisibility(View.GONE);
					}
				} else if ("1".equals(code)) { //0:失败 1：成功
					JSONArray array = json.getJSONArray("contactList");
					if (array != null) {
						contacts = JSON.parseArray(array.toString(), CrmContact.class);
					}
					// A first-page answer discards anything earlier pages had added.
					if (pageNum == 1) {
						loadedContacts.clear();
					}
					// An empty or missing page steps pageNum back: with pages 1 and 2 loaded, a
					// footer load asks for 3, gets nothing, and pageNum returns to 2, so the next
					// pull asks for 3 again.
					if (contacts != null) {
						if (contacts.size() > 0) {
							loadedContacts.addAll(contacts);
						} else {
							pageNum--;
						}
					} else {
						pageNum--;
					}
					// Earlier pages stay in loadedContacts, so a failed later page still leaves
					// them on screen.
					displayedContacts.clear();
					displayedContacts.addAll(loadedContacts);
					if (displayedContacts != null && displayedContacts.size() > 0) {
						noDataView.setVisibility(View.GONE);
					} else {
						noDataView.setVisibility(View.VISIBLE);
						noDataView.setText(R.string.main_no_contact);
						noDataView.setEnabled(false);
						customSearchLayout.setVisibility(View.GONE);
						refreshView.setVisibility(View.GONE);
					}
					contactAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// A network failure steps the page back as well, so the same page is requested next
			// time.
			pageNum--;
			AbLogUtil.i(context, "获取客户列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
			if (displayedContacts != null && displayedContacts.size() > 0) {
				noDataView.setVisibility(View.GONE);
			} else {
				noDataView.setVisibility(View.VISIBLE);
				noDataView.setText(R.string.list_no_data);
				noDataView.setEnabled(true);
				customSearchLayout.setVisibility(View.GONE);
				refreshView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Scratch list shared by both listeners, holding the last parsed response.
	 */
	private List<CrmContact> contacts;
	private AbRequestParams contactParams;
	AbPullToRefreshView refreshView = null;
	String keyword = "";
	/**
	 * Last page requested; starts at 1 and can drop to 0 after a failed first page.
	 */
	private int pageNum = 1;

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Steps to the next page before requesting it; the listener steps back if that page fails
		// or comes back empty.
		pageNum++;
		contactParams.put("pageNum", "" + pageNum);
		qkyApplication.httpConfig.qkyGetMyContactList(contactParams, new ContactListListener());
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Page 1 and an empty accumulator, so the response replaces the list rather than extending
		// it.
		pageNum = 1;
		loadedContacts.clear();
		contactParams.put("pageNum", "" + pageNum);
		AbLogUtil.i(context, "获取联系人列表" + "  " + contactParams.getParamString());
		qkyApplication.httpConfig.qkyGetMyContactList(contactParams, new ContactListListener());
	}

	private boolean firstResume = true;

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng page tracking; paired with the start calls in onResume.
		MobclickAgent.onPageEnd("CrmContactMainActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmContactMainActivity");
		MobclickAgent.onResume(this);
		// The first resume goes through the header refresh; every later resume outside a search
		// reloads page 1 directly, for example after returning from adding a contact.
		if (firstResume) {
			refreshView.headerRefreshing();
			firstResume = false;
		} else if (!searching) {
			loadFirstPage();
		}
	}

}
