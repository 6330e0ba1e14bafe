/*
 * Shows the full sign-in list in a pull-to-refresh list, twenty records per page. Pulling the
 * header resets pageNum to 1 and refetches, and pulling the footer advances pageNum and fetches
 * the next page. Both send the one shared requestParams through app.httpConfig with a
 * SignInListHandler, whose onSuccess appends the page to allSignins and then copies allSignins
 * into signinList, the list the adapter was built on. onCreate must run first, since it creates
 * requestParams, the lists and the adapter these callbacks use.
 */
package com.nortatec.app.modules.office.sign.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.frame.util.LogUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.sign.SigninData;
import com.nortatec.app.modules.office.sign.adapter.SignWeekAdapter;
import com.nortatec.app.utils.DbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *查看更多签到
 *
 */
public class SignMoreActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener{

	//获取标题栏
	private AbTitleBar titleBar;
	
	private AbPullToRefreshView refreshView = null;

	@ViewInject(R.id.list_signin_all)
	private ListView listView;
	
	SignWeekAdapter adapter;
	
	Context context;
	
	private List<SigninData> signinList ; //列表显示的数据
	/**
	 * Every record loaded since the last header refresh, in page order; signinList is rebuilt from
	 * it after each successful page.
	 */
	private List<SigninData> allSignins;
	/**
	 * Records of the latest page only; cleared before each parse so that a response without a list
	 * counts as an empty page.
	 */
	private List<SigninData> pageSignins;
	private QKYApplication app;
	
	/**
	 * Reused by every request; only the pageNum entry changes after initRequestParams.
	 */
	public AbRequestParams requestParams;
	
	/**
	 * Page last requested, starting at 1; stepped back when a page fails or comes back empty.
	 */
	private int pageNum = 1;
	
	private void initialize(){
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.sign_all);
	
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(this.getResources().getColor(R.color.titlecolor));
		
		titleBar.setLogo(R.drawable.button_selector_back);
		ImageView rightView = new ImageView(context);
		rightView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(rightView);
	}
	
	
	private void initRequestParams(){
		// Loads the identity list from the database only when the application has none cached, and
		// stores it there; ids and listid are only sent when their parts exist.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if(app.identityList!= null && app.identityList.getIdentity()!= null){
		requestParams.put("ids", app.identityList.getIdentity().getSysid());
		}
		if(app.identityList!= null && app.identityList.getSocial()!= null){
		requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		requestParams.put("pageNum", "1"); //页数
		requestParams.put("pageSize", "20"); //每页20条
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_sign_more);
		ViewUtils.inject(this);
		context = this;
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		refreshView = (AbPullToRefreshView) findViewById(R.id.mRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		//设置进度条的样式
		refreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		initialize();
		initRequestParams();
		signinList = new ArrayList<SigninData>();
		allSignins = new ArrayList<SigninData>();
		// The adapter keeps this list, so later updates clear and refill it rather than replace
		// it.
		adapter = new SignWeekAdapter(context,signinList);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new SignMoreItemClickListener(this));
		refreshView.headerRefreshing();
	}
	
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// From page 2 this asks for page 3; if that page fails or comes back empty, pageNum
		// returns to 2, so the next pull asks for page 3 again.
		pageNum += 1;
		requestParams.put("pageNum", pageNum + "");
		app.httpConfig.qkyGetSigninData(requestParams, new SignInListHandler(context));
		
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNum = 1;
		requestParams.put("pageNum", pageNum + "");
		// Drops earlier pages now; onSuccess clears it again for page 1, so no old records survive
		// the refresh.
		if(allSignins != null){
			allSignins.clear();	
		}
		app.httpConfig.qkyGetSigninData(requestParams, new SignInListHandler(context));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private class SignInListHandler extends NetworkErrorListener{
		public SignInListHandler(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String responseString, Throwable error) {
			super.onFailure(statusCode,responseString,error);
			// Undoes the page advance, so a failed page is asked for again.
			pageNum--;
			AbLogUtil.i(context, "获取机会列表失败");
			AbLogUtil.i(context, "statusCode = "+statusCode);
		}
		
		@Override
		public void onFinish() {
			// Ends both indicators, since the same handler class serves header and footer loads.
			refreshView.onHeaderRefreshFinish();
			refreshView.onFooterLoadFinish();
			// An empty or failed first page steps pageNum down to 0, where it stays, so the next
			// footer load asks for page 1 again.
			if(pageNum<=0){
				pageNum = 0;
			}
		}

		@Override
		public void onStart() {
		}

		@Override
		@SuppressWarnings("static-access")
		public void onSuccess(int statusCode, String responseString) {
			LogUtils.i("SignMoreActivity", "requestParams = "+ requestParams.getParamString());
			if (pageSignins != null) {
				pageSignins.clear();
			}
			com.alibaba.fastjson.JSONObject jobj = com.alibaba.fastjson.JSON.parseObject(responseString);
			if(jobj != null){
				// Code 0 shows the server message and leaves the list untouched; codes other than
				// 0 and 1 change nothing.
				if ("0".equals(jobj.getString("code"))) {
					AbToastUtil.showToast(context, jobj.getString("msg"));
				} else if ("1".equals(jobj.getString("code"))) {
					com.alibaba.fastjson.JSONArray ja = jobj.getJSONArray("list");
					if(ja != null){
					pageSignins = com.alibaba.fastjson.JSON.parseArray(ja.toString(), SigninData.class);
					}
					if (pageNum == 1) {
						allSignins.clear();
					}
					if(pageSignins !=null && pageSignins.size()>0){
						allSignins.addAll(pageSignins);;
					}else{
						// An empty page means there is nothing further, so the page number is
						// stepped back to repeat this page on the next footer load.
						pageNum --;
					}
					signinList.clear();
					signinList.addAll(allSignins);
					adapter.notifyDataSetChanged();
				}
			}
		}
		
	}
}
