/*
 * Shows a paged list of CrmMarket records from the server: pull-down loads page 1, pull-up loads
 * the next page. Both gestures put type, pageNum and, when typeParam is not 1, monitorfield into
 * one shared request params object that also carries listuserid, and send it with a
 * DefaultListHandler. The handler appends or replaces the gathered records, copies them into the
 * list the adapter holds, and lowers the page number when a page fails, is refused or comes back
 * empty. onResume starts a header refresh each time.
 */
package com.nortatec.app.modules.crm.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.model.crm.CrmMarket;
import com.nortatec.app.modules.crm.market.adapter.MarketAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场活动列表的Fragment
 */
public class MarketDefaultFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener {
	
	private AbPullToRefreshView pullRefreshView = null;// 下拉刷新的view
	private ListView listView;// ListView组件
	public AbRequestParams requestParams;// 请求参数
	MarketAdapter adapter;// ListView的Adapter
	Context activity;// 上下文
	private QKYApplication application;// 应用实例
	/**
	 * Page last asked for; raised before each footer request and lowered when that page yields
	 * nothing, so it tracks the pages the list holds.
	 */
	private int pageNumber = 1; //页码
	// Pages the list held when a header refresh began; a failed or refused page 1 returns to it.
	private int shownPageNumber = 1;
	private List<CrmMarket> allMarkets; // 从服务器获得的所有市场活动
	private List<CrmMarket> fetchedMarkets; // 本次从服务器获得的当前页的市场活动
	/**
	 * The adapter is bound to this exact list object, so it is refilled in place and never
	 * reassigned.
	 */
	private List<CrmMarket> displayedMarkets; // 要显示的市场活动
	/**
	 * 市场活动类型标识，不为1时请求带上monitorfield
	 */
	private int typeParam = 1;
	
	@Override
	public String getFragmentName() {
		return "MarketDefaultFragment";
	}
	
	public int getmTypeParams() {
		return typeParam;
	}

	/**
	 * 刷新列表
	 */
	public void refreshList() {
		pullRefreshView.headerRefreshing();
	}

	public void setmTypeParams(int typeParams) {
		this.typeParam = typeParams;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreate has already built displayedMarkets, so the adapter gets the list that onSuccess
		// later refills.
		adapter = new MarketAdapter(activity, R.layout.item_market_list, displayedMarkets);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DefaultItemClickListener(MarketDefaultFragment.this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		application = (QKYApplication) activity.getApplicationContext();
		requestParams = new AbRequestParams();
		displayedMarkets = new ArrayList<CrmMarket>();
		allMarkets = new ArrayList<CrmMarket>();
		// Must follow the assignments of application and requestParams, since it reads the one and
		// writes the other.
		prepareRequestParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_market_main, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		pullRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		pullRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		return view;
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Raised before sending: with three pages shown the request asks for page 4, and a failed
		// or empty reply brings the counter back to 3.
		pageNumber += 1;
		requestParams.put("pageNum", pageNumber + "");
		requestParams.put("type", typeParam + "");
		// requestParams is reused across requests, so monitorfield must be removed for type 1, not
		// just left unset.
		if(typeParam == 1){
			requestParams.remove("monitorfield");
		}else{
			requestParams.put("monitorfield", "1");
		}
		application.httpConfig.qkyGetMarketList(requestParams, new DefaultListHandler());		
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// With three pages shown this saves 3; if page 1 then fails, pageNumber drops to 0 and
		// onFinish puts it back to 3.
		shownPageNumber = pageNumber;
		pageNumber = 1;
		requestParams.put("type", typeParam + "");
		requestParams.put("pageNum", pageNumber + "");
		if(typeParam == 1){
			requestParams.remove("monitorfield");
		}else{
			requestParams.put("monitorfield", "1");
		}
		application.httpConfig.qkyGetMarketList(requestParams, new DefaultListHandler());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MarketDefaultFragment"); // 记录页面
	}
	
	@Override
	public void onResume() {
		super.onResume();
		pullRefreshView.headerRefreshing();	
		MobclickAgent.onPageStart("MarketDefaultFragment"); // 记录页面
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        ViewUtils.inject(this, view);
	}
	
	/**
	 * 准备请求参数
	 */
	private void prepareRequestParams() {
		// Without an identity no listuserid is added, and requests go out without it.
		if(application.identityList == null){
			application.identityList = DbUtil.getIdentityList(activity);
		}
		if (application.identityList != null && application.identityList.getIdentity() != null)
			requestParams.put("listuserid", application.identityList.getIdentity().getSysid());
	}
	
	private class DefaultListHandler extends AbStringHttpResponseListener {

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			pageNumber -= 1;
			/** 记录获取活动列表失败的日志 */
			AbLogUtil.i(activity, "获取活动列表失败");
			/** 记录获取活动列表失败的错误码 */
			AbLogUtil.i(activity, "statusCode = " + statusCode);
		}

		@Override
		public void onFinish() {
			// One handler class serves both gestures, so both progress indicators are stopped
			// whichever one started the request.
			pullRefreshView.onHeaderRefreshFinish();
			pullRefreshView.onFooterLoadFinish();
			// A failed or refused refresh from 1 gives 0: the pages the list still holds are restored
			// (1 if it is empty), so the next footer load asks for the page after them.
			if (pageNumber <= 0) {
				pageNumber = allMarkets.isEmpty() ? 1 : shownPageNumber;
			}
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("MarketDefaultFragment", "requestParams = " + requestParams.getParamString());
			// The old page list is emptied, not dropped, so a reply without an activity array
			// leaves an empty list and takes the empty-page branch below.
			if (fetchedMarkets != null) {
				fetchedMarkets.clear();
			}

			JSONObject result = JSON.parseObject(content);

			if (result != null) {
				// Code 0 is a refusal: its msg is shown and the page step is undone; any code
				// other than 0 or 1 changes nothing.
				if ("0".equals(result.getString("code"))) {
					AbToastUtil.showToast(activity, result.getString("msg"));
					pageNumber -= 1;
				} else if ("1".equals(result.getString("code"))) {
					JSONArray array = result.getJSONArray("activity");
					if (array != null) {
						fetchedMarkets = JSON.parseArray(array.toString(), CrmMarket.class);
					}
					// A successful page 1 replaces everything gathered so far, which is what makes
					// a refresh start over.
					if (pageNumber == 1) {
						allMarkets.clear();
					}
					if (fetchedMarkets != null) {
						if (fetchedMarkets.size() > 0) {
							allMarkets.addAll(fetchedMarkets);
						} else {
							// An empty page is not counted: the counter steps back, so the next
							// footer load asks for the same page again.
							pageNumber -= 1;
						}
					} else {
						pageNumber -= 1;
					}
					displayedMarkets.clear();
					displayedMarkets.addAll(allMarkets);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}	
}
