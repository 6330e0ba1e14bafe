/*
 * Shows one member's work feed as a paged list with a type filter. onCreate reads an optional
 * Member from the host activity's intent. onViewCreated injects the views, builds the filter
 * titles, fills requestParams with identity, team and paging values, and sends the first request.
 * The two listener classes and EventListCallback share requestParams, currentPage and the event
 * lists. Each successful response is appended to allEvents and then copied into events, the list
 * given to the adapter. Failed or rejected requests roll currentPage back.
 */
package com.nortatec.app.modules.office.personal.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nortatec.R;
import com.nortatec.app.frame.fragment.BaseFragment;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.personal.IdentityList;
import com.nortatec.app.model.space.Event;
import com.nortatec.app.model.space.Eventson;
import com.nortatec.app.modules.common.adapter.RightPopwindowAdapter;
import com.nortatec.app.modules.office.space.adapter.NewEventAdapter;
import com.nortatec.app.utils.DbUtil;
import com.nortatec.app.utils.QkyCommonUtils;
import com.nortatec.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心--工作fragment
 */
public class PersonalWorkFragment extends BaseFragment {
	/**
	 * Created on the first request's onStart and reused for later requests.
	 */
	public Dialog progressDialog;

	Context context;
	private QKYApplication app;
	/**
	 * pageEvents holds the latest page and allEvents accumulates every page loaded since the last
	 * refresh. events is the list handed to the adapter, and it is refilled from allEvents after
	 * each success.
	 */
	private List<Event> pageEvents, allEvents, events;
	@ViewInject(R.id.list)
	private ListView listView;
	/**
	 * The 1-based page sent as pageNo. It is raised before a load-more request and lowered when a
	 * request fails or the server answers code "0".
	 */
	private int currentPage = 1;
	private Resources resources;
	/**
	 * Created once per fragment and then changed in place by putRequestParams,
	 * FeedTypeClickListener and the paging methods. Each request sends its current contents.
	 */
	AbRequestParams requestParams;
	NewEventAdapter eventAdapter;

	private Member user;

	private PopupWindow popupWindow;
	RightPopwindowAdapter popAdapter;

	private List<String> filterTitles;
	@ViewInject(R.id.data_num)
	TextView dataNum;
	@ViewInject(R.id.ll_title)
	private LinearLayout titleLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		this.resources = context.getResources();
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();

		// When the host intent carries a "user" Member, putRequestParams sends that member's sysid
		// as othersids along with their departid.
		Intent intent = getActivity().getIntent();
		if (null != intent && null != intent.getExtras()) {
			user = (Member) intent.getExtras().get("user");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personal_work, container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);

		// initFilterTitles creates events and allEvents, which the adapter and refreshData use.
		// putRequestParams must fill requestParams before refreshData sends it.
		initFilterTitles();
		putRequestParams();
		refreshData();

		// The callback clears and refills this same events list, then calls notifyDataSetChanged.
		eventAdapter = new NewEventAdapter(context, R.layout.item_event_list, events);
		listView.setAdapter(eventAdapter);

		listView.setFocusable(false);

