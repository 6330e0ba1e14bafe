/*
 * Shows a paged, pull-to-refresh list of events fetched from the server with the request type
 * fixed at "12". A header pull sets pageNo to 1 and a footer pull advances it. Both send the
 * shared requestParams through qkyGetMyEventList with a new ReplyListHandler. That handler parses
 * the JSON reply, replaces or extends loadedEvents, and copies the result into events, the list
 * the adapter displays. pageNo is stepped back when a reply carries code "0", brings an empty
 * page, or fails, so the next footer pull asks for the same page again.
 */
package com.nortatec.app.modules.office.space.message.fragment;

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

public class ReplyFragment extends BaseFragment implements AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener{
	@ViewInject(R.id.list)
	private ListView listView;
	private Context context;
	private AbPullToRefreshView refreshView = null;
	public AbRequestParams requestParams;	//请求接口时的参数
	private QKYApplication app;
	/**
	 * The page number last requested. It is written into requestParams before each call, and the
	 * handler may step it back after the reply.
	 */
	private int pageNo = 1; 				//分页
	/**
	 * The adapter holds this exact list instance, so the handler clears and refills it rather than
	 * assigning a new list.
	 */
	private List<Event> events;				//加载到的数据
	private List<Event> serverEvents;		//一次请求到的数据
	private List<Event> loadedEvents;		//全部加载到的数据
	private ReplyEventAdapter adapter;
	@Override
	public String getFragmentName() {
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		app = (QKYApplication) context.getApplicationContext();
		// One parameter set is reused for every request; only "pageNo" changes between calls.
		requestParams = new AbRequestParams();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_reply, container, false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Requests the next page; the handler appends it to loadedEvents, or undoes this increment
		// if the page is empty or the request fails.
		pageNo++;
		requestParams.put("pageNo", pageNo + "");
		app.httpConfig.qkyGetMyEventList(requestParams, new ReplyListHandler(context));
	}
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Returning to page 1 makes the handler clear loadedEvents before adding, so a refresh
		// replaces the list instead of growing it.
		pageNo = 1;
		requestParams.put("pageNo", pageNo + "");
		app.httpConfig.qkyGetMyEventList(requestParams, new ReplyListHandler(context));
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
		// Injection binds listView, which must happen before setAdapter below.
		ViewUtils.inject(this, view);
		// Fills ids, listid and type before the listeners registered below can send a request.
		initRequestParams();
		events = new ArrayList<Event>();
		serverEvents = new ArrayList<Event>();
		loadedEvents = new ArrayList<Event>();
		
		refreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		adapter = new ReplyEventAdapter(context, R.layout.item_replyevent_list, events);
		listView.setAdapter(adapter);
		refreshView.headerRefreshing();
		
	}
	
	/**
	 * 初始化请求参数
	 */
	private void initRequestParams() {
		// Identity data is read from the local database only when the application has none cached,
		// and it is kept on the application afterwards.
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null && app.identityList.getIdentity() != null){
			requestParams.put("ids", app.identityList.getIdentity().getSysid());
		}
		if (app.identityList != null && app.identityList.getSocial() != null) {
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		requestParams.put("type", "12");
	}
	
	
	/**
	 * 请求回复列表监听
	 * 
	 */
	private class ReplyListHandler extends NetworkErrorListener {
		
		public ReplyListHandler(Context mContext) {
			super(mContext);
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "获取成功");
			AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString());
			
			JSONObject object = JSON.parseObject(content);
			// A "0" code steps pageNo back and shows the server message; the rest of the reply
			// is not processed.
			if (object != null && "0".equals(object.getString("code"))) {
				// Stepping back keeps a later footer pull on the same page. The clamp keeps the
				// minimum at 1: a code "0" on page 1 gives 1 → 0 → 1.
				pageNo--;
				if (pageNo == 0) {
					pageNo = 1;
				}
				AbToastUtil.showToast(context, object.getString("msg"));
				return;
			}
			AbLogUtil.i(context, "动态 ==" + object);
			JSONObject obj = JSON.parseObject(content);
			if (obj == null) {
				return;
			}
			// Without a "list" array the loaded data stays as it was, but it is still pushed to
			// the adapter below.
			JSONArray jsonArray = obj.getJSONArray("list");
			if (jsonArray != null) {
				serverEvents = JSON.parseArray(jsonArray.toString(), Event.class);
				if (serverEvents != null) {
					// Nested "eventsonlist" arrays are parsed separately and matched by index,
					// which relies on serverEvents having the same order and length as jsonArray.
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONArray object3 = jsonArray.getJSONObject(i).getJSONArray("eventsonlist");
						if (object3 != null) {
							List<Eventson> events2 = JSON.parseArray(object3.toString(),Eventson.class);
							serverEvents.get(i).setEventsonlist(events2);
						}
					}
				}
				// Page 1 replaces and later pages append; for example, 10 events on page 1 and
				// then 5 on page 2 give 15 rows.
				if (pageNo == 1) {
					loadedEvents.clear();
				}
				if (serverEvents != null) {
					if (serverEvents.size() > 0) {
						loadedEvents.addAll(serverEvents);
					} else {
						// An empty page means the end was passed. Stepping back from 3 to 2 makes
						// the next footer pull request page 3 again.
						pageNo--;
					}
				} else {
					pageNo--;
				}
			}
			// Refilling the adapter's own list and notifying it is what updates the visible rows.
			events.clear();
			events.addAll(loadedEvents);
			adapter.notifyDataSetChanged();
			AbLogUtil.i(context, "动态 == mServerDynamicList" + serverEvents.toString());
			AbDialogUtil.removeDialog(context);
		}
		
		@Override
		public void onStart() {
			AbLogUtil.i(context, "onStart");
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// Undoes the increment from onFooterLoad, with the same floor of 1 as the code "0"
			// path.
			pageNo--;
			if (pageNo == 0) {
				pageNo = 1;
			}
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			AbDialogUtil.removeDialog(context);
		}
		
		@Override
		public void onFinish() {
			// Both indicators are ended because the same handler serves header refreshes and
			// footer loads.
			refreshView.onFooterLoadFinish();
			refreshView.onHeaderRefreshFinish();
			AbDialogUtil.removeDialog(context);
		}
		
	}
	
}
