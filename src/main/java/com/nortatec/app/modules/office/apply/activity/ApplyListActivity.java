/*
 * Shows applications fetched from the server as a pull-to-refresh list that pages through the
 * results. Request parameters are filled once in onCreate from the identity list, which is loaded
 * from the database when the application object has none. After that, each header pull restarts at
 * page 1 and each footer pull asks for the next page. ApplyListCallback appends each returned page
 * to allApplies, copies it into applies (the adapter's backing list) and toggles the empty view. A
 * RESULT_OK result for request code 0 removes selectedApply from both lists.
 */
package com.nortatec.app.modules.office.apply.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.apply.Apply;
import com.nortatec.app.modules.office.apply.adapter.ApplyAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请列表
 */
public class ApplyListActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	
	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.ll_apply_null)
    private LinearLayout emptyView;
	
	private AbTitleBar titleBar;
	private AbPullToRefreshView refreshView = null;
	Context context;
	
	/**
	 * Backing list handed to the adapter. It is only cleared, refilled or trimmed in place, never
	 * reassigned, so the adapter keeps seeing the same object.
	 */
	private List<Apply> applies;
	/**
	 * Every page loaded since the last header refresh, in arrival order.
	 */
	private List<Apply> allApplies;
	private List<Apply> serverApplies;
	ApplyAdapter adapter;
	Apply selectedApply;
	/**
	 * Number of the last page asked for. It is raised before a footer request and lowered again on
	 * failure, on error code "0" or on an empty page.
	 */
	private int pageIndex = 1;
	
	private void initialize(){
		applies = new ArrayList<Apply>();
		allApplies = new ArrayList<Apply>();
	}
	
	private void initRequestParams(){
		if(qkyApplication.identityList == null){
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if(qkyApplication.identityList != null ){
			if(qkyApplication.identityList.getIdentity() != null){
				abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
			}
			if(qkyApplication.identityList.getSocial() != null){
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
		}
		// Every request also sends type "0"; pageNo is added per request by the refresh handlers.
		abRequestParams.put("type", "0");
	}
	
	private void initTitleBar() {
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.apply_mine);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView rightImg = new ImageView(context);
		rightImg.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(rightImg);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 0:
				// List.remove(Object) matches with equals and drops the first match from each
				// list; the adapter and empty view are then refreshed to match.
				if(Activity.RESULT_OK == resultCode){
					// 从申请详情页面返回后，需要根据当前所显示的申请列表删除对应项目
					applies.remove(selectedApply);
					allApplies.remove(selectedApply);
					adapter.notifyDataSetChanged();
					if(applies.size() == 0){
						// 申请为空，需要显示空白页面
						emptyView.setVisibility(View.VISIBLE);
					}else{
						emptyView.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_apply_list);
		ViewUtils.inject(this);
		context = this;
		initTitleBar();
		initRequestParams();
		initialize();
		refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// initialize must have run before this line, since the adapter is given the applies list
		// that initialize creates.
		adapter = new ApplyAdapter(context, R.layout.item_apply_list_new, applies);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ApplyItemClickListener(ApplyListActivity.this));
		refreshView.headerRefreshing();
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Example: after page 2 has loaded, a footer pull asks for page 3. If that page comes back
		// empty, pageIndex drops back to 2, so the next pull asks for page 3 again.
		pageIndex += 1 ;
		abRequestParams.put("pageNo", pageIndex+"");
		qkyApplication.httpConfig.qkyGetApplyList(abRequestParams, new ApplyListCallback(context));
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageIndex = 1 ;
		if(allApplies != null) {
			// Clearing before the request means the page-1 response replaces the list instead of
			// being appended to it. The applies list still shows the old rows until the response
			// arrives.
			allApplies.clear();
		}
		abRequestParams.put("pageNo", pageIndex+"");
		qkyApplication.httpConfig.qkyGetApplyList(abRequestParams, new ApplyListCallback(context));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ApplyListActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ApplyListActivity");
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 申请列表回调
	 */
	private class ApplyListCallback extends NetworkErrorListener {

		public ApplyListCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onStart() {
		}

		/** 与服务器交互成功 */
		@Override
		public void onSuccess(int statusCode, String response) {
			AbLogUtil.i(context, "获取申请列表成功");
			// serverApplies is cleared first so a response without a list adds nothing left over
			// from an earlier page.
			if(serverApplies != null){
				serverApplies.clear();
			}
			JSONObject jsonObject = JSON.parseObject(response);
			if(jsonObject != null) {
				// Code "0" is treated as a failed page, so the page number is rolled back and the
				// server's msg is shown.
				if("0".equals(jsonObject.getString("code"))){
					pageIndex--;
					AbToastUtil.showToast(context,jsonObject.getString("msg"));
				} else if("1".equals(jsonObject.getString("code"))){
					AbLogUtil.i(context, "currentPage ： " + pageIndex);
					JSONArray jsonArray = JSON.parseObject(response).getJSONArray("list");
					if(jsonArray != null){
						serverApplies = JSON.parseArray(jsonArray.toString(), Apply.class);
						AbLogUtil.i(context, "mServerApplyList ： " + String.valueOf(serverApplies));
					}
					if(serverApplies != null){
						if(serverApplies.size() == 0){
							pageIndex--;
						}
						if(serverApplies.size() > 0 ){
							String type = abRequestParams.getUrlParams().get("type");
							AbLogUtil.i(context, "type = " + type);
							AbLogUtil.i(context, "mAbRequestParams = " + abRequestParams.getParamString());
							allApplies.addAll(serverApplies);
							serverApplies.clear();
						}
						AbLogUtil.i(context, "mServerTaskList = " + String.valueOf(serverApplies.toString()));
					}
					// applies is rebuilt from allApplies on every code "1" response, even when the
					// page added nothing.
					applies.clear();
					applies.addAll(allApplies);
					adapter.notifyDataSetChanged();
					if(applies.size() == 0){
						// 申请为空，需要显示空白页面
						emptyView.setVisibility(View.VISIBLE);
					}else {
						emptyView.setVisibility(View.GONE);
					}
				} 
			} 
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			pageIndex--;
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onFinish() {
			// A failed or empty first page drops pageIndex from 1 to 0; resetting it to 1 keeps
			// the next footer pull asking for page 2. Both finish calls run, so whichever pull was
			// active stops its progress indicator.
			if(pageIndex == 0 ){
				pageIndex = 1;
			}
			refreshView.onFooterLoadFinish();
			refreshView.onHeaderRefreshFinish();
		}
	}
}
