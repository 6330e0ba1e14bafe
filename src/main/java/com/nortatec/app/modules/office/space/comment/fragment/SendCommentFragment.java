/*
 * Fetches pages of Event records with their nested Eventson lists through qkyGetMySendCommentList
 * and shows them in a pull-to-refresh ListView. onViewCreated prepares the shared request
 * parameters and the adapter, then starts a header refresh. Both pull listeners write pageNo and
 * send a request whose reply SendCommentResponseHandler parses. Items from each reply are appended
 * to allEvents, or replace it on page 1, and are then copied into the adapter's events list; an
 * empty or failed page moves the counter back.
 */
package com.nortatec.app.modules.office.space.comment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.space.Event;
import com.nortatec.app.model.space.Eventson;
import com.nortatec.app.modules.office.space.message.adapter.ReplyEventAdapter;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SendCommentFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener,
AbPullToRefreshView.OnHeaderRefreshListener{
	private Context context;
	private QKYApplication app;
	/**
	 * Reused for every request: fillRequestParams sets ids, listid and type once, and the pull
	 * listeners overwrite only pageNo.
	 */
	public AbRequestParams params;

	@ViewInject(R.id.list)
	private ListView listView;
	/** 动态分页对象 */ 
	private List<Event> serverEvents;		
	/**	动态全部数据 */
	private List<Event> allEvents;			
	/**	动态全部数据 */
	private List<Event> events;				
	/**
	 * events backs the adapter, allEvents gathers every page loaded since the last page-1 reply,
	 * and serverEvents keeps only the latest page.
	 */
	private ReplyEventAdapter adapter;

	// 下拉刷新 上拉  
	private AbPullToRefreshView pullRefreshView = null;
	// 当前页数
	private int page = 1;

	@Override
	public String getFragmentName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		app = (QKYApplication) context.getApplicationContext();
		params = new AbRequestParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_reply, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Advancing before the request lets an empty or failed reply undo the step, so the same
		// page is requested on the next pull.
		page++;
		params.put("pageNo", "" + page);
		app.httpConfig.qkyGetMySendCommentList(params,new SendCommentResponseHandler(context));
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Refresh starts over at page 1. allEvents and the visible events list stay until the
		// page-1 reply replaces them.
		page = 1;
		
		params.put("pageNo", "" + page);
		app.httpConfig.qkyGetMySendCommentList(params,new SendCommentResponseHandler(context));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TrendsFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TrendsFragment");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection binds listView, which must happen before setAdapter below; the parameters are
		// filled before headerRefreshing starts the first load.
		ViewUtils.inject(this, view);
		// http请求的一些部分参数
		fillRequestParams();
		events = new ArrayList<Event>();
		allEvents = new ArrayList<Event>();
		
		pullRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterLoadListener(this);
		pullRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		pullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		adapter = new ReplyEventAdapter(context,R.layout.item_replyevent_list,events);
		listView.setAdapter(adapter);
		pullRefreshView.headerRefreshing();
	}


	private class SendCommentResponseHandler extends NetworkErrorListener {
		public SendCommentResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			AbLogUtil.i(context, "onStart");
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "获取成功");
			AbLogUtil.i(context, "mAbRequestParams = " + params.getParamString());
			JSONObject jsonObject = JSON.parseObject(content);
			// When the server answers with code "0", the page counter drops by one and its msg is
			// shown as a toast; the rest of the reply is not processed.
			if(jsonObject!=null && "0".equals(jsonObject.getString("code"))){
				page--;
				AbToastUtil.showToast(context, jsonObject.getString("msg"));
				// Because of this return, such a reply skips the list parsing, the adapter update
				// and this method's removeDialog call.
				return;
			}
			AbLogUtil.i(context, "动态 ==" + jsonObject);
			if(serverEvents != null){
				serverEvents.clear();
			}
			JSONArray jsonArray = jsonObject != null ? jsonObject.getJSONArray("list") : null;
			if (jsonArray != null) {
				serverEvents = JSON.parseArray(jsonArray.toString(),Event.class);
				//解析event评论list表
				if(page ==1){
					// A page-1 reply replaces the gathered rows instead of adding to them.
					allEvents.clear();
				}
				if(serverEvents != null){
					if(serverEvents.size()>0){
						allEvents.addAll(serverEvents);
					}else{
						// An empty page undoes the footer's step: a pull that asked for page 2 and
						// got nothing sets page back to 1.
						page--;
					}
				}else{
					page--;
				}
				//解析eventsoncollection表
				if(serverEvents !=null){
					// Both lists come from the same JSON array, so position i matches and each
					// nested eventsonlist is set on the right Event.
					for(int i = 0; i < jsonArray.size();i++){
						JSONArray jsonarray = jsonArray.getJSONObject(i).getJSONArray("eventsonlist");
						if(jsonarray != null){
							List<Eventson> myEventson = JSON.parseArray(jsonarray.toString(),Eventson.class);
							serverEvents.get(i).setEventsonlist(myEventson);
						}
					}
				}
			}

			if (serverEvents != null) {
				// Reached only when no list arrived and serverEvents, cleared above, survives from
				// an earlier reply; that counts as an empty page.
				if(jsonArray == null && serverEvents.size() == 0){
					page--;
				}
				// Refilled in place so the adapter, built over this same list object, sees the new
				// rows after notifyDataSetChanged.
				events.clear();
				events.addAll(allEvents);
				adapter.notifyDataSetChanged();
				AbLogUtil.i(context, "动态 == mServerDynamicList" + serverEvents.toString());
			}
			AbDialogUtil.removeDialog(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			page--;
			// Keeps page at least 1: a failed page-1 refresh would otherwise leave 0.
			if(page == 0){
				page = 1;
			}
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			AbDialogUtil.removeDialog(context);
		}

		@Override
		public void onFinish() {
			//获取完数据关闭"松开载入更多"
			pullRefreshView.onFooterLoadFinish();
			//获取完数据关闭"刷新载入更多"
			pullRefreshView.onHeaderRefreshFinish();
			AbDialogUtil.removeDialog(context);
		}
	}
	
	/**
	 * 填充http请求的请求参数
	 */
	private void fillRequestParams() {
		// Reads the identity list from the database only when the application object has none
		// cached yet.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList!= null && app.identityList.getIdentity() != null) {
			params.put("ids", app.identityList.getIdentity().getSysid());
			}
		 if(app.identityList!= null && app.identityList.getSocial()!= null){
			 params.put("listid", app.identityList.getSocial().getListid()); 
		 }
		 // ids and listid are sent only when the identity and social entries exist; type is sent
		 // as "0" every time.
		 params.put("type","0");

	}
}
