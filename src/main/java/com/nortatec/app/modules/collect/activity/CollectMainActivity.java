/*
 * Shows the user's collected items as a paged pull-to-refresh list, loaded through
 * app.httpConfig.qkyGetDynamic with the inherited abRequestParams, whose pageNo entry is rewritten
 * before every request. Pulling down resets to page 1 and empties the list, and pulling up asks
 * for the next page. DynamicListHandler appends each response, steps pageNo back when a page fails
 * or comes back empty, and switches between the list and the no-data text. A broadcast receiver
 * reloads the list on a new dynamic and patches comment counts, like flags and collect flags of
 * shown items in place. Tapping an item opens a detail screen chosen by its event type.
 */
package com.nortatec.app.modules.collect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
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
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.personal.IdentityList;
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

/**
 * 收藏列表页面，使用动态接口获取数据
 */
public class CollectMainActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener{
	@ViewInject(R.id.list)
	private ListView listView;
	private AbTitleBar titleBar;
	private Context context;
	private QKYApplication app;
	private MessageReceiver receiver;

	/**
	 * 下拉刷新控件
	 */
	private AbPullToRefreshView mRefreshView = null;
	private NewEventAdapter adapter;
	/**
	 * Backing list shared with the adapter. The handlers clear it or append to it and then notify
	 * the adapter.
	 */
	private List<Event> events;
	/**
	 * Page of the latest request, starting at 1. It changes before each request and is rolled back
	 * after a failed or empty page.
	 */
	private int pageNo = 1;

	/**
	 * Holds only the items parsed from the latest response. It is replaced on each success and
	 * then appended to events.
	 */
	private List<Event> mServerDynamicList;
	@ViewInject(R.id.tv_no_data)
	private TextView tv_no_data;



	/**
	 * 根据动态id找到对应的传过来的动态
	 */
	private Event findEventById(String id) {
		// Scans the adapter's rows in order and returns the first whose sysid equals id, or null
		// when none does.
		for(int i=0;i < adapter.getCount();i++){
			Event event = adapter.getItem(i);
			if (event != null && event.getSysid().equals(id)) {
				return event;
			}
		}
		return null;
	}

	/**
	 * 初始化网络请求参数
	 */
	private void initialize(){
		// Identity data comes from the application's cache; when that is absent it is loaded from
		// the database and cached there.
		IdentityList identityList = app.identityList;
		if(identityList == null) {
			app.identityList = DbUtil.getIdentityList(context);
			identityList = app.identityList;
		}
		// If the identity list, its identity or its social part is missing, none of these entries
		// are added and only a toast is shown, so requests go out without them.
		if(identityList != null && identityList.getIdentity() != null && identityList.getSocial() != null) {
			abRequestParams.put("ids", app.identityList.getIdentity().getSysid());
			abRequestParams.put("listid", app.identityList.getSocial().getListid());
			abRequestParams.put("type", "3");
			abRequestParams.put("departid", app.identityList.getIdentity().getDepartid());
			abRequestParams.put("pageNo", pageNo + "");
			abRequestParams.put("feed_type", "");
			abRequestParams.put("approvalversion", "2");
		} else {
			AbToastUtil.showToast(context, R.string.log_user_error);
		}
	}

	/**
	 * 设置标题栏
	 */
	private void setupTitleBar(){
		titleBar = getTitleBar();
		titleBar.setTitleText(R.string.mine_collect);
		titleBar.setTitleBarBackground(R.drawable.title_bar_bg);
		titleBar.setTitleTextColor(getResources().getColor(R.color.titlecolor));
		titleBar.setLogo(R.drawable.button_selector_back);

		ImageView viewRight = new ImageView(context);
		viewRight.setImageResource(R.drawable.title_bar_reight_bg);
		titleBar.addRightView(viewRight);
	}

	/**
	 * 重新刷新页面
	 */
	private void reloadDynamics(){
		pageNo = 1;
		if(mServerDynamicList != null){
			mServerDynamicList.clear();
		}
		if(events != null){
			events.clear();
		}
		abRequestParams.put("pageNo", pageNo + "");
		// Starts again from page 1 and discards the shown items and the last parsed server page
		// before requesting.
		app.httpConfig.qkyGetDynamic(abRequestParams, new DynamicListHandler(context));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_apply_list);
		// Injection must run before listView and tv_no_data are used.
		ViewUtils.inject(this);
		context = this;
		registerMessageReceiver();
		app = (QKYApplication) context.getApplicationContext();
		// The params object must exist before initialize fills it and before any request is sent.
		this.abRequestParams = new AbRequestParams();
		setupTitleBar();
		initialize();

