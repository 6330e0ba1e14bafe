/*
 * Shows the signed-in user's CEO friends in a pull-to-refresh list, loading one page per request
 * and opening a member's detail page on tap. Header refresh and footer load both set the shared
 * pageNum and send it through the activity's abRequestParams, which also carry the memberid added
 * by loadIdentity. FriendListCallback then rebuilds displayMembers and copies it into members, the
 * list given to the adapter. On the first page a server-chosen random member is placed ahead of
 * the friends. A card exchange started from a row goes through ExchangeCardCallback, which marks
 * that row's member object and redraws the list.
 */
package com.nortatec.app.modules.ceo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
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
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.ceo.CEOMember;
import com.nortatec.app.modules.ceo.adapter.CEOFriendAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 */
public class CEOFriendListAcivity extends BaseActivity implements OnFooterLoadListener, OnHeaderRefreshListener,
		CEOFriendAdapter.OnExchangeClickListener, CEOFriendAdapter.OnHeaderClickListener {
	/**
	 * Set to this activity in onCreate before any view or request code uses it.
	 */
	Context context;
	private AbTitleBar titleBar;
	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.tv_no_data)
	private TextView noDataView;
	/**
	 * List handed to the adapter at construction; the callbacks only clear and refill this same
	 * object before calling notifyDataSetChanged, and never reassign it.
	 */
	private List<CEOMember> members;
	private com.ab.view.pullview.AbPullToRefreshView pullRefreshView = null;
	/**
	 * Page number of the current request, starting at 1. Failed, refused or empty responses step
	 * it back so the next footer load asks for the same page again, and onFinish lifts 0 back to
	 * 1.
	 */
	private int pageNum = 1;
	CEOFriendAdapter adapter;
	/**
	 * Parsed from randmember on every successful response, but only put into the list when page 1
	 * is loaded.
	 */
	private CEOMember randomMember;
	/**
	 * Rows gathered across the loaded pages, with the random member first; rebuilt from scratch
	 * whenever page 1 arrives.
	 */
	private List<CEOMember> displayMembers ;
	/**
	 * Rows of the latest response; cleared at the start of each success, so a response with no
	 * list array counts as an empty page.
	 */
	private List<CEOMember> pageMembers;
	/**
	 * Created on the first exchange request and reused afterwards; it is dismissed after each
	 * request but kept.
	 */
	public Dialog progressDialog;
	
	/**
	 * Must run before the adapter is built in onCreate, because the adapter constructor receives
	 * members.
	 */
	private void initialize() {
		this.members = new ArrayList<CEOMember>();
		this.displayMembers = new ArrayList<CEOMember>();
	}
	
	/**
	 * 获取个人身份信息
	 */
	private void loadIdentity() {
		//尝试在内存中获取用户身份信息，如果为空，则在本地数据库中获取
		if (qkyApplication.identityList == null) {
			// Falls back to the local database only when the application-wide copy is missing, and
			// stores the result on the application object so later reads skip the database.
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		// 获取身份信息中的CEO标识
		if (qkyApplication.identityList != null && qkyApplication.identityList.getIdentity() != null) {
			// Without a stored identity no memberid is added, and the list requests go out without
			// it.
			abRequestParams.put("memberid", qkyApplication.identityList.getIdentity().getCeo_memberid());
		}
	}
	
	private void setupTitleBar() {
		// 设置标题栏
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.friend_list);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);
		// The right slot gets an image view holding only the title-bar background drawable, not an
		// action.
		ImageView emptyRight = new ImageView(context);
		emptyRight.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(emptyRight);
	}
	
	//点击重试
	@OnClick(R.id.tv_no_data)
	public void clickNodata(View v) {
		// Retry: hides the message and starts the same header refresh used for the first load,
		// which resets pageNum to 1.
		noDataView.setVisibility(View.GONE);
		pullRefreshView.headerRefreshing();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_only_list_with_pullrefresh);
		ViewUtils.inject(this);
		context = this;
		
		setupTitleBar();
		loadIdentity();
		initialize();
		
		pullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources()
				.getDrawable(R.drawable.progress_circular));
		pullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources()
				.getDrawable(R.drawable.progress_circular));
		
		// The adapter is built on members, so initialize must have run first; both listeners send
		// row button clicks back to this activity.
		adapter = new CEOFriendAdapter(context, R.layout.item_ceo_member, members);
		adapter.setExchangeClickListener(this);
		adapter.setHeaderClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter at this position; on page 1 that is the random
				// member at row 0 when the server sent one.
				CEOMember member = (CEOMember) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context, CEOMemberDetailActivity.class);
				// These three extras are the ones CEOMemberDetailActivity reads when no full
				// member object is passed.
				intent.putExtra("friendflag", member.getFriendflag());
				intent.putExtra("memberid", member.getSysid());
				intent.putExtra("username", member.getName());
				startActivity(intent);
			}
		});
		// Starts the first load through the header-refresh path instead of calling the request
		// directly.
		pullRefreshView.headerRefreshing();
	}
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A refresh restarts from page 1; displayMembers is emptied here and again in onSuccess
		// when page 1 arrives.
		pageNum = 1;
		if (this.displayMembers != null) {
			this.displayMembers.clear();
		}
		abRequestParams.put("pageNum", pageNum + "");
		qkyApplication.httpConfig.qkyGetCEOFriendlist(abRequestParams, new FriendListCallback(context));

	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// 加1作为当前需要获取数据的页数
		pageNum++;
		// Example: once pages 1 and 2 are shown, pageNum becomes 3 and this request asks for page
		// 3.
		abRequestParams.put("pageNum", pageNum + "");
		qkyApplication.httpConfig.qkyGetCEOFriendlist(abRequestParams, new FriendListCallback(context));
	}
	
	@Override
	public void onExchangeClick(int position, CEOMember member) {
		// Reuses the shared params, which still carry memberid from loadIdentity, and adds the row
		// member's sysid as rmemberid.
		abRequestParams.put("rmemberid", member.getSysid());
		// The member object itself goes to the callback so that its flag can be changed in place
		// on success.
		qkyApplication.httpConfig.qkyExchangeCard(abRequestParams, new ExchangeCardCallback(context, member));
	}
	
	@Override
	public void onHeaderClick(int position, CEOMember member) {
		// Only a header click on the first row opens the all-members screen; header clicks on
		// other rows do nothing.
		if (position == 0) {
			Intent intent = new Intent(context, CEOAllMemberActivity.class);
			startActivity(intent);
		}
		
	}
	
	// 获取好友列表接口回调
	private class FriendListCallback extends NetworkErrorListener {
		public FriendListCallback(Context context) {
			super(context);
		}
		
		@Override
		public void onStart() {
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "获取好友列表成功");
			// Emptying the previous page first means that a response without a list array leaves
			// pageMembers empty, and it is handled below as an empty page.
			if (pageMembers != null) {
				pageMembers.clear();
			}
			AbLogUtil.i(context, "mAbRequestParams = " + abRequestParams.getParamString());
			JSONObject loginJson = JSON.parseObject(content);
			if (loginJson != null) {
				// On code 0 the page number is stepped back and the server's msg is shown, leaving
				// the current rows as they are.
				if ("0".equals(loginJson.getString("code"))) {
					pageNum--;
					AbToastUtil.showToast(context, loginJson.getString("msg"));
				} else if ("1".equals(loginJson.getString("code"))) {
					AbLogUtil.i(context, "currentPage ： " + pageNum);
					// 获取随机成员
					randomMember = JSON.parseObject(loginJson.getString("randmember"), CEOMember.class);
					// 获取列表数据
					JSONArray memberListJArray = loginJson.getJSONArray("list");
					if (memberListJArray != null) {
						pageMembers = JSON.parseArray(memberListJArray.toString(), CEOMember.class);
					}
					//将新获取的数据添加到需要显示的数据中
					if (pageNum == 1) {
						if (displayMembers != null) {
							displayMembers.clear();
						}
						if (randomMember != null) {
							displayMembers.add(randomMember);
						}
					}
					if (pageMembers != null) {
						// An empty page steps pageNum back. Example: on page 3 with nothing
						// returned, pageNum goes from 3 to 2, so the next footer load asks for
						// page 3 again. On page 1 it drops to 0, and onFinish restores 1.
						if (pageMembers.size() == 0) {
							pageNum--;
						}
						displayMembers.addAll(pageMembers);
					}
					//更新到members中
					members.clear();
					members.addAll(displayMembers);
					//更新显示
					adapter.notifyDataSetChanged();
					//判断列表是否有数据
					if (members.size() == 0) {
						noDataView.setText(R.string.list_no_data);
						noDataView.setVisibility(View.VISIBLE);
					} else {
						noDataView.setVisibility(View.GONE);
					}
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// The no-data text is only decided for the first page; a failure while paging keeps
			// the current rows and message.
			if (pageNum == 1) {
				if (members.size() == 0) {
					
					noDataView.setText(R.string.list_no_data);
					noDataView.setVisibility(View.VISIBLE);
				} else {
					noDataView.setVisibility(View.GONE);
				}
			}
			// Every failure steps the page back, just like an empty page; onFinish turns a
			// resulting 0 into 1.
			pageNum--;
			
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			
		}
		
		@Override
		public void onFinish() {
			// pageNum can only be 0 after stepping back from page 1. Both pull states are ended
			// because this one callback class serves header refreshes and footer loads alike.
			if (pageNum == 0) {
				pageNum = 1;
			}
			pullRefreshView.onFooterLoadFinish();
			pullRefreshView.onHeaderRefreshFinish();
			
		}
	}
	
	// 交换名片接口回调
	private class ExchangeCardCallback extends NetworkErrorListener {
		private CEOMember member;
		
		public ExchangeCardCallback(Context context, CEOMember member) {
			super(context);
			this.member = member;
		}
		
		@Override
		public void onStart() {
			// The dialog is built once and reused for later exchanges, and is shown again only
			// when it is not already visible.
			if (progressDialog == null) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.sending);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "mAbRequestParams = " + abRequestParams.getParamString());
			JSONObject loginJson = JSON.parseObject(content);
			if (loginJson != null) {
				if ("0".equals(loginJson.getString("code"))) {
					AbToastUtil.showToast(context, loginJson.getString("msg"));
				} else if ("1".equals(loginJson.getString("code"))) {
					// Flag 1 is the value the detail page shows as an exchange in progress; the
					// member object in the list is changed and the adapter is notified so the row
					// is redrawn.
					member.setFriendflag(1);
					adapter.notifyDataSetChanged();
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(context, "交换失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			
		}
		
		@Override
		public void onFinish() {
			// Dismiss is guarded because it can throw once the activity window is gone; the dialog
			// is kept for reuse.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	@Override
	protected void onPause(){
		super.onPause();
		// Umeng page tracking: onPageEnd here pairs with onPageStart in onResume under the same
		// page name.
		MobclickAgent.onPageEnd("CEOFriendListAcivity"); 
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("CEOFriendListAcivity");
		MobclickAgent.onResume(this);
	}

	
}
