/*
 * Shows a paged, pull-to-refresh list of meeting rooms. onCreate injects views, registers a
 * broadcast receiver and fills the shared request parameters with the user's identity ids, then
 * starts a header refresh. A header refresh asks for page 1 and a footer load for the next page,
 * both through MeetingRoomListCallback. The callback adds each page's rooms to loadedRooms and
 * copies them into displayList, which the adapter is bound to. A REFRESH_MEETINGROOM_LIST
 * broadcast reruns the header refresh, and pageNum steps back whenever a page fails or comes back
 * empty.
 */
package com.nortatec.app.modules.office.meeting.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import com.nortatec.app.global.activty.BaseActivity;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.meeting.MeetingRoom;
import com.nortatec.app.modules.office.meeting.adapter.MeetingRoomListAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomListActivity extends BaseActivity implements  AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener{

	@ViewInject(R.id.list)
	private ListView listView;
	
	@ViewInject(R.id.tv_add_meetingroom)
	private TextView addRoomText;
	
	@ViewInject(R.id.line)
	private View lineView;
	
	Context context;
	
	/**
	 * Holds only the rows parsed from the latest response; it is cleared at the start of every
	 * onSuccess and replaced when a list is parsed.
	 */
	private List<MeetingRoom> roomList;
	/**
	 * The list the adapter was built with; it is refilled in place and never replaced, so the
	 * adapter keeps seeing the same object.
	 */
	private List<MeetingRoom> displayList;
	/**
	 * All rooms gathered across the pages loaded so far; it is emptied on header refresh and again
	 * when page 1 succeeds.
	 */
	private List<MeetingRoom> loadedRooms;
	MeetingRoomListAdapter adapter;
	private MessageReceiver messageReceiver;
	//下拉刷新 加载更多
	private AbPullToRefreshView pullRefreshView=null;
	/**
	 * Page of the latest request, counted from 1; the callbacks may lower it to 0 after a failed
	 * first page.
	 */
	private int pageNum=1;
	private Dialog progressDialog;

	/**
	 * Must run before the adapter is created in onCreate, because the adapter is handed
	 * displayList.
	 */
	private void initialize(){
		displayList = new ArrayList<MeetingRoom>();
		loadedRooms = new ArrayList<MeetingRoom>();
		roomList = new ArrayList<MeetingRoom>();
	}

	/**
	 * Loads the identity list from the database when the application holds none yet. It then adds
	 * ids and listid only for the parts that are present, and these stay in abRequestParams for
	 * every page request.
	 */
	private void fillRequestParams() {
		if(null == qkyApplication.identityList){
			qkyApplication.identityList = DbUtil.getIdentityList(context);
		}
		if (null != qkyApplication.identityList) {
			if(null != qkyApplication.identityList.getIdentity()){
				abRequestParams.put("ids", qkyApplication.identityList.getIdentity().getSysid());
			}
			if(null != qkyApplication.identityList.getSocial()){
				abRequestParams.put("listid", qkyApplication.identityList.getSocial().getListid());
			}
		}
	}
	
	/**
	 * 点击添加会议室
	 * @param v
	 */
	@OnClick(R.id.tv_add_meetingroom)
	private void clickAddMeetingRoom(View v){
		Intent intent = new Intent(context, MeetingRoomCreateActivity.class);
		startActivity(intent);
	}

	/**
	 * 返回
	 * @param v
	 */
	@OnClick(R.id.btn_back)
	private void clickBack(View v){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meetingroom_list);
		context = this;
		ViewUtils.inject(this);
		registerMessageReceiver();
		initialize();
		fillRequestParams();
		
		// 有权限时显示添加会议室按钮
		boolean isAuth = QkyCommonUtils.GetProxy(context).get(2);
		// The flag at position 2 of GetProxy's result decides whether the add link and its divider
		// are made visible. When it is false they keep the visibility the layout gives them.
		if (isAuth) {
			lineView.setVisibility(View.VISIBLE); 
			addRoomText.setVisibility(View.VISIBLE);
		}
		
		//实例化下拉刷新控件
		pullRefreshView=(AbPullToRefreshView)findViewById(R.id.mPullRefreshView);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		//progress加载动画
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		pullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		// The adapter wraps displayList itself, which onSuccess clears and refills before
		// notifying.
		adapter = new MeetingRoomListAdapter(context, R.layout.item_meettingroom_list, displayList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MeetingRoomItemClickListener(this));
		
		// The first page is loaded through the pull view's header refresh rather than by a direct
		// request.
		pullRefreshView.headerRefreshing();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate is unregistered here so it does not outlive the
		// activity.
		if (messageReceiver != null)
			unregisterReceiver(messageReceiver);
	}
	
	/****下拉刷新加载更多***/
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		//获取更多需下一页数据
		pageNum++;
		// The new page number goes into the shared parameters. For example, after page 3 has
		// loaded, this asks for page 4; if page 4 comes back empty, the callback returns pageNum
		// to 3, so the next footer load asks for 4 again.
		abRequestParams.put("pageNum", ""+pageNum);
		qkyApplication.httpConfig.qkyGetMeetingRoomList(abRequestParams, new MeetingRoomListCallback(context));
		AbLogUtil.d(context, "获取会议室列表   " +abRequestParams.getParamString());
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		//下拉刷新加载首页数据
		pageNum=1;
		// loadedRooms starts empty again, but displayList keeps showing the old rows until
		// onSuccess refills it.
		loadedRooms.clear();
		abRequestParams.put("pageNum", ""+pageNum);
		qkyApplication.httpConfig.qkyGetMeetingRoomList(abRequestParams, new MeetingRoomListCallback(context));
		AbLogUtil.d(context, "获取会议室列表   " +abRequestParams.getParamString());
	}
	
	/**
	 * Runs once per page request. onStart creates a single progress dialog and reuses it, showing
	 * it again on later requests.
	 */
	private class MeetingRoomListCallback extends NetworkErrorListener {
		public MeetingRoomListCallback(Context context) {
			super(context);
		}
		@Override
		public void onStart() {
			if (null == progressDialog) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, R.string.loading);
				progressDialog.show();
			} else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
		@Override
		public void onFinish() {
			// Both finish calls run whichever gesture started the request, so any active spinner
			// stops.
			pullRefreshView.onHeaderRefreshFinish();
			pullRefreshView.onFooterLoadFinish();
			// A failed first-page request steps the page number down to 0, where it stays, so the
			// next footer load asks for page 1 again.
			if (pageNum <= 0)
				pageNum = 0;
			// Any exception from dismissing is printed and swallowed so onFinish completes.
			try {
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onSuccess(int statusCode, String content) {
			// roomList is cleared first, so a code-1 reply with no list leaves it empty and counts
			// as an empty page.
			if (null != roomList)
				roomList.clear();
			JSONObject jsonObject = JSON.parseObject(content);
			if (null != jsonObject) {
				// Code "0" shows the server's msg and steps the page back, leaving the shown list
				// untouched; any other code besides "1" changes nothing.
				if ("0".equals(jsonObject.getString("code"))) {
					AbToastUtil.showToast(context, jsonObject.getString("msg"));
					pageNum--;
				// 成功
				} else if ("1".equals(jsonObject.getString("code"))) {
					JSONArray array = jsonObject.getJSONArray("list");
					if (null != array) {
						roomList = JSON.parseArray(array.toString(), MeetingRoom.class);
					}
					// A successful page 1 drops earlier rows, so a refresh replaces the list
					// instead of appending to it.
					if (pageNum == 1)
						loadedRooms.clear();
					if (null != roomList) {
						if (roomList.size() > 0) {
							loadedRooms.addAll(roomList);
						}else{
							pageNum--;
						}
					}else{
						pageNum--;
					}
					// displayList is rebuilt from loadedRooms in place, so the adapter's list
					// reference stays valid.
					displayList.clear();
					displayList.addAll(loadedRooms);
					adapter.notifyDataSetChanged();
				}
			}
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// Undoes the page step of the failed request, for example from page 5 back to 4.
			pageNum--;
			AbLogUtil.i(context, "获取客户列表失败");
			AbLogUtil.i(context, "statusCode = " + statusCode);
		}
	}
	
	/**
	 * Called from onCreate; the receiver stored here is the one onDestroy unregisters, and it
	 * accepts only the list-refresh action.
	 */
	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("com.qikyun.REFRESH_MEETINGROOM_LIST");
		registerReceiver(messageReceiver , filter);
	}
	
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			//会议室列表刷新
			if ("com.qikyun.REFRESH_MEETINGROOM_LIST".equals(intent.getAction())) {
				// Reruns the header refresh, which goes back to page 1 and reloads the whole list.
				pullRefreshView.headerRefreshing();
			}
		}
	}

}
