/*
 * Shows paged company search results for a keyword and area code read from the launching Intent.
 * Pull-down (onHeaderRefresh) resets to page 1 and clears the accumulated results, and pull-up
 * (onFooterLoad) moves to the next page; both send the JSON text from initialize() through
 * qkyQueryCompany. SearchResultCallback parses each reply, appends new companies to
 * allSearchResults and copies them into displayList, the list handed to the adapter. currentPage
 * is shared state: it is stepped back when a page is empty or a request fails, and kept at 1 or
 * above in onFinish.
 */
package com.nortatec.app.modules.companysearch.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.company.SearchCompany;
import com.nortatec.app.modules.companysearch.adapter.CompanySearchAdapter;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CompanySearchResultAcitivity extends BaseActivity implements
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener{
	
	/** 显示公司搜索结果的列表 **/
	@ViewInject(R.id.list) private ListView listView;
	/** 网络错误的布局 **/
	@ViewInject(R.id.ll_net_error_view) LinearLayout netErrorLayout;
	/** 搜索结果总数的文本 **/
	@ViewInject(R.id.tv_total_count) private TextView totalCountText;
	/** 显示搜索结果公司信息的adapter */  
	public CompanySearchAdapter adapter;
	/** 下拉刷新的控件 **/
	AbPullToRefreshView pullToRefreshView;
	/** 上下文 */
	Context context;
	/** 刷新控件 **/
	private LinearLayout refreshLayout;
	
	/**搜索结果列表*/
	public List<SearchCompany> searchResults;
	/** 列表当前显示的公司 */
	private List<SearchCompany> displayList;
	/** 搜索的所有显示过的公司列表 */
	private List<SearchCompany> allSearchResults;
	
	/** 公司名或产品 **/
	private String keywords = "北京";
	/** 区域代码 **/
	private String areaCode = "110000";
	/** 当前页数 **/
	private int currentPage = 1;
	/** 客户端IP **/
	private String clientIp = "192.168.1.1";
	
	/**
	 * 拼接查询接口所需的JSON参数
	 */
	private String initialize() {
		// Builds the request body by hand, with a fixed page size of 20 and the page sent as a
		// string; for example currentPage 2 yields
		// "pagination":{"pageSize":"20","currentPage":"2"}.
		StringBuffer sb = new StringBuffer("");
		sb.append("{\"keyWords\":\"").append(escapeJson(keywords)).append("\",\"areaCode\":\"")
		.append(escapeJson(areaCode)).append("\",\"pagination\":{\"pageSize\":\"20\",\"currentPage\":\"")
		.append(""+currentPage).append("\"},\"clientIP\":\"" )
		.append(clientIp).append("\"}");
		return sb.toString();
	}
	
	/**
	 * 转义字符串以便放入JSON的字符串值中
	 */
	private static String escapeJson(String value) {
		// fastjson writes the value as a quoted JSON string literal; dropping the first and last
		// character leaves only the escaped content. A null value becomes the text "null" through
		// String.valueOf.
		String quoted = JSON.toJSONString(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}
    
	@OnClick(R.id.ll_back)
	private void clickBack(View view){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_search_result);
		ViewUtils.inject(this);
		// The retry control sits inside the net_error_view layout, so it is looked up through that
		// view.
		refreshLayout = (LinearLayout)findViewById(R.id.net_error_view).findViewById(R.id.ll_refresh);
		context = this;
		
		Intent intent = getIntent();
		// The extras replace the field defaults; a missing extra sets the field to null, which
		// escapeJson then sends as "null".
		if(intent!=null){
			keywords = intent.getStringExtra("keywords");
			areaCode = intent.getStringExtra("areaCode");
		}
		
		//下拉刷新
		pullToRefreshView = (AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);
		
		//刷新显示提示UI自定义
		pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(
				R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(
				R.drawable.progress_circular));
		
		//对列表数据初始化，并绑定列表视图
		displayList = new ArrayList<SearchCompany>();
		// displayList is handed to the adapter, and the callback refreshes the list by clearing
		// and refilling it before calling notifyDataSetChanged.
		allSearchResults = new ArrayList<SearchCompany>();
		adapter = new CompanySearchAdapter(context, 0, displayList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CompanyItemClickListener(this));
		
		//重新刷新网络数据
		refreshLayout.setOnClickListener(new TitleClickListener(this));
		
		//刷新
		pullToRefreshView.headerRefreshing();
	}
	
	/**
	 * 上拉加载下一页
	 * 
	 * @param view 下拉刷新的控件
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page moves forward before the request; an empty or failed reply steps it back in the
		// callback.
		currentPage ++;
		abRequestParams.put("appToken", "YOUR_APP_TOKEN");
		abRequestParams.put("parameters", initialize());
		qkyApplication.httpConfig.qkyQueryCompany(abRequestParams, new SearchResultCallback(context));
	}

	/**
	 * 下拉重新加载第一页
	 * 
	 * @param view 下拉刷新的控件
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Restarting at page 1 with the accumulated results cleared makes the next success replace
		// the list instead of appending to it.
		currentPage = 1;
		if(allSearchResults != null){
			allSearchResults.clear();
		}
		abRequestParams.put("appToken", "YOUR_APP_TOKEN");
		abRequestParams.put("parameters", initialize());
		qkyApplication.httpConfig.qkyQueryCompany(abRequestParams, new SearchResultCallback(context));
	}
	
	/**
	 * 搜索结果的处理回调接口
	 *
	 */
	private class SearchResultCallback extends NetworkErrorListener{
		
		/**等待对话框*/
		private Dialog progressDialog;
		
		public SearchResultCallback(Context context) {
			super(context);
		}
		
		/**
		 * 请求开始时显示等待对话框
		 */
		@Override
		public void onStart() {
			// Creates the dialog on the first start; after that it is shown again only when
			// hidden.
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(CompanySearchResultAcitivity.this.context, getResources().getString(R.string.loading));
				progressDialog.show();
			}else{
				if(!progressDialog.isShowing()){
					progressDialog.show();
				}
			}
		}
		
		/**
		 * 请求成功将结果显示到界面上
		 * 
		 * @param statusCode	请求状态码
		 * @param content	响应返回的数据
		 */
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtils.i("CompanySearchResultAcitivity", "requestParams = " + initialize());
			netErrorLayout.setVisibility(View.GONE);
			//解析数据并绑定到列表中
			if(searchResults != null){
				searchResults.clear();
			}
			// Only code "0001" carries results; "0" is only logged, and any other code leaves the
			// list untouched.
			JSONObject object = JSON.parseObject(content);
			if(object!=null){
				String code = object.getString("code");
				if("0".equals(code)){
					AbLogUtil.i(CompanySearchResultAcitivity.this.context, "code = 0");
				}else if("0001".equals(code)){
					JSONObject resultSetObject = JSON.parseObject(object.getString("resultSet"));
					if(resultSetObject!=null){
						JSONObject orgResultObject = JSON.parseObject(resultSetObject.getString("orgResultSet"));
						String totalCount = resultSetObject.getString("maxCount");
						// A missing maxCount is shown as 0 in the total label.
						if(totalCount == null){
							totalCount = "0";
						}
						totalCountText.setText(String.format(getResources().getString(R.string.search_result_num), totalCount));
						if(orgResultObject!=null){
							JSONArray ja = orgResultObject.getJSONArray("orgs");
							if(ja!=null){
								searchResults = JSON.parseArray(ja.toString(), SearchCompany.class);
							}
							// An empty or absent orgs array steps the page back, so the next
							// pull-up asks for the same page again; for example, page 3 with no
							// rows drops to 2, and the next footer load requests 3.
							if(searchResults != null){
								if(searchResults.size() == 0){
									currentPage --;
								}				
								allSearchResults.addAll(searchResults);
							}else{
								currentPage --;
							}
							// The whole accumulated list is copied in each time, so the view shows
							// every page loaded since the last refresh.
							displayList.clear();
							displayList.addAll(allSearchResults);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
			
		}
		
		/**
		 * finish事件发生时将对话框消除
		 */
		@Override
		public void onFinish() {
			// A failed dismiss is logged and ignored, so the page clamp and indicator resets below
			// still run.
			try{
				if(progressDialog!=null){
					progressDialog.dismiss();
					progressDialog = null;
				}
			}catch(Exception e){
				AbLogUtil.e("CompanySearchResultAcitivity", "dialog dismiss error");
			}
			// An empty or failed first page leaves currentPage at 0; setting it back to 1 makes
			// the next footer load ask for page 2.
			if(currentPage <=0){
				currentPage = 1;
			}
			// Both indicators are stopped because the same callback class serves header refresh
			// and footer load.
			pullToRefreshView.onHeaderRefreshFinish();
			pullToRefreshView.onFooterLoadFinish();
		}
		
		/**
		 * 出现错误时回退页数，并在第一页时显示错误提示界面
		 * 
		 * @param statusCode	错误状态码
		 * @param content	错误原因
		 * @param error	异常信息
		 */
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(CompanySearchResultAcitivity.this.context, "获取推荐公司列表失败");
			AbLogUtil.i(CompanySearchResultAcitivity.this.context, "statusCode = " + statusCode);
			// Steps back to the page before the failed load; a failed refresh (1 to 0) or a failed
			// second page (2 to 1) shows the error layout, while a failed third page (3 to 2)
			// keeps the list.
			currentPage--;
			if(currentPage <=1){
				netErrorLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the MobclickAgent page record opened in onResume, so each start has a matching end.
		MobclickAgent.onPageEnd("CompanySearchResultAcitivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CompanySearchResultAcitivity");
		MobclickAgent.onResume(this);
	}
	
}
