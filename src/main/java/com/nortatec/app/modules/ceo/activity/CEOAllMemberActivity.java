/*
 * Shows a paged, searchable list of all members with pull-to-refresh and a per-member
 * card-exchange button. A header refresh requests page 1 and a footer load requests the next page,
 * both through MemberListHandler, which merges pages into allMembers and copies them into members,
 * the list the adapter displays. Page 1 is led by a random recommended member when the server
 * sends one. pageNum is rolled back when a request fails or returns an empty page, so the next
 * footer load asks for the same page again. Every request shares the inherited abRequestParams,
 * into which memberid, pageNum, searchname and rmemberid are put.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.util.KeyboardUtils;
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.ceo.CEOMember;
import com.nortatec.app.modules.ceo.adapter.CEOFriendAdapter;
import com.nortatec.app.modules.ceo.adapter.CEOFriendAdapter.OnExchangeClickListener;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有成员
 */
public class CEOAllMemberActivity extends BaseActivity implements OnFooterLoadListener, OnHeaderRefreshListener,
OnExchangeClickListener{
	
	/**
	 * Used only by ExchangeCardHandler; list loading relies on the pull-to-refresh indicators
	 * instead.
	 */
	public Dialog progressDialog;

	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.tv_no_data)
	private TextView noDataView;
	
	Context context;
	
	/**
	 * members is the list the adapter holds, and allMembers builds up across pages and is copied
	 * into it after each successful load.
	 */
	private List<CEOMember> members; //用户列表
	private List<CEOMember> allMembers; //所有用户列表
	
	CEOFriendAdapter adapter;

	/**
	 * Parsed from "randmember" on every successful response, but inserted only when page 1 is
	 * loaded.
	 */
	private CEOMember randomMember;

	AbPullToRefreshView refreshView = null; //下拉刷新

	/**
	 * The page most recently requested, counted from 1.
	 */
	private int pageNum = 1;
	
	@ViewInject(R.id.ll_search_customer_image)
	private LinearLayout searchLayout;

	@ViewInject(R.id.query)
	private EditText searchEdit;
	
	@ViewInject(R.id.search_clear)
	ImageButton searchClearButton;
	
	@ViewInject(R.id.search_customer_image)
	private ImageView searchIcon;
	
	/**
	 * The search text is sent as searchname on every later refresh and footer load.
	 */
	String searchName = "";
	
	boolean searching = false;

	//启用搜索框
	final void initialize(){
		// Makes the search box usable and switches it to the white icon; disableSearch reverses
		// both.
		searchLayout.setEnabled(true);
		searchLayout.setBackgroundColor(getResources().getColor(R.color.company_text));
		searchIcon.setImageResource(R.drawable.seearch_customer_icon_white);
	}
	
	//禁用搜索框
	final void disableSearch(){
		searchLayout.setEnabled(false);
		searchLayout.setBackgroundColor(getResources().getColor(R.color.customer_select_icon_back));
		searchIcon.setImageResource(R.drawable.seearch_customer_icon);
	}
	
	//初始化列表
	private void initLists(){
		members = new ArrayList<CEOMember>();
		allMembers = new ArrayList<CEOMember>();
	}
	
	//添加memberid到参数
	private void putMemberId(){
		// The same lazy identity lookup is used before adding memberid.
		if(qkyApplication.identityList == null){
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if(qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null){
			abRequestParams.put("memberid", qkyApplication.identityList.getIdentity().getCeo_memberid());
		}
	}
	
	private AbTitleBar titleBar;
	
	//设置titlebar
	private void initTitleBar() {
		titleBar = this.getTitleBar();
		titleBar.setTitleText(R.string.all_member);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		// The right-hand image has no click listener attached here.
		ImageView rightImageView = new ImageView(context);
		rightImageView.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(rightImageView);
	}
	
	/**
	 * 清除搜索或输入框
	 * @param view
	 */
	@OnClick(R.id.search_clear)
	public void clickClearSearch(View view){
		KeyboardUtils.hideSoftKeybord(this);
		searchEdit.getText().clear();
	}
	
	@OnClick(R.id.tv_no_data)
	public void clickNodata(View view){
		// Tapping the empty-list message hides it and starts a header refresh, which reloads page
		// 1.
		noDataView.setVisibility(View.GONE);
		refreshView.headerRefreshing();
	}

	@OnClick(R.id.query)
	public void clickSearch(View view){
		KeyboardUtils.hideSoftKeybord(this);
		String key = searchEdit.getText().toString();
		// An empty search box starts no search and leaves the previous searchName in place.
		if(!TextUtils.isEmpty(key)){
			searchName = key;
			searching = true;
			refreshView.headerRefreshing();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置窗口布局
		this.setAbContentView(R.layout.activity_only_list_with_refresh_and_search);
		ViewUtils.inject(this);
		this.context = this;
		initTitleBar();
		// memberid is put once here and then stays in the shared params for every later request.
		putMemberId();
		initLists();
		refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// Type 1 and this activity as exchange listener configure the adapter for the all-member
		// view with an exchange button.
		adapter = new CEOFriendAdapter(context, R.layout.item_ceo_member, members);
		adapter.setType(1);
		adapter.setExchangeClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CEOAllMemberItemClickListener(this));
		searchEdit.addTextChangedListener(new CEOAllMemberSearchWatcher(this));
		// The first load goes through the header refresh path, so it requests page 1.
		refreshView.headerRefreshing();
	}

	//交换名片
	@Override
	public void onExchangeClick(int position, CEOMember member) {
		// rmemberid is added to the shared params next to memberid and any paging values already
		// there.
		abRequestParams.put("rmemberid", member.getSysid());
		qkyApplication.httpConfig.qkyExchangeCard(abRequestParams, new ExchangeCardHandler(context, member));
	}

	//下拉到底监听
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page is advanced before the request, and the handler rolls it back if the load fails
		// or is empty.
		pageNum ++;
		abRequestParams.put("pageNum", ""+pageNum);
		abRequestParams.put("searchname", searchName);
		qkyApplication.httpConfig.qkyGetAllMemberList(abRequestParams, new MemberListHandler(context));
	}

	//下拉刷新监听
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNum = 1;
		// Only allMembers is cleared here, so members keeps showing the old rows until the
		// response replaces them.
		if (allMembers != null) {
			allMembers.clear();
		}
		abRequestParams.put("pageNum", ""+pageNum);
		abRequestParams.put("searchname", searchName);
		qkyApplication.httpConfig.qkyGetAllMemberList(abRequestParams, new MemberListHandler(context));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CEOFriendListAcivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CEOFriendListAcivity");
		MobclickAgent.onResume(this);
	}
	
	//网络交互接口
	//获取好友列表
	private List<CEOMember> pageMembers;
	
	private class MemberListHandler extends NetworkErrorListener{

		public MemberListHandler(Context ctx) {
			super(ctx);
		}

		@Override
		public void onStart() {
			
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// On a failed first page, the no-data message appears only if nothing is shown yet.
			if (pageNum==1) {
				if (members.size()==0) {
					noDataView.setText(R.string.list_no_data);
					noDataView.setVisibility(View.VISIBLE);
				}else {
					noDataView.setVisibility(View.GONE);
				}
			}
			// For example, if a footer load of page 3 fails, pageNum returns to 2 and the next
			// footer load asks for page 3 again; if page 1 fails, it drops to 0 and onFinish
			// restores it to 1.
			pageNum--;
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "获取好友列表成功");
			if(pageMembers != null){
				pageMembers.clear();
			}
			AbLogUtil.i(context, "mAbRequestParams = " + abRequestParams.getParamString());
			JSONObject jsonData = JSON.parseObject(content);
			if (jsonData != null) {
				if("0".equals(jsonData.getString("code"))){ //返回错误信息
					pageNum--;
					AbToastUtil.showToast(context, jsonData.getString("msg"));
					
				}else if("1".equals(jsonData.getString("code"))){ //请求列表成功
					AbLogUtil.i(context, "currentPage ： "+pageNum);
					randomMember = JSON.parseObject(jsonData.getString("randmember"), CEOMember.class);
					JSONArray listArray = jsonData.getJSONArray("list");
					if (listArray != null) {
						pageMembers = JSON.parseArray(listArray.toString(), CEOMember.class);
					}
					// Page 1 starts a new merged list with the random member first, and later
					// pages append after the rows already loaded.
					if (pageNum == 1) {
						if (allMembers != null) {
							allMembers.clear();
						}
						if (randomMember != null) { //第一页插入随机推荐成员
							allMembers.add(randomMember);
						}
					} 
					if (pageMembers != null) {
						// For example, if a footer load of page 4 returns no members, pageNum
						// returns to 3 so the next load retries page 4.
						if (pageMembers.size() == 0) { // 返回人数为0
							pageNum--;
						}
						allMembers.addAll(pageMembers);
					}
					// The adapter's list is refilled from allMembers rather than replaced, because
					// the adapter keeps its reference to members.
					members.clear();
					members.addAll(allMembers);
					adapter.notifyDataSetChanged(); //刷新列表加载布局
					if (members.size() == 0) {
						noDataView.setText(R.string.list_no_data);
						noDataView.setVisibility(View.VISIBLE);
					} else {
						noDataView.setVisibility(View.GONE);
					}
				}
			}
		}

		//释放
		@Override
		public void onFinish() {
			// pageNum reaches 0 only after page 1 was rolled back, so it is returned to the first
			// page.
			if (pageNum==0) {
				pageNum = 1;
			}
			// Both indicators are stopped because this handler serves header refreshes and footer
			// loads alike.
			refreshView.onFooterLoadFinish();
			refreshView.onHeaderRefreshFinish();
		};
	}
	
	//提交交换名片请求
	private class ExchangeCardHandler extends NetworkErrorListener{
		
		private CEOMember member;

		public ExchangeCardHandler(Context ctx, CEOMember member) {
			super(ctx);
			this.member = member;
		}

		@Override
		public void onStart() {
			// The dialog is created on first use and reused by later exchange requests.
			if(progressDialog == null){
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
				progressDialog.show();
			}else if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "交换失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "mAbRequestParams = " + abRequestParams.getParamString());
			JSONObject jsonData = JSON.parseObject(content);
			if (jsonData != null) {
				if("0".equals(jsonData.getString("code"))){ //返回错误信息
					AbToastUtil.showToast(context, jsonData.getString("msg"));
					
				}else if("1".equals(jsonData.getString("code"))){ //交换名片成功
					// The member is the same object held in the adapter's list, so changing its
					// flag and notifying redraws that row as a friend.
					member.setFriendflag(1);//设置已是好友
					adapter.notifyDataSetChanged();
				}
			}
		}

		//释放
		@Override
		public void onFinish() {
			try {
				// Exceptions thrown while dismissing are caught and only printed.
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	}

}
