/*
 * Lists approvals the current identity has already processed, loaded page by page from the server
 * into a pull-to-refresh list. onCreate builds the request parameters (ids, listid and type "2")
 * and creates the backing lists. It then wires the adapter and starts a header refresh, which
 * fetches page 1. A header refresh resets pageNo and clears the accumulated pages, while a footer
 * load increments pageNo. ApprovalListCallback appends each non-empty page to allApprovals and
 * copies the whole set into the adapter's list. pageNo is rolled back on failure, on error code
 * "0" or on an empty page, so the next footer load asks for the same page again.
 */
package com.nortatec.app.modules.office.approval.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.approval.Approval;
import com.nortatec.app.modules.office.approval.adapter.ApprovalAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

// 审批已处理
public class ApprovalDoneActivity extends BaseActivity implements OnFooterLoadListener, OnHeaderRefreshListener {
	
	@ViewInject(R.id.list)
	private ListView listView;

	private AbTitleBar titleBar;
	Context context;

	/**
	 * The list the adapter shows; it is refilled from allApprovals after each successful reply and
	 * never replaced, so the adapter keeps the same reference.
	 */
	private List<Approval> approvalList;
	/**
	 * Every approval from page 1 up to the last loaded page, in request order.
	 */
	private List<Approval> allApprovals;
	/**
	 * Holds only the most recently parsed page and is emptied once merged.
	 */
	private List<Approval> serverApprovals;
	ApprovalAdapter adapter;
	Approval approval;

	// 列表下拉刷新
	private AbPullToRefreshView refreshView = null;
	// 列表加载页数
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_apply_list);
		ViewUtils.inject(this);
		context = this;
		initTitleBar();

		// Identity values go into the shared request parameters once here; refresh and load later
		// change only pageNo.
		initialize();
		// Has to run before the adapter is built below, otherwise the adapter would receive a null
		// list.
		initRequestParams();
		this.refreshView = (AbPullToRefreshView) this.findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);

		// 设置进度条的样式
		refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		adapter = new ApprovalAdapter(context, R.layout.item_apply_list_new, approvalList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ApprovalDoneItemClickListener(this));
		// Triggers onHeaderRefresh, so the first page loads as soon as the screen opens.
		refreshView.headerRefreshing();
	}

	/** 初始化标题栏设置 */
	private void initTitleBar() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.approval_title_done);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView rightView = new ImageView(context);
		rightView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(rightView);
	}

	private void initialize() {
		// Falls back to the local database when the application has no cached identity list, and
		// caches the result on the application.
		if (qkyApplication.identityList == null) {
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			// ids
			abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
		}
		if (qkyApplication.identityList != null && qkyApplication.identityList.getSocial() != null) {
			// listid
			abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
		}
		// type:2已处理
		abRequestParams.put("type", "2");
	}

	private void initRequestParams() {
		approvalList = new ArrayList<Approval>();
		allApprovals = new ArrayList<Approval>();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNo = 1;
		if (allApprovals != null) {
			// Clears the pages before requesting, so the list is rebuilt from page 1 once the
			// reply arrives.
			allApprovals.clear();
		}
		abRequestParams.put("pageNo", "" + pageNo);
		qkyApplication.httpConfig.qkyGetApprovalList(abRequestParams, new ApprovalListCallback(context));
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Example: with pages 1 and 2 loaded this asks for page 3; if page 3 comes back empty,
		// onSuccess drops pageNo back to 2.
		pageNo++;
		abRequestParams.put("pageNo", "" + pageNo);
		qkyApplication.httpConfig.qkyGetApprovalList(abRequestParams, new ApprovalListCallback(context));

	}

	private class ApprovalListCallback extends NetworkErrorListener{
		
		public ApprovalListCallback(Context con) {
			super(con);
		}
		
		@Override
		public void onStart() {
		}

		@Override
		public void onFinish() {
			// A failed refresh of page 1 takes pageNo to 0 in onFailure, and this puts it back to
			// 1. Both finish calls run so whichever spinner was showing stops.
			if (0 == pageNo) {
				pageNo = 1;
			}

			refreshView.onFooterLoadFinish();
			refreshView.onHeaderRefreshFinish();
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// Undoes the increment from onFooterLoad so the same page is retried on the next load.
			pageNo--;
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "获取审批列表成功");

			if (serverApprovals != null) {
				serverApprovals.clear();
			}

			JSONObject jsonObj;
			jsonObj = JSON.parseObject(content);
			if (jsonObj == null) {
				return;
			}

			// On code "0" the server's msg is shown and pageNo is rolled back; any code other than
			// "0" or "1" changes nothing.
			if ("0".equals(jsonObj.getString("code"))) {
				pageNo--;
				AbToastUtil.showToast(context, jsonObj.getString("msg"));
			} else if ("1".equals(jsonObj.getString("code"))) {
				AbLogUtil.i(context, "currentPage ： " + pageNo);
				JSONObject jsonObject = JSON.parseObject(content);

				JSONArray approvalArray = jsonObject.getJSONArray("approvallist");
				if (approvalArray != null) {
					// When "approvallist" is absent, serverApprovals keeps its earlier, already
					// cleared contents or stays null.
					serverApprovals = JSON.parseArray(approvalArray.toString(), Approval.class);
					AbLogUtil.i(context, "mServerApprovalList ： " + String.valueOf(serverApprovals));

				}

				if (serverApprovals != null) {
					// An empty page means no more data, so pageNo is rolled back and the next
					// footer load asks for it again.
					if (serverApprovals.size() == 0) {
						pageNo--;
					}
					if (serverApprovals.size() > 0) {
						String type = abRequestParams.getUrlParams().get("type");
						AbLogUtil.i(context, "type = " + type);
						AbLogUtil.i(context, "mAbRequestParams = " + abRequestParams.getParamString());
						allApprovals.addAll(serverApprovals);
						serverApprovals.clear();
					}

					AbLogUtil.i(context, "mApprovalList ： " + String.valueOf(approvalList));
				}

				// Clearing and then re-adding all pages keeps approvalList the same object the
				// adapter holds.
				approvalList.clear();
				approvalList.addAll(allApprovals);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name here and in onResume must match for Umeng to pair the page start and end.
		MobclickAgent.onPageEnd("ApprovalMainActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ApprovalMainActivity");
		MobclickAgent.onResume(this);
	}
}
