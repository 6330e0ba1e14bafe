/*
 * Shows the user's agreement list in a pull-to-refresh view and offers a separate search mode,
 * both loaded through qkyGetAgreementList. Pulling the header reloads page 1. Pulling the footer
 * asks for the next page, and ListResponseHandler adds each page to loadedAgreements before
 * copying them into agreements. Both adapters show the one agreements list. While searching, it
 * holds search results and the main rows are kept in savedAgreements until the search is cleared.
 * pageNum moves forward before each footer request and steps back when a page fails or comes back
 * empty. Two popups let the user pick a sort label and a state label.
 */
package com.nortatec.app.modules.newcrm.agreement.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.crm.CrmAgreement;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementCreateActivity;
import com.nortatec.app.modules.newcrm.agreement.activity.CrmAgreementMainActivity;
import com.nortatec.app.modules.newcrm.agreement.adapter.CrmAgreementAdapter;
import com.nortatec.app.modules.newcrm.chance.adapter.WaySelectAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CrmMyAgreementFragment
 * @Description: 我的合同列表
 */
public class CrmMyAgreementFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Set from getActivity() in onCreate; the handlers and adapters use it.
	 */
	Context context;
	public QKYApplication app;
	/**
	 * Request parameters for the paged main list; onHeaderRefresh and onFooterLoad overwrite only
	 * pageNum on each call.
	 */
	public AbRequestParams listParams;
	private Resources resources;
	/** 搜索 **/
	@ViewInject(R.id.search_list)
	ListView searchList;
	@ViewInject(R.id.query)
	EditText searchInput;
	@ViewInject(R.id.search_clear)
	ImageButton clearSearchButton;
	@ViewInject(R.id.search_customer_image)
	private ImageView searchImage;
	/**
	 * Request parameters for search, created in onCreateView before initRequestParams fills them.
	 */
	AbRequestParams searchParams;

	private List<String> sortOptions;
	private List<String> stateOptions;
	private PopupWindow popupWindow;
	/** 下拉选项文本 **/
	@ViewInject(R.id.tv_agreement_sort)
	TextView sortText;
	@ViewInject(R.id.tv_agreement_state)
	TextView stateText;
	/** 下拉选项图标 **/
	@ViewInject(R.id.iv_agreement_sort)
	ImageView sortImage;
	@ViewInject(R.id.iv_agreement_state)
	ImageView stateImage;
	/** 分割线 **/
	@ViewInject(R.id.line)
	private View lineView;
	/**
	 * Position in sortOptions last picked in the sort popup; the popup highlights it when
	 * reopened.
	 */
	int sortIndex = 0;
	/**
	 * Position in stateOptions last picked, starting at 0 for the all entry.
	 */
	int stateIndex = 0;
	WaySelectAdapter popupAdapter;
	/** 当前页 **/
	private int pageNum = 1;
	/**
	 * True from the first clickSearch until clickClearSearch; while true, main-list replies are
	 * written to savedAgreements instead of agreements.
	 */
	boolean searching = false;
	/**
	 * Sent as the theme parameter by clickSearch with whatever value it holds at that moment.
	 */
	String searchTheme = "";

	private CrmAgreementMainActivity mainActivity;
	/**
	 * Rows parsed from the latest reply of either handler; each reply clears it first.
	 */
	private List<CrmAgreement> pageAgreements;
	/**
	 * The one list both adapters show, holding main rows or search results depending on searching.
	 */
	List<CrmAgreement> agreements;
	/**
	 * All pages loaded since the last page-1 reply; cleared on header refresh and again when a
	 * page-1 reply arrives.
	 */
	private List<CrmAgreement> loadedAgreements;
	/**
	 * Copy of the main rows kept while searching, restored into agreements when the search is
	 * cleared.
	 */
	List<CrmAgreement> savedAgreements;
	CrmAgreementAdapter listAdapter;
	CrmAgreementAdapter searchAdapter;
	/** 合同列表 **/
	@ViewInject(R.id.list)
	private ListView listView;
	AbPullToRefreshView pullToRefreshView;
	/** 合同无数据 **/
	@ViewInject(R.id.tv_no_data)
	private TextView noDataText;

	@Override
	public String getFragmentName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		resources = getResources();
		app = (QKYApplication) context.getApplicationContext();
		listParams = new AbRequestParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Injection must run before any annotated view field is used below.
		View view = inflater.inflate(R.layout.fragment_crm_agreement, container, false);
		ViewUtils.inject(this, view);
		searchParams = new AbRequestParams();
		pullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);
		pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(resources.getDrawable(R.drawable.progress_circular));
		// initLists must come before the adapters are built, because both adapters are given the
		// agreements list it creates.
		initLists();
		// Must follow the creation of searchParams, because initRequestParams writes into both
		// parameter sets.
		initRequestParams();
		listAdapter = new CrmAgreementAdapter(context, R.layout.item_crm_agreement_list, agreements);
		listView.setAdapter(listAdapter);
		// Shares agreements with listAdapter, so a change to that list shows in whichever of the
		// two views is visible after its adapter is notified.
		searchAdapter = new CrmAgreementAdapter(context, R.layout.item_crm_agreement_list, agreements);
		searchList.setAdapter(searchAdapter);
		listView.setOnItemClickListener(new SearchResultClickListener(this));
		searchList.setOnItemClickListener(new ListItemClickListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		return view;
	}

	/**
	 * Handles replies for the paged main list. It merges each page into loadedAgreements and keeps
	 * pageNum in step with the pages that actually arrived.
	 */
	private class ListResponseHandler extends NetworkErrorListener {

		public ListResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// The previous page is cleared so that a reply without agreementList does not add the
			// same rows again.
			if (pageAgreements != null) {
				pageAgreements.clear();
			}
			JSONObject json = JSON.parseObject(content);
			if (null != json) {
				// Code "0" is a server-side refusal, so its message is shown and pageNum steps
				// back, letting the next footer pull ask for the same page again.
				if ("0".equals(json.getString("code"))) {
					AbToastUtil.showToast(context, json.getString("msg"));
					pageNum--;
				} else if ("1".equals(json.getString("code"))) {
					JSONArray agreementList = json.getJSONArray("agreementList");
					if (null != agreementList) {
						pageAgreements = JSON.parseArray(agreementList.toString(), CrmAgreement.class);
					}
					// A page-1 reply replaces everything loaded so far, even if the header refresh
					// already cleared the list.
					if (pageNum == 1) {
						loadedAgreements.clear();
					}
					if (pageAgreements != null) {
						if (pageAgreements.size() > 0) {
							loadedAgreements.addAll(pageAgreements);
						} else {
							pageNum--;
						}
					} else {
						pageNum--;
					}
					// During a search, agreements holds search results, so fresh main rows go to
					// the backup that clickClearSearch restores.
					if (searching) {
						savedAgreements.clear();
						savedAgreements.addAll(loadedAgreements);
					} else {
						agreements.clear();
						agreements.addAll(loadedAgreements);
						listAdapter.notifyDataSetChanged();
					}
					// The no-data message depends on agreements, which holds search results while
					// searching.
					if (agreements.size() > 0) {
						noDataText.setVisibility(View.GONE);
					} else {
						noDataText.setVisibility(View.VISIBLE);
						// Disabled here, so tapping it does nothing when the server simply has no
						// agreements; onFailure enables it for a retry.
						noDataText.setEnabled(false);
						noDataText.setText(resources.getString(R.string.customer_no_agreement));
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// On failure, the rows already shown are kept, and the message appears only when there
			// is nothing to show.
			if (agreements.size() > 0) {
				noDataText.setVisibility(View.GONE);
			} else {
				noDataText.setVisibility(View.VISIBLE);
				// Enabled, so a tap reaches clickNoDate, which retries through a header refresh.
				noDataText.setEnabled(true);
				noDataText.setText(resources.getString(R.string.list_no_data));
			}
			// Undoes the raise made by onFooterLoad, or takes page 1 to 0, which onFinish clamps.
			pageNum--;
			AbLogUtil.i(context, "获取合同列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			// Both indicators are stopped because this handler serves header and footer requests
			// alike.
			pullToRefreshView.onHeaderRefreshFinish();
			pullToRefreshView.onFooterLoadFinish();
			// onSuccess and onFailure can both step pageNum back, so a failed refresh of page 1
			// leaves it at 0. This clamp keeps the next footer load asking for page 1 and never
			// page 0 or below.
			if (pageNum <= 0) {
				pageNum = 0;
			}
		}

	}

	/**
	 * Handles replies for a search request and writes the results straight into agreements for
	 * searchAdapter.
	 */
	class SearchResponseHandler extends NetworkErrorListener {

		public SearchResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if (pageAgreements != null) {
				pageAgreements.clear();
			}
			JSONObject json = JSON.parseObject(content);
			if (null != json) {
				// A refusal leaves the current results in place and only shows the server message.
				if ("0".equals(json.getString("code"))) {
					AbToastUtil.showToast(context, json.getString("msg"));
				} else if ("1".equals(json.getString("code"))) {
					JSONArray agreementList = json.getJSONArray("agreementList");
					if (null != agreementList) {
						pageAgreements = JSON.parseArray(agreementList.toString(), CrmAgreement.class);
					}
					// Search never changes pageNum or the main list's loaded rows. Each reply
					// replaces the earlier results.
					agreements.clear();
					if (pageAgreements != null && pageAgreements.size() > 0) {
						agreements.addAll(pageAgreements);
					}
					searchAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "获取合同列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
		}

	}

	/**
	 * Creates the row lists and the popup option labels. sortOptions has two entries and
	 * stateOptions has four, and sortIndex and stateIndex index into these.
	 */
	private void initLists() {
		agreements = new ArrayList<CrmAgreement>();
		loadedAgreements = new ArrayList<CrmAgreement>();
		savedAgreements = new ArrayList<CrmAgreement>();
		sortOptions = new ArrayList<String>();
		sortOptions.add(resources.getString(R.string.sort_by_time_short));
		sortOptions.add(resources.getString(R.string.sort_by_money));
		stateOptions = new ArrayList<String>();
		stateOptions.add(resources.getString(R.string.all));
		stateOptions.add("拟定中");
		stateOptions.add("执行中");
		stateOptions.add("已结束");
	}

	/**
	 * Switches to the search view and sends one request for up to 50 matches.
	 */
	@OnClick(R.id.search_right)
	private void clickSearch(View v) {
		KeyboardUtils.hideSoftKeybord(getActivity());
		// The main rows are backed up only on entering search mode, so a second search does not
		// overwrite the backup with earlier search results.
		if (!searching) {
			savedAgreements.clear();
			savedAgreements.addAll(agreements);
		}
		searching = true;
		searchParams.put("pageSize", "50");
		searchParams.put("theme", searchTheme);
		pullToRefreshView.setVisibility(View.GONE);
		searchList.setVisibility(View.VISIBLE);
		searchAdapter.notifyDataSetChanged();
		app.httpConfig.qkyGetAgreementList(searchParams, new SearchResponseHandler(context));
	}

	@OnClick(R.id.title_back)
	private void clickBack(View v) {
		getActivity().finish();
	}

	@OnClick(R.id.title_right)
	private void clickTitleRight(View v) {
		startActivity(new Intent(context, CrmAgreementCreateActivity.class));
	}

	/**
	 * Hides the message and starts the header refresh, which reloads from page 1.
	 */
	@OnClick(R.id.tv_no_data)
	private void clickNoDate(View v) {
		noDataText.setVisibility(View.GONE);
		pullToRefreshView.headerRefreshing();
	}

	/**
	 * Leaves search mode by clearing the input, showing the main list again and restoring the rows
	 * saved when the search began.
	 */
	@OnClick(R.id.search_clear)
	public void clickClearSearch(View v) {
		KeyboardUtils.hideSoftKeybord(getActivity());
		searchInput.getText().clear();
		pullToRefreshView.setVisibility(View.VISIBLE);
		searchList.setVisibility(View.GONE);
		// Without the searching check, a clear tapped outside search mode would replace the main
		// rows with a stale backup.
		if (searching) {
			agreements.clear();
			agreements.addAll(savedAgreements);
			searching = false;
		}
		listAdapter.notifyDataSetChanged();
		searchAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens a full-screen popup below the divider line listing sortOptions. Picking an entry
	 * stores its position, shows its label and closes the popup.
	 */
	@OnClick(R.id.ll_agreement_sort)
	public void clickSelectSort(View v) {
		// The grey arrow marks the popup as open; the dismiss listener puts back the normal arrow.
		sortImage.setImageResource(R.drawable.icon_popwindo_show_label_gray);
		View viewContent = View.inflate(context, R.layout.popwindow_time_select, null);
		LinearLayout rootLayout = (LinearLayout) viewContent.findViewById(R.id.root_layout);
		ListView list = (ListView) viewContent.findViewById(R.id.list);
		popupAdapter = new WaySelectAdapter(context, R.layout.item_time_select, sortOptions);
		list.setAdapter(popupAdapter);
		popupAdapter.setSelectItem(sortIndex);
		popupAdapter.notifyDataSetChanged();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sortIndex = position;
				sortText.setText(sortOptions.get(position));
				dimissPopupWindow();
			}
		});
		popupWindow = new PopupWindow(viewContent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.back_black));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(lineView);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				sortImage.setImageResource(R.drawable.icon_popwindo_show_label_);
			}
		});
		// The root layout fills the popup around the list, so a tap on the dimmed area closes it.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dimissPopupWindow();
			}
		});
	}

	/**
	 * Works like clickSelectSort, but for stateOptions, stateIndex and the state label and arrow.
	 */
	@OnClick(R.id.ll_agreement_state)
	public void clickSelectState(View v) {
		stateImage.setImageResource(R.drawable.icon_popwindo_show_label_gray);
		View viewContent = View.inflate(context, R.layout.popwindow_time_select, null);
		ListView list = (ListView) viewContent.findViewById(R.id.list);
		LinearLayout rootLayout = (LinearLayout) viewContent.findViewById(R.id.root_layout);
		popupAdapter = new WaySelectAdapter(context, R.layout.item_time_select, stateOptions);
		list.setAdapter(popupAdapter);
		popupAdapter.setSelectItem(stateIndex);
		popupAdapter.notifyDataSetChanged();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				stateIndex = position;
				stateText.setText(stateOptions.get(position));
				dimissPopupWindow();
			}
		});
		popupWindow = new PopupWindow(viewContent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.back_black));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(lineView);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				stateImage.setImageResource(R.drawable.icon_popwindo_show_label_);
			}
		});
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dimissPopupWindow();
			}
		});
	}

	/**
	 * Used by both popups, since they share the popupWindow field. Setting the field to null after
	 * dismissal makes a repeated call do nothing.
	 */
	public void dimissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Restarts paging at page 1 and drops the loaded rows before the reply arrives.
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNum = 1;
		loadedAgreements.clear();
		listParams.put("pageNum", (pageNum + ""));
		app.httpConfig.qkyGetAgreementList(listParams, new ListResponseHandler(context));
	}

	/**
	 * Raises pageNum before the request. For example, after a failed page-1 refresh left pageNum
	 * at 0, the next pull asks for page 1.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		pageNum++;
		listParams.put("pageNum", (pageNum + ""));
		app.httpConfig.qkyGetAgreementList(listParams, new ListResponseHandler(context));
	}

	/**
	 * Fills both parameter sets with the same user filter and ordering. If the application holds
	 * no identity list, it is first read from the database, and listuserid and listid are added
	 * only when their parts exist.
	 */
	private void initRequestParams() {
		if (null == app.identityList) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null) {
			if (app.identityList.getIdentity() != null) {
				listParams.put("listuserid", app.identityList.getIdentity().getSysid());
				searchParams.put("listuserid", app.identityList.getIdentity().getSysid());
			}
			if (app.identityList.getSocial() != null) {
				listParams.put("listid", app.identityList.getSocial().getListid());
				searchParams.put("listid", app.identityList.getSocial().getListid());
			}
		}
		// Both requests ask for newest first by createtime with type 1, so search results are
		// ordered like the main list.
		listParams.put("desc", "1");
		searchParams.put("desc", "1");
		listParams.put("sort", "createtime");
		searchParams.put("sort", "createtime");
		listParams.put("type", "1");
		searchParams.put("type", "1");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * The list is reloaded from page 1 on every resume, including a return from the create screen.
	 * The analytics page start here is paired with the page end in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CrmMyAgreementFragment"); // 统计页面
		MobclickAgent.onResume(getActivity());
		pullToRefreshView.headerRefreshing();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CrmMyAgreementFragment");
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * Makes the search image tappable and gives it the highlighted colours; disableSearchIcon
	 * reverses each of these three settings.
	 */
	final void enableSearchIcon() {
		searchImage.setEnabled(true);
		searchImage.setBackgroundColor(resources.getColor(R.color.company_text));
		searchImage.setImageResource(R.drawable.seearch_customer_icon_white);
	}

	final void disableSearchIcon() {
		searchImage.setEnabled(false);
		searchImage.setBackgroundColor(resources.getColor(R.color.customer_select_icon_back));
		searchImage.setImageResource(R.drawable.seearch_customer_icon);
	}

}
