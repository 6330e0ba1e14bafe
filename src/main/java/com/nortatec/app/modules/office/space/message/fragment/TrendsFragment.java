/*
 * Shows a paged, pull-to-refresh list of events fetched with the request type fixed at "11", using
 * the same paging and merge scheme as ReplyFragment. Tapping a row opens a detail screen chosen by
 * the event's numeric type. A broadcast receiver is registered on the hosting activity when the
 * view is created and unregistered in onDestroy. It reloads the whole list when a create action
 * arrives. It updates a single loaded event in place when an edit action arrives, and notifies the
 * adapter so the change shows without a new request.
 */
package com.nortatec.app.modules.office.space.message.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.nortatec.app.modules.office.apply.activity.ApplyApprovalDetailActivity;
import com.nortatec.app.modules.office.log.activity.LogDetailActivity;
import com.nortatec.app.modules.office.space.activity.DynamicDetailActivity;
import com.nortatec.app.modules.office.space.activity.EventCrmDetailActivity;
import com.nortatec.app.modules.office.space.adapter.NewEventAdapter;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;
import com.nortatec.app.utils.DbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TrendsFragment extends BaseFragment implements AdapterView.OnItemClickListener,AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener{

	@ViewInject(R.id.list)
	private ListView listView;
	private Context context;
	private AbPullToRefreshView refreshView = null;
	public AbRequestParams requestParams;	//请求接口时的参数
	private QKYApplication app;
	private int pageNo = 1; 				//分页
	private List<Event> events;				//加载到的数据
	private List<Event> serverEvents;		//一次请求到的数据
	private List<Event> loadedEvents;		//全部加载到的数据
	private NewEventAdapter adapter;
	/**
	 * Registered in registerMessageReceiver on the context captured in onCreate, and removed in
	 * onDestroy.
	 */
	private MessageReceiver receiver;

	@Override
	public String getFragmentName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
        app = (QKYApplication) context.getApplicationContext();
        requestParams = new AbRequestParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_trends, container, false);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from the activity, which is the same object as the context that
		// registerMessageReceiver used for registration.
		getActivity().unregisterReceiver(receiver);
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		pageNo++;
		requestParams.put("pageNo", pageNo+"");
		app.httpConfig.qkyGetMyEventList(requestParams, new TrendsListHandler(context));
	}
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNo = 1;
		requestParams.put("pageNo", pageNo+"");
		app.httpConfig.qkyGetMyEventList(requestParams, new TrendsListHandler(context));
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
		final Event event = adapter.getItem(position);
		//根据不同类型的事件，跳转到不同的详情页面
		int type = 0;
		try {
			type = Integer.parseInt(event.getEventtype());
		} catch (Exception e) {
		}
		Intent intent = null;
		switch (type) {
			case 24:				//工作日志
				intent = new Intent(context,LogDetailActivity.class);
				// Each detail screen receives typeid under its own extra key: "logid", "applyid"
				// or "typeid".
				intent.putExtra("logid", event.getTypeid());
				break;
			case 18:				//审批
				intent = new Intent(context,ApplyApprovalDetailActivity.class);
				intent.putExtra("applyid", event.getTypeid());
				break;
			case 21:				//任务
				intent = new Intent(context,TaskDetailActivity.class);
				intent.putExtra("typeid", event.getTypeid());
				break;
			case 23:
				// Types 23 and 26 open the same screen and get no typeid extra, only the common
				// extras added below.
				intent = new Intent(context,EventCrmDetailActivity.class);
				break;
			case 26:
				intent = new Intent(context,EventCrmDetailActivity.class);
				break;
			default:
				intent = new Intent(context,DynamicDetailActivity.class);
				break;
		}
		if (intent != null) {
			// Every target receives the whole event, the row position, and the author's sysid
			// under the key "sisid".
			intent.putExtra("event", event);
			intent.putExtra("position", position);
			intent.putExtra("sisid", event.getUser().getSysid());
		    startActivityForResult(intent, 0);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TrendsFragment"); 
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TrendsFragment"); //统计页面
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		// The receiver is registered before the first load, so broadcasts sent during loading are
		// already handled.
		registerMessageReceiver();
        initRequestParams();
		events = new ArrayList<Event>();
		// serverEvents is not allocated here. It is assigned only by the handler, which is why
		// refreshList checks it for null.
		loadedEvents = new ArrayList<Event>();
		
		refreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		refreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		refreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		
		adapter = new NewEventAdapter(context, R.layout.item_event_list, events);
		listView.setAdapter(adapter);
		refreshView.headerRefreshing();
		listView.setOnItemClickListener(this);
	}
	/**
	 * Linear search over the adapter's rows by sysid. It returns the first match, or null when the
	 * event is not among the loaded pages.
	 */
	private Event findEventById(String eventid){
		for(int i=0;i<adapter.getCount();i++){
			Event event=adapter.getItem(i);
			if(event!=null&&event.getSysid().equals(eventid)){
				return event;
			}
		}
		return	null;
	}
	

	/**
	 * 初始化请求参数
	 */
	private void initRequestParams() {
		if (app.identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
		}
		if (app.identityList != null && app.identityList.getIdentity() != null){
			requestParams.put("ids", app.identityList.getIdentity().getSysid());
		}
		if (app.identityList != null && app.identityList.getSocial() != null) {
			requestParams.put("listid", app.identityList.getSocial().getListid());
		}
		requestParams.put("type", "11");	
	}
	
	private class TrendsListHandler extends NetworkErrorListener {
		
		public TrendsListHandler(Context mContext) {
			super(mContext);
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "获取成功");
			AbLogUtil.i(context, "mAbRequestParams = " + requestParams.getParamString());
			// Parsing and merging run inside one try block, so a malformed reply is printed and
			// dropped without changing events.
			try {
				
				JSONObject object = JSON.parseObject(content);
				// A "0" code steps pageNo back and shows the message; the rest of the reply is
				// not processed.
				if (object != null && "0".equals(object.getString("code"))) {
					// There is no floor of 1 on this path. A code "0" on page 1 leaves pageNo at
					// 0, and the next footer pull then requests page 1.
					pageNo--;
					AbToastUtil.showToast(context, object.getString("msg"));
					return;
				}
				AbLogUtil.i(context, "动态 ==" + object);
				JSONObject obj = JSON.parseObject(content);
				JSONArray jsonArray = obj.getJSONArray("list");
				if (jsonArray != null) {
					// Same merge as in ReplyFragment: nested "eventsonlist" arrays are matched by
					// index, page 1 replaces loadedEvents, later pages append, and an empty page
					// steps pageNo back.
					serverEvents = JSON.parseArray(jsonArray.toString(), Event.class);
					if (serverEvents != null) {
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONArray object3 = jsonArray.getJSONObject(i).getJSONArray("eventsonlist");
							if (object3 != null) {
								List<Eventson> events2 = JSON.parseArray(object3.toString(),Eventson.class);
								serverEvents.get(i).setEventsonlist(events2);
							}
						}
					}
					if (pageNo == 1) {
						loadedEvents.clear();
					}
					if (serverEvents != null) {
						if (serverEvents.size() > 0) {
							loadedEvents.addAll(serverEvents);
						} else {
							pageNo--;
						}
					} else {
						pageNo--;
					}
				}
				// The adapter was built on events, so refilling that same list and notifying the
				// adapter refreshes the rows.
				events.clear();
				events.addAll(loadedEvents);
				adapter.notifyDataSetChanged();
				AbLogUtil.i(context, "动态 == mServerDynamicList" + serverEvents.toString());
				AbDialogUtil.removeDialog(context);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		@Override
		public void onStart() {
			AbLogUtil.i(context, "onStart");
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// Undoes a footer increment. A failure on page 1 gives 1 → 0 → 1.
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
			refreshView.onFooterLoadFinish();
			refreshView.onHeaderRefreshFinish();
			AbDialogUtil.removeDialog(context);
		}
		
	}

	public void registerMessageReceiver() {
		receiver = new MessageReceiver();  
		IntentFilter filter = new IntentFilter();  
		// Priority only affects delivery order for ordered broadcasts.
		filter.setPriority(1000);
		filter.addAction("com.nortatec.CREATE_DYNAMIC");  
		filter.addAction("com.nortatec.EDIT_DYNAMIC");  
		context.registerReceiver(receiver, filter);  
	}  


	
	public class MessageReceiver extends BroadcastReceiver {  
		@Override
		public void onReceive(Context context, Intent intent) {  
			// A newly created event can land anywhere in the first page, so the list is reloaded
			// from page 1.
			if ("com.nortatec.CREATE_DYNAMIC".equals(intent.getAction())) {
				refreshList();
			} else if ("com.nortatec.EDIT_DYNAMIC".equals(intent.getAction())) {
				AbLogUtil.i("dev", "MESSAGE_EDIT_RECEIVED_ACTION");
				String eventid = intent.getStringExtra("eventid");
				boolean iscomment = intent.getBooleanExtra("intent_comment_event", false);
				boolean isZan = intent.getBooleanExtra("intent_zan_event", false);
				boolean iscollect = intent.getBooleanExtra("intent_collent_event", false);
				Event event = findEventById(eventid);
				// Edits to events that are not in the loaded pages are ignored.
				if(event!=null){
					if (iscomment) {
						// An unparseable discussion count is treated as 0, so it becomes "1"; a
						// count of "4" becomes "5".
						int num = 0;
						try {
							num = Integer.parseInt(event.getDiscussnum());
						} catch (Exception e) {
							AbLogUtil.e("OfficeFragment", "parseInt error");
						}
						num++;
						event.setDiscussnum(num+"");
						adapter.notifyDataSetChanged();
					}
					
					if (isZan) {
						// The like flag toggles between "1" and "0"; any value other than "1"
						// becomes "1".
						if("1".equals(event.getIszan())){
							event.setIszan("0");
						}else{
							event.setIszan("1");
						}
						adapter.notifyDataSetChanged();
					}
					
					if (iscollect) {
						// The collect flag toggles the same way as the like flag.
						if("1".equals(event.getIscolleced())){
							event.setIscolleced("0");
						}else{
							event.setIscolleced("1");
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		}  
	} 
	
	/**
	 * 刷新列表
	 */
	private void refreshList() {
		// Setting pageNo to 1 makes the handler clear loadedEvents, so the reload replaces every
		// row.
		pageNo = 1;
		if (serverEvents != null) {
			serverEvents.clear();
		}
		requestParams.put("pageNo", pageNo+"");
		app.httpConfig.qkyGetMyEventList(requestParams, new TrendsListHandler(context));
	}
}