		listView.setOnItemClickListener(new EventItemClickListener(this));

	}

	/***
	 * 初始化筛选主题
	 */
	private void initFilterTitles() {
		events = new ArrayList<Event>();
		allEvents = new ArrayList<Event>();
		allEvents = new ArrayList<Event>();
		filterTitles = new ArrayList<String>();
		filterTitles.add(getResources().getString(R.string.event_all));
		filterTitles.add(getResources().getString(R.string.event_dynamic));
		filterTitles.add(getResources().getString(R.string.event_log));
		filterTitles.add(getResources().getString(R.string.event_task));
		filterTitles.add(getResources().getString(R.string.event_approval));
		filterTitles.add(getResources().getString(R.string.event_crm));
	}

	/**
	 * Takes the identity from the application cache, loading it from DbUtil when the cache is
	 * null. Parameters are filled only when both identity and social exist; otherwise a
	 * login-error toast is shown.
	 */
	private void putRequestParams() {
		IdentityList idList = app.identityList;
		if (idList == null) {
			app.identityList = DbUtil.getIdentityList(context);
			idList = app.identityList;
		}

		if (idList != null && idList.getIdentity() != null && idList.getSocial() != null) {// 存在个人标识和团队信息

			if (app.identityList == null) {// 数据库获取
				app.identityList = DbUtil.getIdentityList(context);
			}

			if (null != app.identityList) {
				if (null != app.identityList.getIdentity()) {
					requestParams.put("ids", app.identityList.getIdentity().getSysid());// 用户标识
					requestParams.put("departid", app.identityList.getIdentity().getDepartid());
				}
				if (null != app.identityList.getSocial()) {
					requestParams.put("listid", app.identityList.getSocial().getListid());// 团队标识
				}
			}

			// 其他成员
			if (null != user) {
				requestParams.put("othersids", user.getSysid());
				// When a member is given, their departid replaces the one put from the logged-in
				// identity above.
				requestParams.put("departid", user.getDepartid());
			}
			requestParams.put("type", "2");

			requestParams.put("pageNo", "" + currentPage);
			requestParams.put("feed_type", "");
			requestParams.put("approvalversion", "2");
			requestParams.put("pageNo", "" + currentPage);
		}
		else {
			AbToastUtil.showToast(context, R.string.login_user_error);
		}

	}

	/***
	 * 关闭筛选弹出窗口
	 */
	protected void dismissPopup() {
		// popupWindow is nulled after dismissal, and clickSelect builds a new one on each tap.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	int selectedFilter = 0;

	/***
	 * 点击筛选
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_filter)
	private void clickSelect(View view) {
		// Builds a fresh popup each time with a new adapter over filterTitles.
		// FeedTypeClickListener later reads popAdapter and dataNum through this fragment.
		View v = View.inflate(context, R.layout.popwindow_title_right_no_back, null);
		ListView popList = (ListView) v.findViewById(R.id.list);
		popAdapter = new RightPopwindowAdapter(context, R.layout.item_title_popwindow, filterTitles);
		popList.setAdapter(popAdapter);
		popAdapter.setSelectItem(selectedFilter);
		popAdapter.notifyDataSetInvalidated();
		popList.setOnItemClickListener(new FeedTypeClickListener(this));

		// 测量弹出布局的宽度
		AbViewUtil.measureView(v);
		// Adds 50 dp to the measured content width, converted to pixels by DensityUtils.dip2px.
		int width = v.getMeasuredWidth() + DensityUtils.dip2px(context, 50);

		popupWindow = new PopupWindow(v, width, ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置背景色半透明
		popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.translucent));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// showAsDropDown offsets from the anchor's left edge. With a title width of 720 px and a
		// popup width of 300 px, xoffset is 720 - 300 - 13 = 407, so the popup ends 13 px before
		// the right edge. The negative y offset lifts it 12 dp over the title bar.
		int xoffset = titleLayout.getMeasuredWidth() - width - 13;
		popupWindow.showAsDropDown(titleLayout, xoffset, -DensityUtils.dip2px(context, 12));

	}

	/***
	 * 刷新数据
	 */
	final void refreshData() {
		// Clearing allEvents makes the next success replace the list rather than append to it. The
		// rows already shown stay visible until the response arrives.
		currentPage = 1;

		if (null != allEvents) {
			allEvents.clear();
		}

		requestParams.put("pageNo", "" + currentPage);
		app.httpConfig.qkyGetDynamic(requestParams, new EventListCallback(context));
	}

	/**
	 * onStart shows the loading dialog, then onSuccess or onFailure runs, and onFinish hides the
	 * dialog and keeps currentPage at 1 or above.
	 */
	private class EventListCallback extends NetworkErrorListener {

		public EventListCallback(Context context) {
			super(context);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			// Undoes loadMoreData's increment. On a failed refresh the page goes from 1 to 0, and
			// onFinish restores it to 1.
			currentPage--;
			AbLogUtil.i(context, "获取失败");
			AbLogUtil.i(context, "statusCode" + statusCode);
		}

		@Override
		public void onFinish() {
			if (currentPage <= 0) {
				currentPage = 1;
			}
			try {
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
			}
			catch (Exception e) {
			}
		}

		@Override
		public void onStart() {
			if (null == progressDialog) {
				progressDialog = QkyCommonUtils.createProgressDialog(context, resources.getString(R.string.loading));
				progressDialog.show();
			}
			else if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			AbLogUtil.i(context, "获取成功");
			AbLogUtil.i(context, "个人中心--工作 = " + requestParams.getParamString());

			JSONObject result = JSON.parseObject(content);
			// A code of "0" means the server refused the request. The page is rolled back, the
			// server's msg is shown, and the list is left unchanged.
			if (null != result && "0".equals(result.getString("code"))) {
				currentPage--;
				AbToastUtil.showToast(context, result.getString("msg"));
			}
			else if (null != result) {
				AbLogUtil.i(context, "动态 ==" + result);

				if (pageEvents != null) {
					pageEvents.clear();
				}

				JSONArray feedArray = result.getJSONArray("list");
				if (null != feedArray) {
					// Child items are parsed separately from each raw JSON entry and attached by
					// index, so pageEvents[i] must match feedArray[i].
					pageEvents = JSON.parseArray(feedArray.toString(), Event.class);

					if (null != pageEvents) {
						for (int i = 0; i < feedArray.size(); i++) {
							JSONArray commentArr = feedArray.getJSONObject(i).getJSONArray("eventsonlist");
							if (null != commentArr) {
								List<Eventson> eventsons = JSON.parseArray(commentArr.toString(), Eventson.class);
								Event mEvent = pageEvents.get(i);
								mEvent.setEventsonlist(eventsons);
							}
						}
					}
				}

				// 加入全部数据中
				if (pageEvents != null && pageEvents.size() > 0) {
					allEvents.addAll(pageEvents);
				}

				// events receives the whole accumulated set. For example, after two pages of 10 it
				// holds 20.
				events.clear();
				events.addAll(allEvents);
				eventAdapter.notifyDataSetChanged();

			}
		}
	}

	/***
	 * 加载更多数据
	 */
	public void loadMoreData() {
		// The page is advanced before the request is sent, and EventListCallback rolls it back if
		// the request fails or is refused.
		currentPage++;
		AbLogUtil.i(context, " currentPage" + currentPage);

		requestParams.put("pageNo", "" + currentPage);
		app.httpConfig.qkyGetDynamic(requestParams, new EventListCallback(context));
	}

	@Override
	public String getFragmentName() {
		return null;
	}

}
