package com.nortatec.app.frame.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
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
import com.nortatec.app.frame.activity.MainFrameActivity;
import com.nortatec.app.global.application.QKYApplication;
import com.nortatec.app.global.http.NetworkErrorListener;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.messages.Information;
import com.nortatec.app.modules.office.apply.activity.ApplyListActivity;
import com.nortatec.app.modules.office.approval.activity.ApprovalUndoListActivity;
import com.nortatec.app.modules.office.bulletin.activity.BulletinActivity;
import com.nortatec.app.modules.office.log.activity.LogDetailActivity;
import com.nortatec.app.modules.office.notice.adapter.InformationAdapter;
import com.nortatec.app.modules.office.space.message.activity.InformActivity;
import com.nortatec.app.modules.office.space.message.activity.TrendsActivity;
import com.nortatec.app.modules.office.task.activity.TaskDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**消息列表*/
public class NotificationFragment extends BaseFragment implements
AdapterView.OnItemClickListener,AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener {
	private Context 					context;
	
	@ViewInject(R.id.list)
	private ListView 					listView;
	
	@ViewInject(R.id.message_unreadsystem)
	private TextView 					unreadSystemText;
	@ViewInject(R.id.message_unreadbulletin)
	private TextView 					unreadBulletinText;
	@ViewInject(R.id.message_unreadat)
	private TextView 					unreadAtText;
	
	private InformationAdapter 			adapter;
	/**
	 * informations holds only the page from the latest response. allInformations accumulates
	 * pages. displayedInformations is the list the adapter was built on, so it is refilled in
	 * place and never replaced.
	 */
	private List<Information> 			informations;

	private List<Information> 			allInformations;
	private List<Information> 			displayedInformations;
	
	private QKYApplication 				app;
	private AbRequestParams 			requestParams;
	private MainFrameActivity			mainFrame;
	
	/**
	 * The last requested page, 1-based. A footer load increments it before the request, and an
	 * empty page or code "0" rolls it back, so the next footer load asks for the same page again.
	 * Example: pages 1–3 are loaded, the footer asks for 4, page 4 comes back empty, and pageNum
	 * returns to 3.
	 */
	private int 						pageNum 			= 1;
	private int 						unreadSystemCount 	= 0;
	private int 						unreadBulletinCount = 0;
	private int 						unreadAtCount 		= 0;
	private int 						unreadTotal 		= 0;
	private AbPullToRefreshView 		pullToRefreshView 	= null;
	
	/**
	 * The first resume starts the header refresh. Every later resume reloads from page 1 without
	 * the header.
	 */
	private boolean 					firstResume 		= true;
	
	/**
	 * Only logs the outcome. The tapped item is already marked read locally, whatever the server
	 * answers.
	 */
	private class MarkReadListener extends AbStringHttpResponseListener{
		@Override
		public void onStart() {}
		@Override
		public void onFinish() {}
	
		@Override
		public void onSuccess(int statusCode, String content) {
			JSONObject jsonObject = JSON.parseObject(content);
			String codeString = jsonObject.getString("code");
			if ("1".equals(codeString)) {
				AbLogUtil.i("NotificationFragment", "修改已读成功");
			}else {
				AbLogUtil.i("NotificationFragment", "修改已读失败");
			}
		}
		
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			AbLogUtil.i("NotificationFragment", "statusCode = "+statusCode);
		}
	}
	
	private class InformationListListener extends NetworkErrorListener{
		public InformationListListener(Context context) {
			super(context);
		}
		
		@Override
		public void onStart() {}
		@Override
		public void onFinish() {
			pullToRefreshView.onHeaderRefreshFinish();
			pullToRefreshView.onFooterLoadFinish();
			// A rollback after a failed or empty page 1 leaves 0, where it stays, so the next
			// footer load asks for page 1 again.
			if (pageNum <= 0) {
				pageNum = 0;
			}
		}
	
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			super.onFailure(statusCode, content, error);
			AbLogUtil.i(NotificationFragment.this.context, "获取信息列表失败");
			AbLogUtil.i(NotificationFragment.this.context, "statusCode = "+statusCode);
		}
	
		@Override
		public void onSuccess(int statusCode, String content) {
			// Clears the previous page first. If the response has no "list", informations stays
			// empty, and the page counts as empty below.
			if (informations != null) {
				informations.clear();
			}
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				String codeString = jsonObject.getString("code");
				if ("0".equals(codeString)) {
					AbToastUtil.showToast(NotificationFragment.this.context, jsonObject.getString("msg"));
					pageNum --;
				}else if("1".equals(codeString)){
					try {
						// A missing or non-numeric count becomes 0, which hides that badge.
						unreadSystemCount = Integer.parseInt(jsonObject.getString("unreadsystem"));
					} catch (Exception e) {
						unreadSystemCount = 0;
					}
					try {
						unreadBulletinCount = Integer.parseInt(jsonObject.getString("unreadbulletin"));
					} catch (Exception e) {
						unreadBulletinCount = 0;
					}
					try {
						unreadAtCount = Integer.parseInt(jsonObject.getString("unreadat"));
					} catch (Exception e) {
						unreadAtCount = 0;
					}
					if (unreadSystemCount > 0) {
						unreadSystemText.setVisibility(View.VISIBLE);
						unreadSystemText.setText(""+unreadSystemCount);
					}else {
						unreadSystemText.setVisibility(View.GONE);
					}
					if (unreadBulletinCount > 0) {
						unreadBulletinText.setVisibility(View.VISIBLE);
						unreadBulletinText.setText(""+unreadBulletinCount);
					}else {
						unreadBulletinText.setVisibility(View.GONE);
					}
					
					if (unreadAtCount > 0) {
						unreadAtText.setVisibility(View.VISIBLE);
						unreadAtText.setText(""+unreadAtCount);
					}else {
						unreadAtText.setVisibility(View.GONE);
					}
						
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					if (jsonArray != null) {
						informations = JSON.parseArray(jsonArray.toString(),Information.class);
					}
					// Page 1 replaces the accumulated items and later pages append. The clear must
					// come before addAll in the next step.
					if (pageNum == 1) {
						allInformations.clear();
					}
					if (informations != null) {
						if (informations.size() > 0) {
							allInformations.addAll(informations);
						}else {
							pageNum -- ;
						}
					}else {
						pageNum --;
					}
					// Refilled in place because the adapter holds this list instance.
					displayedInformations.clear();
					displayedInformations.addAll(allInformations);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**获取未读总数*/
	private class UnreadCountListener extends AbStringHttpResponseListener {
		@Override
		public void onStart() {}
		@Override
		public void onFinish() {}
		@Override
		public void onSuccess(int statusCode, String content) {
			if (informations != null) {
				informations.clear();
			}
			JSONObject jsonObject = JSON.parseObject(content);
			if (jsonObject != null) {
				String codeString = jsonObject.getString("code");
				if ("0".equals(codeString)) {
					AbToastUtil.showToast(NotificationFragment.this.context, jsonObject.getString("msg"));
					pageNum --;
				}else if("1".equals(codeString)){
					try {
						unreadTotal = Integer.parseInt(jsonObject.getString("totalnum"));
					} catch (Exception e) {
						unreadTotal = 0;
					}
					// Any total above 0 shows label 4 on the main frame; 0 or an unparseable total
					// hides it.
					if (mainFrame == null) {
					}else if (unreadTotal > 0) {
						mainFrame.showUnreadLabel(4);
					}else {
						mainFrame.hideUnreadLabel(4);
					}
				}
			}
		}
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			AbLogUtil.i(NotificationFragment.this.context, "获取未读信息总数失败");
			AbLogUtil.i(NotificationFragment.this.context, "statusCode = "+statusCode);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The host is MainFrameActivity's tab or InformationActivity, which has no tab label.
		mainFrame = getActivity() instanceof MainFrameActivity ? (MainFrameActivity) getActivity() : null;
		app = (QKYApplication) context.getApplicationContext();
		requestParams = new AbRequestParams();
		// requestParams is one shared object. Keys put later (pageNum, noticeid) stay in it and go
		// with every later request that uses it.
		this.putIdentityParams();
		
		this.initLists();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notification, container, false);
		pullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);
		pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		pullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("NotificationFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onPageStart("NotificationFragment");
        if (firstResume) {
        	pullToRefreshView.headerRefreshing();
        	firstResume = false;
        }
        else {
        	this.reloadInformation();	
        }
		
        app.httpConfig.qkyGetUnreadNum(requestParams, new UnreadCountListener());
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		// displayedInformations already exists here because initLists runs in onCreate, before the
		// view is created.
		adapter = new InformationAdapter(context, R.layout.item_information_list, displayedInformations);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Information information = adapter.getItem(position);
		String identityIdString = app.identityList.getIdentity().getSysid();
		requestParams.put("noticeid", information.getNoticeid());
		app.httpConfig.qkySetNoticeRead(requestParams, new MarkReadListener());
		// For type "18", the approval list opens when the current identity is the approver;
		// otherwise the user's own application list opens.
		if ("18".equals(information.getNotetype())) {
			Member auditUser = information.getApprouser();
			if (auditUser != null && auditUser.getSysid().equals(identityIdString)) {
				//审批申请
				Intent intent = new Intent(context, ApprovalUndoListActivity.class);
				startActivity(intent);
			}
			else {
				//查看申请进度
				Intent intent = new Intent(context, ApplyListActivity.class);
				startActivity(intent);	
			}
		}
		else if("21".equals(information.getNotetype())){
			//任务详情
			Intent intent = new Intent(context, TaskDetailActivity.class);
			intent.putExtra("typeid", information.getTypeid());
			startActivity(intent);
			
		}
		else if("24".equals(information.getNotetype())){
			//日志详情
			AbLogUtil.i(context, "日志类型");
			Intent intent = new Intent(context, LogDetailActivity.class);
			intent.putExtra("logid", information.getTypeid());
			startActivity(intent);
		}
		else {
			AbLogUtil.i(context, "notetype = "+information.getNotetype());
			AbLogUtil.i(context, "未知类型");
			
		}
		// Marked read locally at once, without waiting for MarkReadListener.
		information.setIsread("1");
		adapter.notifyDataSetChanged();
	}
	
	private void putIdentityParams(){
		requestParams.put("ids", app.identityList.getIdentity().getSysid());
		requestParams.put("listid", app.identityList.getSocial().getListid());
	}
	
	private void initLists(){
		displayedInformations = new ArrayList<Information>();
		allInformations = new ArrayList<Information>();
	}
	
	/**
	 * allInformations is emptied now, but the displayed list keeps its old items until the
	 * response refills it.
	 */
	private void reloadInformation(){
		pageNum = 1;
		requestParams.put("pageNum", ""+pageNum);
		allInformations.clear();
		app.httpConfig.qkyGetInformation(requestParams, new InformationListListener(context));
	}
	
	@Override
	public String getFragmentName() {
		return "NotificationFragment";
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Incremented before the request and rolled back in InformationListListener if the page is
		// empty or refused.
		pageNum ++;
		requestParams.put("pageNum", ""+pageNum);
		app.httpConfig.qkyGetInformation(requestParams, new InformationListListener(context));
	 
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Page 1 makes onSuccess drop all accumulated items before adding the new ones.
		pageNum = 1;
		requestParams.put("pageNum", ""+pageNum);
		app.httpConfig.qkyGetInformation(requestParams, new InformationListListener(context));
	}
	
	/**跳转到系统消息列表*/
	@OnClick(R.id.note_system_layout)
	public void ClickInform(View view) {
		Intent intent = new Intent();
		intent.setClass(context, InformActivity.class);
		startActivity(intent);
	}
	/**跳转到公告列表*/
	@OnClick(R.id.note_bulletin_layout)
	public void ClickBulletin(View view) {
		Intent intent = new Intent();
		intent.setClass(context, BulletinActivity.class);
		startActivity(intent);
	}
	/**跳转到@你列表*/
	@OnClick(R.id.note_at_layout)
	public void ClickTrends(View view) {
		Intent intent = new Intent();
		intent.setClass(context, TrendsActivity.class);
		startActivity(intent);
	}
}