		events = new ArrayList<Event>();
		mRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterLoadListener(this);
		mRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

		// The adapter is built over events, so later changes to events appear after
		// notifyDataSetChanged.
		adapter = new NewEventAdapter(context,R.layout.item_event_list,events);
		adapter.setCollectActivity(true);
		listView.setAdapter(adapter);
		// Listeners, adapter and params are all ready before headerRefreshing, so a refresh it
		// starts finds everything it uses.
		mRefreshView.headerRefreshing();
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in onCreate.
		unregisterReceiver(receiver);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNo = 1;
		// Clearing and notifying right away removes the old rows before page 1 arrives.
		if (events != null) {
			events.clear();
			adapter.notifyDataSetChanged();
		}
		abRequestParams.put("pageNo", pageNo + "");
		app.httpConfig.qkyGetDynamic(abRequestParams, new DynamicListHandler(context));
	}

	/**
	 *  加载更多
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page advances before the response arrives, and onFailure or an empty or code "0"
		// reply in onSuccess undoes it. Example: with pages 1 and 2 shown, page 3 coming back
		// empty sets pageNo back to 2, so the next pull-up asks for page 3 again.
		pageNo++;
		abRequestParams.put("pageNo", pageNo + "");
		app.httpConfig.qkyGetDynamic(abRequestParams, new DynamicListHandler(context));
	}

	private class DynamicListHandler extends NetworkErrorListener{
		public DynamicListHandler(Context context) {
			super(CollectMainActivity.this.context);
		}

		@Override
		public void onFailure(int statusCode, String error_msg, Throwable error) {
			super.onFailure(statusCode, error_msg, error);
			// 页码递减
			pageNo = pageNo-1;
			// The clamp keeps a failed first page on page 1 instead of 0.
			if(pageNo == 0) {
				pageNo = 1;
			}
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
			AbDialogUtil.removeDialog(context);
		}

		@Override
		public void onFinish() {
			// 刷新完成
			mRefreshView.onFooterLoadFinish();
			mRefreshView.onHeaderRefreshFinish();
			AbDialogUtil.removeDialog(context);
			Log.d("corvo", "mEventList  " + String.valueOf(events));
			// An empty list after any request, whether it succeeded or not, hides the
			// pull-to-refresh view and shows the no-data text instead.
			if(events.size()==0){
				tv_no_data.setVisibility(View.VISIBLE);
				mRefreshView.setVisibility(View.GONE);
			} else {
				tv_no_data.setVisibility(View.GONE);
				mRefreshView.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onStart() {
			AbLogUtil.i(context, "onStart");
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "获取成功");
			AbLogUtil.i(context, "abRequestParams = " + abRequestParams.getParamString());

			JSONObject jsonObjec = JSON.parseObject(content);
			boolean stepBack = false;
			if (jsonObjec != null) {
				String code = jsonObjec.getString("code");
				// A code of "0" shows the reply's msg as a toast and marks the page to step back.
				if ("0".equals(code)) {
					stepBack = true;
					AbToastUtil.showToast(context, jsonObjec.getString("msg"));
				}
			}

			AbLogUtil.i(context, "收藏 ==" + jsonObjec);
			// The previous page's list is emptied first. If the reply has no list array, this
			// emptied list stays and counts as an empty page below.
			if(mServerDynamicList != null){
				mServerDynamicList.clear();
			}
			JSONArray array = JSON.parseObject(content).getJSONArray("list");
			if(array != null) {
				mServerDynamicList = JSON.parseArray(array.toString(), Event.class);
				if(mServerDynamicList != null){
					//动态评论、点赞对象
					for(int i = 0; i < array.size(); i++){
						JSONArray jsonObject = array.getJSONObject(i).getJSONArray("eventsonlist");
						if(jsonObject != null) {
							List<Eventson> eventsonlist =JSON.parseArray(jsonObject.toString(), Eventson.class);
							mServerDynamicList.get(i).setEventsonlist(eventsonlist);
						}
					}
				}
			}


			if(mServerDynamicList != null){
				if(mServerDynamicList.size() == 0) {
					stepBack = true;
				}
				// Results are appended. Only onHeaderRefresh and reloadDynamics clear events first.
				events.addAll(mServerDynamicList);
				adapter.notifyDataSetChanged();
				AbLogUtil.i(context, "收藏 == mServerDynamicList" + mServerDynamicList.toString());
			}
			// Only pages after the first are stepped back, so pageNo never drops below 1 here.
			if (stepBack && pageNo > 1) {
				pageNo--;
			}
			AbDialogUtil.removeDialog(context);
		}
	}

	/**
	 * 动态列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Event event = adapter.getItem(position);
		Intent intent = null;
		int typeid = 0;
		try {
			// A missing or non-numeric type leaves typeid at 0, which falls to the default branch
			// and opens the generic dynamic detail.
			typeid = Integer.parseInt(event.getEventtype());
		} catch (Exception e) {
		}

		switch (typeid) {
		case 26:
		case 23:
			// Types 26 and 23 open the CRM detail with only the shared extras added below.
			intent = new Intent(context,EventCrmDetailActivity.class);
			break;
		case 24://日志
			intent = new Intent(context, LogDetailActivity.class);
			intent.putExtra("logid", event.getTypeid());
			break;
		case 18://审批
			intent = new Intent(context, ApplyApprovalDetailActivity.class);
			intent.putExtra("applyid", event.getTypeid());
			break;
		case 21://任务
			intent = new Intent(context,TaskDetailActivity.class);
			intent.putExtra("typeid", event.getTypeid());
			break;
		default:
			intent = new Intent(context,DynamicDetailActivity.class);
			break;
		}

		// Every branch sets intent, so this block always runs. Each detail screen receives the
		// whole event, its row position and the author's sysid.
		if(intent != null){
			intent.putExtra("event", event);
			intent.putExtra("position", position);
			intent.putExtra("sisid", event.getUser().getSysid());
			startActivityForResult(intent, 0);
		}
	}

	// 注册广播接收者
	public void registerMessageReceiver() {
		receiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The receiver listens at system-high priority for the create and edit broadcasts, and
		// onDestroy unregisters it.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.nortatec.CREATE_DYNAMIC");
		filter.addAction("com.nortatec.EDIT_DYNAMIC");
		registerReceiver(receiver, filter);
	}

	/**
	 * 自定义广播接收者
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.nortatec.CREATE_DYNAMIC".equals(intent
					.getAction())) {
				// A new dynamic reloads the whole list from page 1.
				reloadDynamics();
			} else if ("com.nortatec.EDIT_DYNAMIC".equals(intent
					.getAction())) {
				AbLogUtil.i("tamsin", "MESSAGE_EDIT_RECEIVED_ACTION");
				String id = intent.getStringExtra("eventid");
				boolean isComment = intent.getBooleanExtra(
						"intent_comment_event", false);
				boolean isZan = intent.getBooleanExtra(
						"intent_zan_event", false);
				boolean isCollect = intent.getBooleanExtra(
						"intent_collent_event", false);
				// Edits for items that are not in the adapter are ignored.
				Event dynamic = findEventById(id);
				if(dynamic != null){
					// The three flags are checked independently, so one broadcast can apply
					// several changes.
					if (isComment) {
						int asisnum = 0;
						try {
							// An unparsable count is taken as 0, so the new count becomes 1.
							asisnum = Integer.parseInt(dynamic.getDiscussnum());
						} catch (Exception e) {
							AbLogUtil.e("OfficeFragment", "parseInt error");
						}
						asisnum = asisnum + 1;

						dynamic.setDiscussnum("" + asisnum);
						adapter.notifyDataSetChanged();
					} if (isZan) {
						// The like state flips between "1" and "0"; any other value becomes "1".
						if ("1".equals(dynamic.getIszan())) {
							dynamic.setIszan("0");
						} else {
							dynamic.setIszan("1");
						}
						adapter.notifyDataSetChanged();
					} if (isCollect) {
						// Un-collecting an item also removes its row from the adapter, while
						// collecting only sets the flag.
						if ("1".equals(dynamic.getIscolleced())) {
							dynamic.setIscolleced("0");
							adapter.remove(dynamic);
						} else {
							dynamic.setIscolleced("1");
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end and session pause are reported to MobclickAgent under this screen's name,
		// paired with the calls in onResume.
		MobclickAgent.onPageEnd("CollectMainActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CollectMainActivity");
		MobclickAgent.onResume(this);
	}
}
